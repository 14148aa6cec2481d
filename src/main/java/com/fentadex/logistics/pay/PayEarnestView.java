/*
 * Screen contract driven by PayEarnestPresenter. updatePayButton sets the button's text and
 * enabled state, and openCouponList calls hideKeyboard. The showProgress and hideProgress calls
 * come from VisibilityListener.
 */
package com.fentadex.logistics.pay;

import app.ui.callback.VisibilityListener;

public interface PayEarnestView extends VisibilityListener{
    void setButtonText(CharSequence text);

    void setButtonEnabled(boolean enabled);

    void hideKeyboard();
}
