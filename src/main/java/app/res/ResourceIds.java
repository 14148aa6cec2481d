/*
 * Hard-coded int identifiers, grouped by kind into nested static classes. As static final
 * primitives with literal values, they are compile-time constants that the compiler copies into
 * every class that uses them. A changed value therefore takes effect only after those classes are
 * recompiled. Being constants, they can also serve as case labels in a switch.
 */
package app.res;

/**
 * Declared final and has only static members; callers reach the groups by qualified name, for
 * example ResourceIds.StringRes.app_ok.
 */
public final class ResourceIds {

    /**
     * Group with one constant, read as ResourceIds.MiscRes.navpage.
     */
    public static final class MiscRes {
        public static final int navpage = 2131558559;
    }

    /**
     * Its single field differs from the one in MiscRes only by letter case, so the qualifying
     * group name keeps them apart.
     */
    public static final class IdRes {
        public static final int NavPage = 2131362038;
    }

    /**
     * Two layout constants; each is independent of the other.
     */
    public static final class LayoutRes {
        public static final int entry = 2130968772;
        public static final int pay_result = 2130969028;
    }

    /**
     * Group with one drawable constant.
     */
    public static final class DrawableRes {
        public static final int ic_launcher = 2130838050;
    }

    /**
     * Largest group. Each field is a separate constant, so adding, removing or renaming one leaves
     * the others and their users untouched, apart from the callers that name the changed field.
     */
    public static final class StringRes {
        public static final int hello = 2131231336;
        public static final int app_tip = 2131230944;
        public static final int app_find = 2131230934;
        public static final int app_set = 2131230942;
        public static final int app_save = 2131230940;
        public static final int app_cancel = 2131230930;
        public static final int app_ok = 2131230938;
        public static final int app_continue = 2131230931;
        public static final int app_share = 2131230943;
        public static final int app_send = 2131230941;
        public static final int app_back = 2131230929;
        public static final int app_prevstep = 2131230939;
        public static final int app_nextstep = 2131230937;
        public static final int app_finish = 2131230935;
        public static final int app_delete = 2131230932;
        public static final int app_edit = 2131230933;
        public static final int enter = 2131231185;
        public static final int reg = 2131231735;
        public static final int fmt_justnow = 2131231264;
        public static final int fmt_in60min = 2131231263;
        public static final int fmt_datetime = 2131231259;
        public static final int fmt_date = 2131231258;
        public static final int fmt_pre_yesterday = 2131231270;
        public static final int fmt_longdate = 2131231265;
        public static final int fmt_patime = 2131231269;
        public static final int fmt_longtime = 2131231266;
        public static final int fmt_dawn = 2131231260;
        public static final int fmt_morning = 2131231267;
        public static final int fmt_afternoon = 2131231257;
        public static final int fmt_noon = 2131231268;
        public static final int fmt_evening = 2131231261;
        public static final int fmt_iap_err = 2131231262;
        public static final int applet_secimg_title = 2131230949;
        public static final int applet_secimg_change = 2131230948;
        public static final int applet_seccode_fail_tip = 2131230946;
        public static final int applet_seccode_tip = 2131230947;
        public static final int launch_wx = 2131231444;
        public static final int launch_from_wx = 2131231443;
        public static final int show_from_wx_title = 2131231816;
        public static final int goto_fav = 2131231320;
        public static final int goto_send = 2131231322;
        public static final int send_to_wx_title = 2131231798;
        public static final int get_from_wx_title = 2131231289;
        public static final int check_timeline_supported = 2131231058;
        public static final int goto_pay = 2131231321;
        public static final int pay_by_wx = 2131231608;
        public static final int pay_by_wx_title = 2131231609;
        public static final int pay_by_wxap = 2131231610;
        public static final int input_package_value = 2131231415;
        public static final int get_prepayid_succ = 2131231293;
        public static final int get_prepayid_fail = 2131231292;
        public static final int getting_prepayid = 2131231300;
        public static final int input_sign = 2131231421;
        public static final int paying = 2131231628;
        public static final int pay_result_tip = 2131231618;
        public static final int pay_result_callback_msg = 2131231617;
        public static final int get_access_token_succ = 2131231286;
        public static final int get_access_token_fail = 2131231285;
        public static final int getting_access_token = 2131231298;
        public static final int input_reqkey = 2131231420;
        public static final int check_pay = 2131231057;
        public static final int errcode_unknown = 2131231192;
        public static final int errcode_cancel = 2131231189;
        public static final int errcode_deny = 2131231190;
        public static final int errcode_success = 2131231191;
    }
}
