/*
 * Activity shown as a dialog the user cannot dismiss, asking them to refresh the encryption
 * secret. Tapping confirm starts UpdateSecretTask. In the background it either resolves a download
 * from the RefreshParam passed in the intent or asks ServerEnvironment's current secret for its
 * next value. On success the result is installed in SecurityCenter and the activity finishes. On
 * failure the text changes and the button opens an app download page instead. Weak references stop
 * the click listener and the task from keeping a finished activity alive.
 */
package com.fentadex.logistics.config;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.ParallelAsyncTask;
import com.lorvonix.lib.commonbusiness.ymmbase.security.RefreshParam;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityCenter;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.util.logger.LogUtils;

import app.logging.EventReporter;
import app.crypto2.Base64Codec;
import util.ResultPair;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 更新配置Dialog
 *
 */
public class UpdateConfigDialog extends AppCompatActivity {
    //参数
    private static final String EXTRA_REFRESH_PARAM = "arg_refresh_param";

    /**
     * messageView and confirmView are rewritten by UpdateSecretTask when it delivers a failed
     * result.
     */
    private TextView titleView;
    private TextView messageView;
    TextView confirmView;

    //刷新参数
    private RefreshParam refreshParam;

    /**
     * Sends no RefreshParam, so the task falls back to fetching the next secret.
     */
    @Deprecated
    public static void startDialog(Context context) {
        Intent intent = new Intent(context, UpdateConfigDialog.class);
        intent
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void start(Context context, RefreshParam refreshParam) {
        Intent intent = new Intent(context, UpdateConfigDialog.class);
        // RefreshParam is read back with getSerializableExtra, so it must be Serializable.
        intent.putExtra(EXTRA_REFRESH_PARAM, refreshParam);
        intent
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the window's own title bar, which would otherwise sit above the dialog layout.
        View decorTitle = this.findViewById(android.R.id.title);
        if (decorTitle != null) {
            decorTitle.setVisibility(View.GONE);
        }

        setContentView(R.layout.layout_anywhere_dialog);

        View title = findViewById(R.id.title);
        if (title != null) {
            title.setVisibility(View.GONE);
        }

        // setFinishOnTouchOutside exists only from API 11. Setting it to false keeps touches
        // outside the window from closing the activity.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            setFinishOnTouchOutside(false);
        }

        // Null when the activity was opened through startDialog.
        refreshParam = (RefreshParam) getIntent().getSerializableExtra
                (EXTRA_REFRESH_PARAM);

        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        titleView.setText("");
        messageView = (TextView) findViewById(R.id.tv_dialog_message);
        messageView.setText(getString(R.string.message_update_configuratuon));
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        confirmView.setText(getString(R.string.start_update_configuratuon));
        // The listener holds the activity weakly, so it does not keep it in memory.
        confirmView.setOnClickListener(new UpdateClickListener(this));
    }


    /**
     * 更新点击处理
     */
    private static class UpdateClickListener implements View.OnClickListener {
        private WeakReference<UpdateConfigDialog> dialogWeakReference;

        public UpdateClickListener(UpdateConfigDialog dialog) {
            dialogWeakReference = new WeakReference<UpdateConfigDialog>(dialog);
        }

        @Override
        public void onClick(View v) {
            // Does nothing once the activity has been collected.
            UpdateConfigDialog dialog = dialogWeakReference.get();
            if (dialog != null) {
                dialog.startUpdate();
            }
        }
    }

    /**
     * 更新失败后点击打开应用下载页
     */
    private static class DismissClickListener implements View.OnClickListener {
        /**
         * Holds the task strongly; the task in turn holds the dialog only weakly.
         */
        private final UpdateSecretTask task;

        DismissClickListener(UpdateSecretTask task) {
            this.task = task;
        }

        @Override
        public void onClick(View v) {
            task.openAppStore(v.getContext());
        }
    }

