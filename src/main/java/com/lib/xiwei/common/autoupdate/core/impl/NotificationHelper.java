/*
 * Posts and updates download-progress notifications keyed by an integer id, using a custom
 * RemoteViews layout with the app's icon and label. showNotification builds one notification per
 * id and caches it in a map. updateProgress changes that cached object and posts it again, and
 * cancelNotification removes both the posted notification and the cache entry. The finished
 * notification opens the apk file passed to the most recent new showNotification.
 */
package com.lib.xiwei.common.autoupdate.core.impl;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.RemoteViews;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.lib.xiwei.common.autoupdate.R;

public class NotificationHelper
{
    private File apkFile;
    private final Context context;
    private final  NotificationManager notificationManager;
    /**
     * Maps ids to Notification objects already posted, so updates reuse the same RemoteViews
     * instead of building them again.
     */
    private Map<Integer, Notification> notifications = null;
    /**
     * The last percent applied, one value for the whole helper; an update with the same value is
     * skipped, which avoids repeated notify calls.
     */
    private int progress = 0;
    public NotificationHelper(Context contxt)
    {
        this.context = contxt;
        this.notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = new HashMap<Integer, Notification>();
    }

    public void showNotification(int typeId,File apkFile)
    {
        // A repeat call for an id that is already shown does nothing, so the first file and
        // notification stay in place.
        if (!notifications.containsKey(typeId))
        {
            this.apkFile = apkFile;
            String appname = getAppName();
            Notification notification = new Notification();
            notification.tickerText = "开始下载"+appname;
            notification.when = System.currentTimeMillis();
            notification.icon = R.drawable.ic_launcher;
            notification.flags = Notification.FLAG_ONGOING_EVENT;//组织用户取消
            Intent intent = new Intent();
            notification.contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
            notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_contentview);
            notification.contentView.setImageViewResource(R.id.imgappicon, R.drawable.ic_launcher);
            notification.contentView.setTextViewText(R.id.txtappname, appname);
            notificationManager.notify(typeId, notification);
            notifications.put(typeId, notification);
        } 
    }

    public void cancelNotification(int notificationId)
    {
        notificationManager.cancel(notificationId);
        notifications.remove(notificationId);
    }

    public void updateProgress(int notificationId,int progress)
    {
        Notification notification = (Notification)notifications.get(Integer.valueOf(notificationId));
        // Ids that were never shown, or were already cancelled, are ignored.
        if ((notification != null) && (this.progress != progress))
        {
            this.progress = progress;
            notification.contentView.setProgressBar(R.id.pBar, 100, progress, false);
            // At 100 the flags are replaced, so the ongoing flag is dropped for auto-cancel. The
            // tap action also switches to opening the downloaded apk with the package-archive MIME
            // type.
            if(progress == 100){
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                notification.contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
            }
            // Posting again under the same id replaces the visible notification in place.
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Reads the app's label from the package manager; it is used in the ticker text and in the
     * notification's name field.
     */
    private String getAppName()
    {
        PackageManager pm = null;
        ApplicationInfo appinfo = null;
        try
        {
            pm = context.getApplicationContext().getPackageManager();
            appinfo = pm.getApplicationInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {

        }
        return (String)pm.getApplicationLabel(appinfo);
    }
}
