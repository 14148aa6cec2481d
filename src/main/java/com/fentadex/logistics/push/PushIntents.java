package com.fentadex.logistics.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.lorvonix.lib.push.PushChannel;

import java.util.ArrayList;

/**
 * Wraps the target intent in a proxy broadcast, so clicks and deletes pass through one receiver.
 * That receiver then dispatches the target as an activity, service or broadcast.
 */
public class PushIntents implements PushConstants {
    private static final String EXTRA_TARGET_TYPE = "intent.targetType";
    private static final String EXTRA_TARGET_INTENT = "intent.targetIntent";
    private static final String EXTRA_EXTRA = "intent.extra";

    /**
     * 附加 点击/删除 时跳转至Activity
     *
     * @param context Context
     * @param builder 通知构造
     * @param intent 目标Intent
     * @param requestCode Pending Intent的requestCode
     * @param extras 额外信息
     */
    public static void notifyActivity(Context context, NotificationCompat.Builder builder, Intent intent,
            int requestCode, Bundle extras) {
        attachIntents(context, builder, intent, PushTargetType.ACTIVITY, requestCode, extras);
    }

    /**
     * 附加 点击/删除 时跳转至Service
     *
     * @param context Context
     * @param builder 通知构造
     * @param intent 目标Intent
     * @param requestCode Pending Intent的requestCode
     * @param extras 额外信息
     */
    public static void notifyService(Context context, NotificationCompat.Builder builder, Intent intent,
            int requestCode, Bundle extras) {
        attachIntents(context, builder, intent, PushTargetType.SERVICE, requestCode, extras);
    }

    /**
     * 附加 点击/删除 时跳转至Broadcast
     *
     * @param context Context
     * @param builder 通知构造
     * @param intent 目标Intent
     * @param requestCode Pending Intent的requestCode
     * @param extras 额外信息
     */
    public static void notifyBroadcast(Context context, NotificationCompat.Builder builder, Intent intent,
            int requestCode, Bundle extras) {
        attachIntents(context, builder, intent, PushTargetType.BROADCAST, requestCode, extras);
    }

    /**
     * 附加 {@link NotificationCompat.Builder} 的 点击/删除 事件
     *
     * @param context Context
     * @param builder 通知构造
     * @param intent 目标Intent
     * @param targetType 目标Intent的派发类型
     * @param requestCode Pending Intent的requestCode
     * @param extras 额外信息
     */
    private static void attachIntents(Context context, NotificationCompat.Builder builder, Intent intent,
            @NonNull PushTargetType targetType, int requestCode, Bundle extras) {
        Intent proxyIntent = new Intent();
        proxyIntent.putExtra(EXTRA_TARGET_INTENT, intent);
        // Stored as an ordinal, so reordering PushTargetType changes how notifications already
        // showing are dispatched.
        proxyIntent.putExtra(EXTRA_TARGET_TYPE, targetType.ordinal());

        if (extras != null) {
            proxyIntent.putExtra(EXTRA_EXTRA, extras);
        }

        proxyIntent.setAction(PushIntents.ACTION_VIEW);
        // Explicit, so the broadcast reaches the manifest receiver on Android 8 and later.
        proxyIntent.setClass(context, PushProxyReceiver.class);
        // The copy keeps the same extras and differs only in action. The action is what keeps the
        // two PendingIntents apart even though they share requestCode.
        Intent deleteIntent = new Intent(proxyIntent);
        deleteIntent.setAction(PushIntents.ACTION_DELETE);

        PendingIntent viewIntent = PendingIntent
                .getBroadcast(context, requestCode, proxyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent delIntent = PendingIntent
                .getBroadcast(context, requestCode, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(viewIntent)
                .setDeleteIntent(delIntent);
    }

    /**
     * 获取目标Intent
     *
     * @param proxyIntent proxy intent
     * @return 目标Intent
     */
    public static Intent getTargetIntent(@NonNull Intent proxyIntent) {
        return proxyIntent.getParcelableExtra(EXTRA_TARGET_INTENT);
    }

    /**
     * 获取目标Intent的派发类型
     *
     * @param proxyIntent proxy intent
     * @return 目标Intent的派发类型
     */
    public static PushTargetType getTargetType(@NonNull Intent proxyIntent) {
        int ordinal = proxyIntent.getIntExtra(EXTRA_TARGET_TYPE, -1);
        // A missing or out-of-range ordinal gives null, so callers must handle null.
        if (ordinal < 0 || ordinal >= PushTargetType.values().length) {
            return null;
        }
        return PushTargetType.values()[ordinal];
    }

    public static Bundle getExtras(Intent proxyIntent) {
        return proxyIntent.getBundleExtra(EXTRA_EXTRA);
    }

    public static Bundle buildStatsBundle(int notifyType, String pushId, PushChannel pushChannel) {
        Bundle bundle = new Bundle();
        bundle.putInt(STAT_NOTIFY_TYPE, notifyType);
        bundle.putString(STAT_PUSH_ID, pushId);
        // pushChannel must not be null.
        bundle.putString(STAT_PUSH_CHANNEL, pushChannel.getConfigName());
        return bundle;
    }

    /**
     * Starts a batch of one under REPORT_BATCH; a null origin gives null.
     */
    public static Bundle wrapReport(Bundle origin) {
        if (origin == null) {
            return null;
        }
        Bundle report = new Bundle();
        ArrayList<Bundle> batch = new ArrayList<>();
        batch.add(origin);
        report.putParcelableArrayList(REPORT_BATCH, batch);
        return report;
    }

    /**
     * Appends to the batch in place and returns the same bundle, so batch [a, b] plus c gives [a,
     * b, c]. A null appendingExtras returns null. Extras without a batch are replaced by a new
     * batch holding only appendingExtras.
     */
    public static Bundle appendReport(Bundle extras, Bundle appendingExtras) {
        if (appendingExtras == null) {
            return null;
        }
        if (extras == null) {
            return wrapReport(appendingExtras);
        }
        ArrayList<Bundle> sources = extras.getParcelableArrayList(REPORT_BATCH);
        if (sources == null) {
            return wrapReport(appendingExtras);
        }
        ArrayList<Bundle> appending = new ArrayList<>();
        appending.addAll(sources);
        appending.add(appendingExtras);
        extras.putParcelableArrayList(REPORT_BATCH, appending);
        return extras;
    }

    /**
     * 配置范围合并货源
     *
     * @param bundle bundle
     * @param from 起点
     * @param to 终点
     * @return bundle
     */
    public static Bundle putCargoMerge(Bundle bundle, int from, int to) {
        // A null bundle gets a fresh one; otherwise the passed bundle is modified and returned.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt(CARGO_MERGE_START, from);
        bundle.putInt(CARGO_MERGE_END, to);
        return bundle;
    }

    /**
     * 通知派发的类型<p/>
     * 1、如果类型为 {@link PushTargetType#ACTIVITY} 则意味着{@link Intent}为Activity<p/>
     * 2、如果类型为 {@link PushTargetType#SERVICE} 则意味着{@link Intent}为Service<p/>
     * 3、如果类型为 {@link PushTargetType#BROADCAST} 则意味着{@link Intent}为Broadcast
     */
    public enum PushTargetType {
        /**
         * Order matters because it is sent as an ordinal; see attachIntents.
         */
        ACTIVITY, SERVICE, BROADCAST
    }
}
