/*
 * Holds action strings as interface constants, so they are implicitly public static final; all
 * share the com.fentadex.logistics prefix, followed by an action, broadcast or notification
 * segment.
 */
package com.fentadex.logistics.intent;

public interface IntentActions {
    public static final String welcomeAction = "com.fentadex.logistics.action.welcome";

    public static final String openInnerAppAction = "com.fentadex.logistics.broadcast.open_inner_app";

    public static final String clearNotificationAction = "com.fentadex.logistics.notification.clear";

    public static final String goodsPublishAction = "com.fentadex.logistics.broadcast.goods_publish";

    public static final String newOrderInfoAction = "com.fentadex.logistics.broadcast.new_order_info_comming";
}
