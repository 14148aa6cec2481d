/*
 * TextWatcher that ties the visibility of clearView to item.editable and to whether the field
 * holds text.
 */
package com.fentadex.logistics.common.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the item's clear button while an editable item holds text, and hides it otherwise.
 */
class ClearWatcher implements TextWatcher {
    final ModifyPhoneItem item;
    final View clearView;

    ClearWatcher(ModifyPhoneItem item, View clearView) {
        this.item = item;
        this.clearView = clearView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE keeps the button's space, so the field does not shift when the button appears.
        // item.editable is read on each change, so a later switch takes effect at the next edit.
        clearView.setVisibility(item.editable && s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
