/*
 * Shows download progress in an ongoing notification and, once a download finishes, opens the
 * system package installer on the file. startDownload runs a DownloadTask in parallel, and that
 * task calls back into showProgressNotification and installApk. The notification, its manager and
 * the last update time are state shared across those calls. registerReceiver listens for a local
 * broadcast whose action is built from the package name, and unregisterReceiver on the same
 * instance removes that listener.
 */
package app.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RemoteViews;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UniqueIdUtil;

import java.io.File;

/**
 * 基于Notification的下载进度显示及下载完成后安装
 */
public class UpdateDownloader {
    /**
     * Minimum gap in milliseconds between progress notification updates.
     */
    private static final long PROGRESS_UPDATE_INTERVAL = 300;

    Context context;
    /**
     * Zero means no progress update has happened yet, so the first one always goes through.
     */
    private long lastUpdateTime = 0;
    /**
     * Null until the first progress update builds it, and null again after progress 100 cancels
     * it, so the next update builds a fresh one.
     */
    Notification notification;
    /**
     * Fixed for each instance, so notify and cancel always target the same notification.
     */
    private final int notificationId = UniqueIdUtil.getNotificationId();
    private NotificationManager notificationManager;//通知栏管理
    private BroadcastReceiver receiver = new DownloadReceiver(this);

    public UpdateDownloader(Context context) {
        this.context = context;
    }

    public String getDownloadAction() {
        return context.getPackageName()
                + ".action.download_service";
    }

    /**
     * 注册广播接收器
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter(getDownloadAction());
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    void startDownload(String title, String url, String message) {
        new DownloadTask(this, url, title, message)
                .executeParallel();
    }

    final void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // From Android N, passing a file URI to another app throws, so a FileProvider content URI
        // is used instead. FLAG_GRANT_READ_URI_PERMISSION lets the installer read that URI, and
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 基于通知栏的进度显示
     */
    protected void showProgressNotification(String title, String msg, int progress) {
        // Progress 100 is never throttled. It cancels the notification if one was ever posted and
        // clears the reference.
        if (progress == 100) {
            if (notificationManager != null)
                notificationManager.cancel(notificationId);
            notification = null;
        } else {
            if (lastUpdateTime == 0) {
                lastUpdateTime = System.currentTimeMillis();
            } else {
                // A call within 300 ms of the last update is dropped. For example, updates at 0,
                // 120 and 350 ms show only the first and the third.
                if (System.currentTimeMillis() - lastUpdateTime < PROGRESS_UPDATE_INTERVAL) {                    // 距上次更新不够300毫秒
                    return;
                }
            }
            lastUpdateTime = System.currentTimeMillis();
            if (notification == null) {
                if (notificationManager == null)
                    notificationManager = (NotificationManager)
                            context.getSystemService(Context.
                                    NOTIFICATION_SERVICE);
                Notification n =
                        new Notification();
                n.icon = R.drawable.app_icon_64x64;
                n.tickerText = title;

                // Tapping the notification sends a broadcast with a fixed action instead of
                // opening a screen.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                        new Intent("com.fentadex.logistics.hello"), PendingIntent.FLAG_UPDATE_CURRENT);
                n.flags |= n.defaults;

                RemoteViews rv = new RemoteViews(context.getPackageName(),
                        R.layout.layout_notification_base);
                rv.setImageViewResource(R.id.icon, R.drawable.icon_app);
                rv.setTextViewText(R.id.title, title);
                rv.setTextColor(R.id.title,
                        context.getResources().getColor(R.color.text_666666));
                rv.setTextViewText(R.id.text,
                        context.getString(R.string.current_percent_progress, progress + "") + "%");
                n.contentView = rv;
                n.contentIntent = pendingIntent;
                n.flags |= Notification.FLAG_ONGOING_EVENT;//下载中的常驻通知
                notificationManager.notify(notificationId, n);

                notification = n;
            } else {
                // Later updates only rewrite the percentage text. notificationManager is non-null
                // here because it was created when the notification was built.
                notification.contentView.setTextViewText(R.id.text,
                        context.getString(R.string.current_percent_progress, progress + "") + "%");
                notificationManager.notify(notificationId, notification);
            }
        }
    }

    public void unregisterReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
