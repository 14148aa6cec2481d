/*
 * Passes a compound button's new checked state straight to ContactsActivity.setChecked, without
 * looking at which button changed.
 */
package com.fentadex.logistics.common.ui;

import android.widget.CompoundButton;

class ContactsCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ContactsActivity activity;

    ContactsCheckListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.setChecked(isChecked);
    }
}
