/*
 * Request callback for the comment step of the permission flow: call fetches the order still
 * awaiting a comment, and onSuccess either shows a CommentDialog for it or, when no order id comes
 * back, lets the chain go on. Once the dialog is shown the chain stops there, and submitting goes
 * through CommentSubmitListener. Errors also move the chain on. Nothing happens once the activity
 * is null or finishing.
 */
package app.permission;

import android.text.TextUtils;

import app.asynctask.RequestExecutor;
import app.place.PlaceManager;
import app.util4.ServerUrls;
import com.fentadex.commonbusiness.comment.CommentDialog;
import com.fentadex.logistics.comment.CommentApi;
import com.fentadex.logistics.comment.NotCommentInfoResponse;

class CommentCallback extends RequestExecutor.SimpleCallback<NotCommentInfoResponse> {
    final LocationPermissionHelper.CommentStep step;
    final PlaceManager placeManager;

    CommentCallback(LocationPermissionHelper.CommentStep step, PlaceManager placeManager) {
        this.step = step;
        this.placeManager = placeManager;
    }

    public NotCommentInfoResponse fetchInfo() throws Exception {
        return CommentApi.fetchNotCommentInfo();
    }

    public void handleInfo(NotCommentInfoResponse result) throws Exception {
        if (step.activity != null && !step.activity.isFinishing()) {
            // The base success handling runs only while the activity is still usable.
            super.onSuccess(result);
            if (result != null && !TextUtils.isEmpty(result.orderId)) {
                CommentDialog dialog = new CommentDialog(step.activity);
                // The dialog receives the response's tag groups and a submit listener that holds
                // this callback, the dialog and the response. Its arguments are the file URL built
                // from the image URL, the cargo name, and the display names of both cities.
                dialog.setTagGroups(result.tags).
                        setSubmitListener(new CommentSubmitListener(this, dialog, result)).
                        setArgs(ServerUrls.toFileUrl(result.imageUrl), result.cargoName,placeManager.getDisplayName(result.startCity), placeManager.getDisplayName
                                (result.endCity));
                dialog.show();
                CommentApi.logPageView(step.activity, result.orderId);
            } else {
                step.proceed();
            }
        }
    }

    @Override
    public void onError(Exception e) {
        if (step.activity != null && !step.activity.isFinishing()) {
            super.onError(e);
            step.proceed();
        }
    }

    @Override
    public void onSuccess(NotCommentInfoResponse result) throws Exception {
        handleInfo(result);
    }

    @Override
    public NotCommentInfoResponse call() throws Exception {
        return fetchInfo();
    }
}
