/*
 * Robolectric tests that feed JPushReceiver.onReceive custom-message intents, built the way the
 * JPush SDK delivers them, and then read the posted notifications from the shadow
 * NotificationManager. Goods messages (notificationType 4 with a payload) are checked for the cap
 * of ten notifications and for the intent each one opens. A general message (notificationType 0)
 * is checked for opening WelcomeActivity while the app sits in the background. Each test builds
 * its own receiver; the extras JSON decides which branch the receiver takes.
 */
package com.fentadex.logistics.jpushext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fentadex.logistics.cargo.CargoInfoActivity;
import com.fentadex.logistics.common.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import constant.IntentKeys;

/** A JPush goods message becomes a notification that opens the cargo; at most ten are kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JPushReceiverTest {

    /**
     * Builds a goods message whose only varying part is payload.messageId, so each call is a
     * distinct message; the first test reads that id back from the notification's intent as
     * KEY_MESSAGE_ID.
     */
    private static Intent goods(long messageId) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.putExtra(JPushInterface.EXTRA_TITLE, "新货源");
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, "上海到广州");
        intent.putExtra(JPushInterface.EXTRA_EXTRA, "{\"notificationType\":4,\"payload\":{\"messageId\":" + messageId
                + ",\"messageTime\":1000,\"areaType\":1}}");
        return intent;
    }

    @Test
    public void goodsMessagesKeepTheTenNewestNotifications() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        JPushReceiver receiver = new JPushReceiver();
        // Eleven messages, one past the cap of ten, so one notification slot has to be reused.
        for (long id = 1; id <= 11; id++) {
            receiver.onReceive(app, goods(id));
        }
        // The shadow's size counts live notifications, so ten means the eleventh message replaced
        // a notification instead of adding one.
        assertEquals(10, shadowOf(nm).size());
        // The eleventh message took the slot of the first (id 2 again).
        Notification newest = shadowOf(nm).getNotification(2);
        // getSavedIntent gives the intent wrapped by the PendingIntent, which is what a tap would
        // start.
        Intent open = shadowOf(newest.contentIntent).getSavedIntent();
        assertEquals(CargoInfoActivity.class.getName(), open.getComponent().getClassName());
        // 11 proves the reused slot now carries the newest message, not the first one it replaced.
        assertEquals(11L, open.getLongExtra(IntentKeys.KEY_MESSAGE_ID, 0));
        assertTrue(open.getBooleanExtra("isFromNotification", false));
    }

    @Test
    public void generalMessageWhileTheAppIsInTheBackgroundOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The driver left the app with Home: its task is kept, its process is cached.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Only the top activity is set, which is enough for the shadow to report a running task
        // for this app.
        task.topActivity = new ComponentName(app, WelcomeActivity.class);
        shadowOf(am).setTasks(Collections.singletonList(task));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[] {app.getPackageName()});
        // IMPORTANCE_CACHED marks the process as not in the foreground, which is the background
        // case this test is about.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(process));

        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_TITLE, "通知");
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "您有新消息");
        // Type 0 with no payload selects the general-message path instead of the goods one.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"notificationType\":0}");
        new JPushReceiver().onReceive(app, push);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The general message is posted under id 0.
        Notification shown = shadowOf(nm).getNotification(0);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        // isActivityIntent shows that the tap starts an activity directly rather than sending a
        // broadcast.
        assertTrue("a tap opens the app", shadowOf(shown.contentIntent).isActivityIntent());
        assertEquals(WelcomeActivity.class.getName(), open.getComponent().getClassName());
    }
}
