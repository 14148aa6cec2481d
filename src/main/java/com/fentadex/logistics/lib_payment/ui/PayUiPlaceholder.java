/*
 * Package-private class with no fields or methods beyond an empty constructor.
 */
package com.fentadex.logistics.lib_payment.ui;

class PayUiPlaceholder {
    PayUiPlaceholder() {
    }
}
