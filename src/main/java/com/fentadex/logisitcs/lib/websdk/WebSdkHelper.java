/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.fentadex.logisitcs.lib.websdk;

class WebSdkHelper {

}
