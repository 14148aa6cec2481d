/*
 * Shared action names and extra keys for push notification intents and Bundles. Classes that
 * implement this interface can use the names without qualifying them.
 */
package com.fentadex.logistics.push;

public interface PushConstants {

    String ACTION_VIEW = "ymm.action.notification.view";

    String ACTION_DELETE = "ymm.action.notification.delete";

    String STAT_PUSH_ID = "statistics.pushId";

    String STAT_PUSH_CHANNEL = "statistics.pushChannel";

    String STAT_NOTIFY_TYPE = "statistics.notifyType";

    /**
     * 合并上报
     */
    String REPORT_BATCH = "report.batch";

    /**
     * 合并货源配置，合并范围的起点值
     */
    String CARGO_MERGE_START = "cargo.merge.start";

    /**
     * 合并货源配置，合并范围的结束值
     */
    String CARGO_MERGE_END = "cargo.merge.end";
}
