/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.fentadex.logistics;

class PlaceholderHolder {
}
