/*
 * Only constants here; the real JPushInterface also has static methods such as init.
 */
package cn.jpush.android.api;

/**
 * Stand-in for the JPush (JiGuang) push client's JPushInterface: only the broadcast action and
 * extra names an app's push receiver reads. No push service runs behind it; a receiver declared
 * for these actions gets broadcasts only from whoever sends them.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";

    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private JPushInterface() {
    }
}
