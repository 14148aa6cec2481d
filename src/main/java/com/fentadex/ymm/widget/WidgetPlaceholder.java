/*
 * Declares an empty package-private class with no fields, constructors of its own, or methods.
 */
package com.fentadex.ymm.widget;

class WidgetPlaceholder {
}
