/*
 * Writes AddressDetail.defaultFlag on every toggle of the box: checked stores an empty string,
 * unchecked stores "0", and nothing else is changed or sent.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.widget.CompoundButton;

/** "Default address" box of the address form: checked keeps the default mark, unchecked clears it. */
class DefaultCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final AddressDetail owner;

    DefaultCheckedChangeListener(AddressDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        owner.defaultFlag = checked ? "" : "0";
    }
}
