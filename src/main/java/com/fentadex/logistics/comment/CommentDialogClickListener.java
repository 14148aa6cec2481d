/*
 * Handles the points dialog's button, whatever its id, by setting RESULT_OK and finishing
 * CommentActivity, matching the plain success path.
 */
package com.fentadex.logistics.comment;

import android.app.Activity;
import android.content.DialogInterface;

class CommentDialogClickListener implements DialogInterface.OnClickListener {
    final CommentActivity activity;

    CommentDialogClickListener(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
