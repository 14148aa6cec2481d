/*
 * Submit handler for the comment dialog: it closes the dialog, reads the chosen score and tags,
 * and submits them for the response's order id through CommentStep.submitComment, using the
 * activity of the callback's step.
 */
package app.permission;

import android.view.View;

import com.fentadex.commonbusiness.comment.CommentDialog;
import com.fentadex.commonbusiness.comment.TagGroup;
import com.fentadex.logistics.comment.NotCommentInfoResponse;

class CommentSubmitListener implements View.OnClickListener {
    final CommentCallback callback;
    final CommentDialog dialog;
    final NotCommentInfoResponse info;

    CommentSubmitListener(CommentCallback callback, CommentDialog dialog, NotCommentInfoResponse info) {
        this.callback = callback;
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        TagGroup data = dialog.buildResult();
        LocationPermissionHelper.CommentStep.submitComment(callback.step.activity, info.orderId, data.score, data.tagList);

    }
}
