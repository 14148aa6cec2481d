/*
 * Writes a checkbox's new state back into its ExceptionItem, so the adapter's checked list
 * reflects toggles made on the box itself as well as taps on the row.
 */
package com.fentadex.logistics.common.http.mock;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MockExceptionPanel.ItemHolder holder;
    final MockExceptionPanel.ExceptionItem item;
    CheckedChangeListener(MockExceptionPanel.ItemHolder holder, MockExceptionPanel.ExceptionItem item) {
        this.holder = holder;
        this.item = item;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        item.checked = isChecked;
    }
}
