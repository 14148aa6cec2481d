/*
 * Empty package-private class with only a no-argument constructor.
 */
package com.fentadex.logistics.ui;

class UiPlaceholder {
    UiPlaceholder() {
    }
}
