/*
 * Click handler for an AuthAlertDialog's confirm action: it dismisses the dialog if it is showing,
 * then forwards the same view to the dialog's okClickListener when one is set.
 */
package com.fentadex.logistics.common.ui.widget;

import android.view.View;

class DialogClickListener implements View.OnClickListener {
    final AuthAlertDialog dialog;

    DialogClickListener(AuthAlertDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (dialog.okClickListener != null) {
            dialog.okClickListener.onClick(v);
        }
    }
}
