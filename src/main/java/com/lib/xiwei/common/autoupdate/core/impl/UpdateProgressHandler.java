/*
 * Drives the download UI for the update core. show launches ProgressDialogActivity and posts a
 * progress notification. onProgress forwards each percent to the observers and to the
 * notification, and onCompleted or onFailed tell the observers to close. The handler currently
 * showing is held in the static curInstance, which the activity uses through the static methods to
 * subscribe and to report background or cancel. hide clears curInstance together with its
 * observers, and the NotificationHelper and notification id are static, so all instances share
 * them.
 */
package com.lib.xiwei.common.autoupdate.core.impl;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.lib.xiwei.common.autoupdate.R;
import autoupdate.app.UpdateConfig;
import autoupdate.app.UpdateHelper;
import autoupdate.core.CancelListener;
import autoupdate.core.DownloadView;
import autoupdate.core.UpdateBean;
import com.lorvonix.lib.util.UiTools;

import java.util.Observable;
import java.util.Observer;

public class UpdateProgressHandler extends Observable implements DownloadView {

    /**
     * Set by show and cleared by hide or by the static onCancel; the static entry points do
     * nothing while it is null.
     */
    private static UpdateProgressHandler curInstance;


    public static void addProgressObserver(Observer observer) {
        if (curInstance == null || observer == null) {
            return;
        }
        curInstance.addObserver(observer);
    }

    public static void removeProgressObserver(Observer observer) {
        if (curInstance == null || observer == null) {
            return;
        }
        curInstance.deleteObserver(observer);
    }

    /**
     * Unlike onCancel, this leaves curInstance set, so the same handler keeps receiving later
     * static calls.
     */
    public static void onBackground() {
        if (curInstance != null) {
            curInstance.onBackground(curInstance.bean);
        }
    }

    /**
     * Called by the activity when it closes before completion; it notifies the cancel listener,
     * removes the notification and clears curInstance.
     */
    public static void onCancel() {
        if (curInstance != null) {
            curInstance.onCancel(curInstance.bean);
        }
        curInstance = null;
    }

    private UpdateBean bean;

    private CancelListener cancelListener;

    protected UpdateConfig settings;
    protected Application application;

    private static NotificationHelper mNotificationUtil;

    /**
     * Derived from the clock at construction as milliseconds modulo 1000, so it falls in 0 to 999;
     * for example, a reading of 123456789 gives 789. Each new handler overwrites the shared value.
     */
    private static int notificationId = 0;

    public UpdateProgressHandler(Application app) {
        this.application = app;
        if(null == mNotificationUtil)
            mNotificationUtil = new NotificationHelper(app);
        notificationId = (int)(System.currentTimeMillis()%1000);
    }

    public void setAutoUpdateSettings(UpdateConfig AutoUpdateSettings) {
        this.settings = AutoUpdateSettings;
    }

    @Override
    public void show(final UpdateBean bean) {
        // Clears any previous handler and its observers before this one becomes current.
        hide();
        curInstance = this;
        this.bean = bean;
        Intent intent = new Intent(application, ProgressDialogActivity.class);
        // A bean whose forceUpgrade equals 1 hides the cancel and background buttons; any other
        // value allows them.
        intent.putExtra(ProgressDialogActivity.EXTRA_CAN_CANCEL, bean.getForceUpgrade() != 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
        // curInstance.bean here is the bean set just above.
        mNotificationUtil.showNotification(notificationId,UpdateHelper.getApkFile(curInstance.bean));
    }

    @Override
    public void hide() {
        if (curInstance != null) {
            curInstance.deleteObservers();
        }
        curInstance = null;
    }

    protected void onCancel(UpdateBean bean) {
        if (cancelListener != null) {
            cancelListener.onCancel(bean);
        }
        cancelNotification();
    }

    private void cancelNotification(){
        if(null != mNotificationUtil )
            mNotificationUtil.cancelNotification(notificationId);
    }

    protected void onBackground(UpdateBean bean) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(long fileSize, long downloadedSize, int percent) {
        // setChanged is needed before every notify, because Observable only notifies after it and
        // then resets the flag.
        setChanged();
        notifyObservers(percent);

        mNotificationUtil.updateProgress(notificationId,percent);
    }

    @Override
    public void onCompleted(UpdateBean bean) {
        setChanged();
        // Sends 100 so the activity marks itself finished before hide removes it as an observer.
        notifyObservers(100);
        hide();
    }

    @Override
    public void onFailed(String exception) {
        // Settings must be given through setAutoUpdateSettings before a failure arrives, since
        // they are read here.
        if (settings.isNotifyFailure()) {
            showOnFailedMessage(exception);
        }
        cancelNotification();
        setChanged();
        // A null payload tells the activity to close without marking success, so it reports a
        // cancel.
        notifyObservers();
    }

    protected void showOnFailedMessage(String exception) {
        // A null or empty message falls back to the generic failure string.
        String msg = TextUtils.isEmpty(exception) ? application.getString(R.string.download_failed_on_exception)
                : exception;
        UiTools.showToast(application, msg);
    }

    @Override
    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;

    }
}
