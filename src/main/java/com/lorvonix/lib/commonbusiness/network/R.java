package com.lorvonix.lib.commonbusiness.network;

public final class R {
    public static final class IdResources {
        public static final int btn_cancel = 2131689642;
        public static final int btn_ok = 2131689644;
        public static final int img_split_line = 2131689643;
        public static final int info_icon = 2131689639;
        public static final int tv_msg = 2131689641;
        public static final int tv_title = 2131689640;
    }

    public static final class drawable {
        public static final int bg_button_with_bottom_round = 2130837625;
        public static final int bg_button_with_left_bottom_round = 2130837626;
        public static final int bg_button_with_right_bottom_round = 2130837627;
        public static final int bg_xw_alert_dialog = 2130837644;
    }

    public static final class layout {
        public static final int layout_xw_alert_dialog = 2130968981;
    }

    public static final class string {
        public static final int after = 2131230832;
        public static final int app_name = 2131230936;
        public static final int before = 2131230981;
        public static final int day = 2131231141;
        public static final int day2 = 2131231142;
        public static final int just_now = 2131231436;
        public static final int month = 2131231518;
        public static final int str_day = 2131231838;
        public static final int str_hour = 2131231839;
        public static final int str_minute = 2131231840;
        public static final int str_time_delimiter = 2131231841;
        public static final int time = 2131231898;
        public static final int time_year = 2131231901;
    }

    public static final class style {
        public static final int CustomDialog = 2131362023;
        public static final int XWDialogStyle = 2131362246;
    }
}
