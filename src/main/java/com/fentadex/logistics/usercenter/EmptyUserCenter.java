/*
 * Package-private class with no members and no behavior.
 */
package com.fentadex.logistics.usercenter;

class EmptyUserCenter {
}
