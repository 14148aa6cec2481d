/*
 * Click handler that dismisses the given AuthAlertDialog without checking whether it is showing
 * and without calling any listener.
 */
package com.fentadex.logistics.common.ui.widget;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final AuthAlertDialog dialog;

    DialogDismissListener(AuthAlertDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
