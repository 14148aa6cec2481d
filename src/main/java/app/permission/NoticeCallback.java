/*
 * Moves a chain of steps along after one NoticeStep request: a notice with data opens a
 * NoticeDialog on the step's activity, while a missing notice, an empty notice or a request error
 * hands over to step.next. When isContextAvailable() is false nothing runs, and the chain ends
 * silently.
 */
package app.permission;

import android.content.Context;

import app.notice.NoticeDialog;
import app.notice.NoticeResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.SafeCallback;
import com.lorvonix.lib.network.core.Call;

/**
 * Handles NoticeStep's response by showing the notice or running the next step.
 */
class NoticeCallback extends SafeCallback<NoticeResponse> {

    /**
     * Supplies the dialog's activity and the next link, which is null for the last step.
     */
    final LocationPermissionHelper.NoticeStep step;

    NoticeCallback(LocationPermissionHelper.NoticeStep step, Context context) {
        super(context);
        this.step = step;
    }

    @Override
    public void onPostData(NoticeResponse notice) {
        handleNotice(notice);
    }

    public void handleNotice(NoticeResponse notice) {
        if (isContextAvailable()) {
            // A notice dialog ends the chain; a missing or empty notice runs the next step.
            if (notice != null && notice.getNotice() && notice.getData() != null) {
                new NoticeDialog(step.activity, notice.getData()).show();
            } else if (step.next != null) {
                step.next.execute();
            }
        }
    }

    @Override
    public void onPostError(Call<NoticeResponse> call, Throwable throwable) {
        // An error skips the notice and continues the chain.
        if (isContextAvailable() && step.next != null) {
            step.next.execute();
        }
    }
}
