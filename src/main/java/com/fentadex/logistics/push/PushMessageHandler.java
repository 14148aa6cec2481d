/*
 * Turns each incoming push message into a system notification, choosing sound, tap target and
 * notification id from the message's type and notify type. onMessageReceive first records a
 * received event in statistics when a push id is present and builds a stats bundle. After that, an
 * alert type wins over every notify type; otherwise one branch per known notify type builds a
 * NotificationCompat builder, attaches a tap action through PushIntents and posts it. The cargo
 * branch keeps static state across calls, the time of the last sounded cargo notification, and
 * groups cargo by route through CargoSourceMerger.
 */
package com.fentadex.logistics.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.lib.fentadex.common.statistics.StatisticsReporter;
import com.fentadex.logisitcs.lib.websdk.WebIntentRouter;
import com.fentadex.logistics.R;
import com.fentadex.logistics.auth.GetAuthResultService;
import com.fentadex.logistics.cargo.CargoInfoActivity;
import com.fentadex.logistics.carrier.ui.CarrierMainActivity;
import com.fentadex.logistics.common.ui.WelcomeActivity;
import com.fentadex.logistics.intent.IntentActions;
import com.fentadex.logistics.intent.PageIntents;
import com.fentadex.logistics.order.orderlist.MyOrderListActivity;
import com.fentadex.logistics.splash.SplashActivity;
import com.fentadex.logistics.usercenter.UpdateProfileService;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.push.IPushHandler;
import com.lorvonix.lib.push.PushChannel;
import com.lorvonix.lib.push.PushMessage;

import java.util.List;

import org.json.JSONObject;

/**
 * Notify values that match no branch post nothing; for them only the statistics event is sent.
 */
public class PushMessageHandler implements IPushHandler {
    private static final String TAG = "Push.Handler";

    /**
     * Compared with message.getNotifyType(); each value selects one branch of onMessageReceive.
     */
    private static final int NOTIFY_TYPE_DEFAULT = 0;
    private static final int NOTIFY_TYPE_CARGO = 4;
    private static final int NOTIFY_TYPE_AUTH_RESULT = 5;
    private static final int NOTIFY_TYPE_ORDER_LIST = 7;
    private static final int NOTIFY_TYPE_COMPANY_GOODS = 8;
    private static final int NOTIFY_TYPE_RESERVED_9 = 9;
    private static final int NOTIFY_TYPE_NEW_DRIVER = 19;
    private static final int NOTIFY_TYPE_INNER_APP = 20;
    private static final int NOTIFY_TYPE_CARRIER_MAIN = 21;
    private static final int NOTIFY_TYPE_WEB_URL = 22;

    private static final int NOTIFY_TYPE_BID = 23;

    /**
     * Ids passed to manager.notify. A new notification with the same id replaces the one shown, so
     * each of these types keeps at most one entry. Alert, default, carrier-main and web-url
     * messages all post with id 0 and replace one another.
     */
    private static final int NOTIFICATION_ID_AUTH = 15;
    private static final int NOTIFICATION_ID_ORDER = 16;
    private static final int NOTIFICATION_ID_NEW_DRIVER = 17;
    private static final int NOTIFICATION_ID_INNER_APP = 18;
    private static final int NOTIFICATION_ID_CARRIER = 0x03;
    /**
     * Added to the merger item id to form the cargo notification id; for example, item id 2 posts
     * as notification 102.
     */
    private static final int NOTIFICATION_ID_CARGO_BASE = 100;
    private static final int NOTIFICATION_ID_BID = 19;

    /**
     * Compared with message.getType(), not with the notify type.
     */
    private static final int TYPE_ALERT = 1;
    private static final int TYPE_RESERVED_2 = 2;

    /**
     * Minimum gap of 20 seconds between two sounded cargo notifications.
     */
    private static final long TIME_WINDOW_MS = 20 * 1000;

    /**
     * Time in milliseconds of the last sounded cargo notification, or -1 before the first one;
     * because it is static, every handler instance in the process shares it.
     */
    private static long lastCargoNotifyTime = -1;

