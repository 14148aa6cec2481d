/*
 * Holds int constants in nested classes laid out like Android's generated resource ids:
 * attributes, drawables, view ids, layouts and strings. MainAct reads its ids from a different R
 * class, not from this one.
 */
package com.tencent.mm.openapi;

public final class R2 {

    public static final class Attr {
    }

    public static final class Drawable2 {
        public static final int ic_launcher = 2130837504;
    }

    public static final class Id {
        public static final int error_tv = 2131034115;
        public static final int get_sign_btn = 2131034113;
        public static final int notice_tv = 2131034116;
        public static final int pkg_name_et = 2131034112;
        public static final int result_tv = 2131034114;
    }

    public static final class Layout {
        public static final int main = 2130903040;
    }

    public static final class StringRes2 {
        public static final int alert_msg = 2130968583;
        public static final int alert_title = 2130968582;
        public static final int app_name = 2130968577;
        public static final int btn_str = 2130968579;
        public static final int cancel = 2130968581;
        public static final int hello = 2130968576;
        public static final int hint = 2130968578;
        public static final int notice = 2130968584;
        public static final int ok = 2130968580;
    }
}
