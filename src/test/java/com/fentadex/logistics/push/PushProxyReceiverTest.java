/*
 * Robolectric tests of PushIntents and PushProxyReceiver. PushIntents puts intents on the
 * notification builder that route through PushProxyReceiver, and the tests replay those saved
 * intents into a new receiver by hand. A tap on the content intent must start the wrapped
 * activity, or send the wrapped broadcast limited to this app's package. The delete intent must
 * start nothing. A clearNotificationAction broadcast carrying an "id" extra cancels the
 * notification with that id.
 */
package com.fentadex.logistics.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.fentadex.logistics.intent.IntentActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Tapping a push notification opens its page; the auth notification's "clear" removes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushProxyReceiverTest {

    @Test
    public void tapDispatchesTheWrappedActivityAndDismissDoesNot() {
        Application app = RuntimeEnvironment.getApplication();
        // The target names the activity by class-name string; it is what the receiver has to start
        // on a tap.
        Intent target = new Intent().setClassName(app, "com.fentadex.logistics.splash.SplashActivity");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app)
                .setSmallIcon(android.R.drawable.stat_notify_chat);
        // Wraps the target under notification id 7, passing null for the last argument.
        PushIntents.notifyActivity(app, builder, target, 7, null);
        Notification notification = builder.build();

        // The dismiss is replayed first, so the activity found after the tap can only have come
        // from the tap.
        new PushProxyReceiver().onReceive(app, shadowOf(notification.deleteIntent).getSavedIntent());
        assertNull(shadowOf(app).getNextStartedActivity());

        new PushProxyReceiver().onReceive(app, shadowOf(notification.contentIntent).getSavedIntent());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.fentadex.logistics.splash.SplashActivity", started.getComponent().getClassName());
    }

    @Test
    public void tapSendsTheWrappedInnerAppBroadcastToThisApp() {
        Application app = RuntimeEnvironment.getApplication();
        // The inner_app extra travels inside the wrapped broadcast that the tap must send.
        Intent target = new Intent("com.fentadex.logistics.broadcast.open_inner_app").putExtra("inner_app", "{}");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app)
                .setSmallIcon(android.R.drawable.stat_notify_chat);
        PushIntents.notifyBroadcast(app, builder, target, 0, null);

        new PushProxyReceiver().onReceive(app, shadowOf(builder.build().contentIntent).getSavedIntent());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Takes the last broadcast, because the list holds every broadcast this application has
        // sent, not only the receiver's.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.fentadex.logistics.broadcast.open_inner_app", last.getAction());
        // The package is set to this app, so the broadcast reaches only this app's receivers.
        assertEquals(app.getPackageName(), last.getPackage());
    }

    @Test
    public void clearBroadcastCancelsTheNotification() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted straight to the NotificationManager under id 15, without PushIntents, so only the
        // clear path is tested.
        nm.notify(15, new NotificationCompat.Builder(app).setSmallIcon(android.R.drawable.stat_notify_chat).build());

        new PushProxyReceiver().onReceive(app,
                new Intent(IntentActions.clearNotificationAction).putExtra("id", 15));

        // null from the shadow means notification 15 was cancelled.
        assertNull(shadowOf(nm).getNotification(15));
    }
}
