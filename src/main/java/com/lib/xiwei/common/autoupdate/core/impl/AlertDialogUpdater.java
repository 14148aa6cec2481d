/*
 * Connects the update core's dialog interface to AlertDialogActivity. show stores the bean, builds
 * the title and message, and launches the activity in a new task. The activity later calls the
 * static onOk or onCancel, which route to the listener set through setBtnListener. The static
 * curInstance links the two sides; the constructor sets it, so only the most recently constructed
 * updater receives the result, and it is cleared after one delivery.
 */
package com.lib.xiwei.common.autoupdate.core.impl;

import android.content.Context;
import android.content.Intent;

import com.lib.xiwei.common.autoupdate.R;
import autoupdate.app.UpdateConfig;
import autoupdate.core.UpdateActionListener;
import autoupdate.core.UpdateBean;
import autoupdate.core.UpdateDialog;
import com.lorvonix.lib.util.UiTools;

/**
 * 简单的对话框,你可以使用自己的用户接口提示
 *
 */
public class AlertDialogUpdater implements UpdateDialog {

    /**
     * The last constructed updater; the static callbacks forward to it and then set it to null.
     */
    private static AlertDialogUpdater curInstance;

    private UpdateConfig settings;
    private UpdateActionListener btnListener;

    private final Context context;

    private UpdateBean bean;

    /**
     * Called from the activity's onDestroy; because curInstance is cleared afterwards, a second
     * call does nothing.
     */
    public static void onOk() {
        if (curInstance != null) {
            curInstance.onOk(curInstance.bean);
        }
        curInstance = null;
    }

    public static void onCancel() {
        if (curInstance != null) {
            curInstance.onCancel(curInstance.bean);
        }
        curInstance = null;
    }

    public AlertDialogUpdater(Context context) {
        super();
        this.context = context;

        curInstance = this;
    }

    protected void onOk(UpdateBean bean) {
        if (btnListener != null) {
            btnListener.onConfirm(bean);
        }
    }

    protected void onCancel(UpdateBean bean) {
        if (btnListener != null) {
            btnListener.onLater(bean);
        }
    }

    @Override
    public void show(final UpdateConfig settings, final UpdateBean bean) {

        // Kept so the static callback can pass this same bean to the listener.
        this.bean = bean;
        this.settings = settings;

        StringBuilder builder = new StringBuilder();
        String description = bean.getDescription();
        if (description != null) {
            // Turns literal backslash-n sequences into real line breaks, so a description holding
            // the text a\nb is shown on two lines.
            builder.append(description.replace("\\n", "\n"));
        }

        Intent intent = new Intent(context, AlertDialogActivity.class);
        intent.putExtra(AlertDialogActivity.EXTRA_TITLE,
                context.getString(R.string.update, bean.getVersionName()));
        intent.putExtra(AlertDialogActivity.EXTRA_CONTENT, builder.toString());
        intent.putExtra(
                AlertDialogActivity.EXTRA_CAN_CANCEL, isShowCancel(bean));
        // NEW_TASK is needed to start an activity from a context that may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * Subclasses can override this to make the prompt mandatory; the base version always allows
     * cancel.
     */
    protected boolean isShowCancel(final UpdateBean bean) {
        return true;
    }

    @Override
    public void setBtnListener(UpdateActionListener btnListener) {
        this.btnListener = btnListener;
    }

    @Override
    public void onLatestVersion() {
        UiTools.showToast(context, R.string.soft_update_already_latest);
    }

    @Override
    public void onCheckFailed(String message) {
        UiTools.showToast(context, message);
    }

    @Override
    public void hide(){

    }
}