    @Override
    public void onMessageReceive(Context context, PushMessage message, PushChannel pushChannel) {
        // A null message is dropped before any statistics or notification work.
        if (null == message) {
            return;
        }

        String pushId = message.getPushId();
        int type = message.getType();
        int notifyType = message.getNotifyType();
        String title = message.getTitle();
        String text = message.getText();
        String viewUrl = message.getViewUrl();
        String report = message.getReport();
        // Stays null when the push id is empty, and that null is then handed to every PushIntents
        // call below.
        Bundle bundle = null;

        // Statistics are sent only for messages that have a push id, and the report field is added
        // only when it is non-empty.
        if (!TextUtils.isEmpty(pushId)) {
            com.lib.fentadex.common.statistics.StatisticsRecord recordBuilder = new com
                    .lib.fentadex.common.statistics.StatisticsRecord()
                    .setPage("monitor")
                    .setElement("monitor")
                    .setEventType("info");
            // notifyType + "" turns the int into its decimal text; for example, 4 becomes "4".
            recordBuilder.put("notificationType", notifyType + "");
            recordBuilder.put("pushId", pushId);
            recordBuilder.put("channel", pushChannel.getConfigName());
            recordBuilder.put("model", "push");
            recordBuilder.put("scenario", "received");
            if (!TextUtils.isEmpty(report)) {
                recordBuilder.put("report", report);
            }
            recordBuilder.finish();
            StatisticsReporter.getInstance().report(recordBuilder);
            // Built from the notify type, push id and channel, then passed with each branch's tap
            // action.
            bundle = PushIntents.buildStatsBundle(notifyType, pushId, pushChannel);
        }

        Intent mainIntent;
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);