    /**
     * 更新Secret
     */
    static class UpdateSecretTask extends ParallelAsyncTask<Void, Void, ResultPair<List<String>,
            String>> {
        WeakReference<UpdateConfigDialog> dialogRef;

        /**
         * With the value 1 the loop runs once; a non-empty second value ends it early.
         */
        int retryCount = 1; // 尝试次数

        public UpdateSecretTask(UpdateConfigDialog dialog) {
            this.dialogRef = new WeakReference<UpdateConfigDialog>(dialog);
        }

        @Override
        protected ResultPair<List<String>, String> doInBackground(Void... params) {
            ResultPair<List<String>, String> imageResultPair = null;
            if (dialogRef.get() != null) {
                for (int i = 0; i < retryCount; i++) {
                    // With a RefreshParam the download is resolved from it. Otherwise the pair's
                    // first value is null and only the secret is filled in.
                    if (dialogRef.get().refreshParam != null) {
                        imageResultPair = PolicyRefreshListener.resolveDownload(dialogRef.get()
                                .refreshParam);
                    } else {
                        imageResultPair = new ResultPair<>(null, ServerEnvironment.getCurrent()
                                .getSecret().getNext());
                    }
                    // Success means a non-empty second value, which is the Base64 secret string.
                    if (imageResultPair != null
                            && !TextUtils.isEmpty(imageResultPair.second)) {
                        // 刷新成功
                        break;
                    }
                }
            }
            return imageResultPair;
        }

        @Override
        protected void onPostExecute(ResultPair<List<String>, String> imageResultPair) {
            onUpdateResult(imageResultPair);
        }

        protected void onUpdateResult(ResultPair<List<String>, String> imageResultPair) {
            // Skips all view updates when the activity is gone or already finishing.
            if (dialogRef.get() == null || dialogRef.get().isFinishing()) {
                return;
            }
            // Failure changes the message and button text and re-enables the button with a new
            // action.
            if (imageResultPair == null || TextUtils.isEmpty(imageResultPair.second)) {
                reportResult("image", "fail");
                LogUtils.i("UpdateConfigDialog,更新失败");
                dialogRef.get().messageView.setText(dialogRef.get().getString(R.string
                        .message_error_in_updating_configuratuon));
                dialogRef.get().confirmView.setText(dialogRef.get().getString(R.string
                        .start_update_app));
                dialogRef.get().confirmView.setEnabled(true);
                // Replaces the update listener, so from then on the button opens the download page
                // rather than retrying.
                dialogRef.get().confirmView.setOnClickListener(new DismissClickListener(this));
            } else {
                reportResult("cdn", "success");
                LogUtils.i("UpdateConfigDialog,更新成功");

                // first is passed as given, which may be null, and second is Base64-decoded to
                // bytes before it is installed.
                SecurityCenter.getInstance().resetEncryptAlgorithm(imageResultPair.first, Base64Codec.decode
                        (imageResultPair.second));

                dialogRef.get().finish();
            }
        }

        /**
         * Tracks one analytics event that carries the result and the URL type.
         */
        private void reportResult(String type, String result) {
            EventReporter.create().model("cryptionExpire").event("update_secret_img").param("result", result)
                    .param("urlType", type).build().track();
        }

        /**
         * Starts the browser intent only when some activity can handle it, which avoids
         * ActivityNotFoundException.
         */
        private void openAppStore(Context context) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://app.logistics.example"));
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (CollectionUtil.isNotEmpty(list)) {
                context.startActivity(intent);
            }
        }
    }


    /**
     * 更新当前密钥
     */
    final void startUpdate() {
        // Uses executeParallel, so this task does not wait behind other tasks in a serial queue.
        new UpdateSecretTask(this).executeParallel();
    }

    /**
     * Left empty so that Back cannot close the dialog; only a successful update finishes it.
     */
    @Override
    public void onBackPressed() {
    }
}
