/*
 * Base for submit tasks whose server reply either closes the calling screen or explains the
 * refusal. Subclasses supply only doBackgroundJob, and doPostJob and dealUnhandledException here
 * turn the reply into a toast and, on success, a RESULT_OK close.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.widget.Toast;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;

/**
 * A submit of the older order and authentication screens: when the server takes it, a toast and
 * the screen closes with RESULT_OK; its refusal shows the server's message; a failed call shows
 * failText.
 */
abstract class SubmitAndCloseTask extends PostGetTask<BaseResponse> {
    private final Activity screen;
    private final int successText;
    private final int failText;

    SubmitAndCloseTask(Activity screen, int loadingTip, int failTip, boolean flagShowFailToast,
                       boolean flagShowProgress, int successText, int failText) {
        // The trailing false is fixed here, so subclasses cannot set that last PostGetTask flag.
        // failTip goes to PostGetTask, while failText is kept for dealUnhandledException.
        super(screen, loadingTip, failTip, flagShowFailToast, flagShowProgress, false);
        this.screen = screen;
        this.successText = successText;
        this.failText = failText;
    }

    @Override
    protected void doPostJob(Exception e, BaseResponse response) throws Exception {
        if (e != null) {
            // A thrown exception is passed on rather than toasted here.
            throw e;
        }
        if (response != null && response.isSuccess()) {
            Toast.makeText(screen, successText, Toast.LENGTH_SHORT).show();
            // setResult comes before finish so the caller's onActivityResult receives RESULT_OK.
            screen.setResult(Activity.RESULT_OK);
            screen.finish();
        } else if (response != null) {
            Toast.makeText(screen, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void dealUnhandledException(Exception e) {
        Toast.makeText(screen, failText, Toast.LENGTH_SHORT).show();
    }
}
