/*
 * Click handler that empties a ModifyPhoneItem's inputView by setting its text to the empty
 * string.
 */
package com.fentadex.logistics.common.ui.widget;

import android.view.View;

class ModifyPhoneClearListener implements View.OnClickListener{
    final ModifyPhoneItem item;
    ModifyPhoneClearListener(ModifyPhoneItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.inputView.setText("");
    }
}
