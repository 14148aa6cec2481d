/*
 * Click handler for the dialog's cancel view; it dismisses the dialog it was built with.
 */
package com.fentadex.commonbusiness.comment;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final CommentDialog dialog;

    DialogDismissListener(CommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
