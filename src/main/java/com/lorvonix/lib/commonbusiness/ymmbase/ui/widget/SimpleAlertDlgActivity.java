/*
 * start launches this activity from a process-wide context with the message as an extra; onCreate
 * shows a one-button alert and finishes the activity once it is dismissed.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

/** Shows a message with one OK button from anywhere, even without an activity at hand. */
public class SimpleAlertDlgActivity extends BaseDialogActivity {

    public static final String EXTRA_MESSAGE = "message";

    public static void start(String message) {
        Intent intent = new Intent(ContextUtil.get(), SimpleAlertDlgActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextUtil.get().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XWAlertDialog dialog = XWAlertDialog.simpleAlert(this, getIntent().getStringExtra(EXTRA_MESSAGE));
        // Without finishing on dismiss, the empty host activity would stay on screen after the
        // alert closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }
}
