/*
 * Holds one hard-coded integer constant, app_name, grouped under StringRes.
 */
package app.unionpay;

public final class UnionPayResources {
    public static final class StringRes {
        public static final int app_name = 2131230936;
    }
}
