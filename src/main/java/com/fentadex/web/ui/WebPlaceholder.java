/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.fentadex.web.ui;

class WebPlaceholder {

}