        // An alert message takes this branch whatever its notify type is.
        if (type == TYPE_ALERT) {
            // setDefaults(-1) sets every default bit, as DEFAULT_ALL does; an empty title falls
            // back to a fixed label.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.icon_app)
                    .setDefaults(-1)
                    .setAutoCancel(true)
                    .setContentTitle(TextUtils.isEmpty(title) ? "示例物流" : title)
                    .setContentText(text);
            Intent starter = new Intent(context, SplashActivity.class);
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A non-empty view URL becomes the intent data, so the splash screen receives it.
            if (!TextUtils.isEmpty(viewUrl)) {
                starter.setData(Uri.parse(viewUrl));
            }
            PushIntents.notifyActivity(context, builder, starter, 0, bundle);
            manager.notify(0, builder.build());
        } else if (notifyType == NOTIFY_TYPE_DEFAULT) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.icon_app);
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
            builder.setAutoCancel(true);
            // In the foreground no intent is built, and null is passed to notifyActivity. In the
            // background, a tap opens the welcome screen with task flags that start it in a new or
            // existing task.
            if (!isAppInForeground(context)) {
                mainIntent = new Intent(context, WelcomeActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                        | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            } else {
                mainIntent = null;
            }
            PushIntents.notifyActivity(context, builder, mainIntent, 0, bundle);

            // Title and text are set after the tap action; a null title is passed through
            // unchanged.
            builder.setContentText(text);
            builder.setContentTitle(title);
            manager.notify(0, builder.build());
        } else if (notifyType == NOTIFY_TYPE_CARGO) {
            // Cargo messages without a payload are dropped. Missing payload fields read as 0
            // through optLong and optInt.
            JSONObject payload = message.getPayload();
            if (payload == null) {
                return;
            }

            long messageId = payload.optLong("messageId");
            long messageTime = payload.optLong("messageTime");
            int areaType = payload.optInt("areaType");
            int from = payload.optInt("start");
            int to = payload.optInt("end");

            // the sound is played at most once per time window
            long lastNotifyTime = lastCargoNotifyTime;
            long currentTime = System.currentTimeMillis();
            boolean playSound = true;
            // With the 20 s window, a first cargo push at t=0 sounds and stores 0. One at t=15 s
            // is silent, since 15000 is not above 20000, and leaves the stored time at 0. One at
            // t=25 s sounds and stores 25000. Only sounded pushes move the window.
            if (lastNotifyTime < 0 || currentTime - lastNotifyTime > TIME_WINDOW_MS) {
                lastCargoNotifyTime = currentTime;
            } else {
                playSound = false;
            }

            // areaType 2 picks the surrounding_goods_notify tone, while 1 and every other value
            // use notify_tone. A silent push keeps 0.
            int soundResId = 0;
            if (playSound) {
                if (areaType == 1) {
                    soundResId = R.raw.notify_tone;
                } else if (areaType == 2) {
                    soundResId = R.raw.surrounding_goods_notify;
                } else {
                    soundResId = R.raw.notify_tone;
                }
            }

            // The URI is built even for a silent push, but it is attached only when playSound is
            // true.
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + soundResId);
            // CargoSourceMerger.acquire receives the route codes and the stats bundle. The
            // returned item's count chooses between a merged and a single notification, and its id
            // picks the notification slot.
            CargoSourceMerger.CargoSourceItem item = CargoSourceMerger.acquire(from, to, bundle);
            int count = item.getCount();
            int id = item.getId();
            Intent intent;
            // When the count is above one, the route codes, title, text and bundle are all
            // replaced by the merged item's values, and a tap opens the goods list for that route.
            // Otherwise a tap opens the single cargo's detail page by message id and time.
            if (count > 1) {
                from = item.getFromCode();
                to = item.getToCode();
                title = item.getRouteText().toString();
                text = item.getMessage().toString();
                bundle = item.getExtras();
                intent = PageIntents.viewGoods(context, from, to, false);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent = CargoInfoActivity.createNotificationIntent(context, messageId, messageTime);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setContentText(text)
                    .setContentTitle(title)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(false)
                    .setSmallIcon(R.drawable.icon_app);
            // Sounded pushes get lights, vibration and the chosen tone on the notification stream,
            // while silent ones clear all defaults.
            if (playSound) {
                builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                        .setSound(uri, AudioManager.STREAM_NOTIFICATION);
            } else {
                builder.setDefaults(0);
            }
            // The request code is messageId cast to int, and the bundle gets the final route codes
            // through putCargoMerge.
            PushIntents.notifyActivity(context, builder, intent, (int) messageId,
                    PushIntents.putCargoMerge(bundle, from, to));

            Notification notification = builder.build();
            LogUtil.d(TAG, "notify " + (id + NOTIFICATION_ID_CARGO_BASE));
            // Posting to the item id plus 100 replaces an earlier notification for the same merger
            // item instead of stacking a new one.
            manager.notify(id + NOTIFICATION_ID_CARGO_BASE, notification);

            // This goodsPublishAction broadcast is sent for every cargo push with a payload,
            // whether sounded, silent or merged.
            context.sendBroadcast(new Intent(IntentActions.goodsPublishAction));
        } else if (notifyType == NOTIFY_TYPE_COMPANY_GOODS) {
            // Company goods always open the carrier main screen with the is_company_goods_push
            // flag and play a fixed tone. setOnlyAlertOnce(true) stops an update of a still-shown
            // id 3 notification from alerting again.
            mainIntent = new Intent(context, CarrierMainActivity.class);
            mainIntent.putExtra("is_company_goods_push", true);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.goods_association_notification);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setContentText(text)
                    .setContentTitle(title)
                    .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .setSmallIcon(R.drawable.icon_app)
                    .setSound(uri, AudioManager.STREAM_NOTIFICATION);

            PushIntents.notifyActivity(context, builder, mainIntent, 0, bundle);

            manager.notify(NOTIFICATION_ID_CARRIER, builder.build());
        } else if (notifyType == NOTIFY_TYPE_AUTH_RESULT) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.icon_app);
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setAutoCancel(true);

            // Both services start before the payload check, so a message without a payload still
            // triggers them but posts no notification.
            GetAuthResultService.start();
            UpdateProfileService.requestProfileUpdate();

            JSONObject payload = message.getPayload();
            if (payload != null) {
                // Only the exact status "pass" counts as success; a missing status reads as "" and
                // takes the failure path.
                boolean authSuccess = "pass".equals(payload.optString("status"));
                if (!authSuccess) {
                    // A failed check opens the carrier main screen created with argument 3.
                    mainIntent = CarrierMainActivity.createIntent(context, 3);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PushIntents.notifyActivity(context, builder, mainIntent, 0, bundle);
                } else {
                    // On success while in the foreground, a tap sends a clear-notification
                    // broadcast to PushProxyReceiver with id 15 instead of opening a screen.
                    // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent before the
                    // new one is made.
                    if (isAppInForeground(context)) {
                        Intent intent = new Intent(IntentActions.clearNotificationAction);
                        intent.setClass(context, PushProxyReceiver.class);
                        intent.putExtra("id", NOTIFICATION_ID_AUTH);
                        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        builder.setContentIntent(pi);
                        UpdateProfileService.requestProfileUpdate();
                    } else {
                        // On success while in the background, a tap opens the welcome screen.
                        mainIntent = new Intent(context, WelcomeActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PushIntents.notifyActivity(context, builder, mainIntent, 0, bundle);
                    }
                }
                builder.setContentText(text);
                builder.setContentTitle(title);
                manager.notify(NOTIFICATION_ID_AUTH, builder.build());
            }
        } else if (notifyType == NOTIFY_TYPE_ORDER_LIST) {
            // A tap opens the order list marked as coming from a notification, with request code
            // 1000 given to notifyActivity.
            mainIntent = new Intent(context, MyOrderListActivity.class);
            mainIntent.putExtra("isFromNotification", true);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setContentText(text)
                    .setContentTitle(title)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .setSmallIcon(R.drawable.icon_app);

            PushIntents.notifyActivity(context, builder, mainIntent, 1000, bundle);

            manager.notify(NOTIFICATION_ID_ORDER, builder.build());
            // A newOrderInfoAction broadcast follows every order-list notification.
            context.sendBroadcast(new Intent(IntentActions.newOrderInfoAction));
        } else if (notifyType == NOTIFY_TYPE_NEW_DRIVER) {
            // This builder has no setDefaults call, so apart from the tone chosen below it uses
            // the builder's own defaults.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.icon_app);
            builder.setAutoCancel(true);

            JSONObject payload = message.getPayload();
            if (payload != null) {
                boolean isMale = false;
                // optInt gives 0 when the key is missing, so such a payload also picks yunma_bid;
                // any non-zero value picks yunma_bid_girl.
                int isNewDriver = payload.optInt("is_new_driver");
                // 新手司机值 0 男 1 女
                if (isNewDriver == 0) {
                    isMale = true;
                }
                LogUtil.i("push", "is new driver: " + isMale);

                // A tap sends the whole payload JSON as the inner_app extra through a broadcast,
                // not an activity.
                Intent intent = new Intent(IntentActions.openInnerAppAction);
                intent.putExtra("inner_app", payload.toString());
                builder.setContentText(text);
                builder.setContentTitle(title);
                PushIntents.notifyBroadcast(context, builder, intent, 0, bundle);
                Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + (isMale
                        ? R.raw.yunma_bid : R.raw.yunma_bid_girl));
                builder.setSound(uri, AudioManager.STREAM_NOTIFICATION);
                manager.notify(NOTIFICATION_ID_NEW_DRIVER, builder.build());
            }
        } else if (notifyType == NOTIFY_TYPE_INNER_APP) {
            // Uses the same broadcast tap action as the new-driver branch, but with all defaults
            // and no custom tone. A null payload is dropped after the builder is created.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.icon_app);
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setAutoCancel(true);

            JSONObject payload = message.getPayload();
            if (payload == null) {
                return;
            }
            Intent intent = new Intent(IntentActions.openInnerAppAction);
            intent.putExtra("inner_app", payload.toString());
            PushIntents.notifyBroadcast(context, builder, intent, 0, bundle);
            builder.setContentText(text);
            builder.setContentTitle(title);

            manager.notify(NOTIFICATION_ID_INNER_APP, builder.build());
        } else if (notifyType == NOTIFY_TYPE_CARRIER_MAIN) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.icon_app)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(text);

            // Opens the same screen as a failed auth check and posts with id 0.
            mainIntent = CarrierMainActivity.createIntent(context, 3);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PushIntents.notifyActivity(context, builder, mainIntent, 0, bundle);

            manager.notify(0, builder.build());
        } else if (notifyType == NOTIFY_TYPE_WEB_URL) {
            JSONObject payload = message.getPayload();
            if (payload == null) {
                return;
            }

            // optString returns "" for a missing url, which is dropped just like an empty one; the
            // web page is opened with an empty title.
            String url = payload.optString("url");
            if (TextUtils.isEmpty(url)) {
                return;
            }

            Intent intent = WebIntentRouter.createIntent(
                    new WebIntentRouter.WebIntentBuilder(context).withUrl(url).withTitle(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.icon_app)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(text);

            PushIntents.notifyActivity(context, builder, intent, 0, bundle);
            manager.notify(0, builder.build());
        } else if (notifyType == NOTIFY_TYPE_BID) {
            // Bid pushes always play the yunma_bid tone, show the full text through BigTextStyle
            // and open the carrier postings page.
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.yunma_bid);

            Intent intent = PageIntents.carrierPostings(context);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setContentTitle(title).setContentText(text)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(false)
                    .setSmallIcon(R.drawable.icon_app)
                    .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                    .setSound(uri, AudioManager.STREAM_NOTIFICATION);

            PushIntents.notifyActivity(context, builder, intent, 0, bundle);

            manager.notify(NOTIFICATION_ID_BID, builder.build());
        }
    }

    /**
     * Returns true only when a process named exactly after the package has IMPORTANCE_FOREGROUND.
     * Other processes of the app are not counted, and a null process list counts as background.
     */
    private boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context
                .ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (context.getPackageName().equals(process.processName)
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Negative ids are ignored; an id of zero or more cancels the notification posted with that
     * id.
     */
    public static void cancelNotification(Context context, int id) {
        if (id >= 0) {
            NotificationManagerCompat.from(context).cancel(id);
        }
    }
}
