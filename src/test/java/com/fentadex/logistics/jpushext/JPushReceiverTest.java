package com.fentadex.logistics.jpushext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fentadex.logistics.cargo.CargoInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.jpush.android.api.JPushInterface;
import constant.IntentKeys;

/** A JPush goods message becomes a notification that opens the cargo; at most ten are kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JPushReceiverTest {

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
        for (long id = 1; id <= 11; id++) {
            receiver.onReceive(app, goods(id));
        }
        assertEquals(10, shadowOf(nm).size());
        // The eleventh message took the slot of the first (id 2 again).
        Notification newest = shadowOf(nm).getNotification(2);
        Intent open = shadowOf(newest.contentIntent).getSavedIntent();
        assertEquals(CargoInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(11L, open.getLongExtra(IntentKeys.KEY_MESSAGE_ID, 0));
        assertTrue(open.getBooleanExtra("isFromNotification", false));
    }
}
