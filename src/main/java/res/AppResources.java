package res;

import com.fentadex.logistics.R;

/** Resource ids under the names the code reads them by; each field is the R value. */
public final class AppResources {
    public static final class AnimIds {
        public static final int FentaDexDialogBase = R.style.FentaDexDialogBase;
    }
    public static final class ColorIds {
        public static final int colorlist_comment_tag = R.color.colorlist_comment_tag;
    }
    public static final class DrawableIds {
        public static final int btn_orange2 = R.drawable.btn_orange2;
        public static final int icon_angry_mid = R.drawable.icon_angry_mid;
        public static final int icon_app = R.drawable.icon_app;
        public static final int icon_normal_mid = R.drawable.icon_normal_mid;
        public static final int icon_satisfy_mid = R.drawable.icon_satisfy_mid;
        public static final int img_default_avatar = R.drawable.img_default_avatar;
        public static final int sel_angry_middle = R.drawable.sel_angry_middle;
        public static final int sel_comment_tag = R.drawable.sel_comment_tag;
        public static final int sel_normal_middle = R.drawable.sel_normal_middle;
        public static final int sel_satisfy_middle = R.drawable.sel_satisfy_middle;
    }
    public static final class Drawables {
        public static final int btn_arrow_down = R.drawable.btn_arrow_down;
        public static final int btn_arrow_up = R.drawable.btn_arrow_up;
    }
    public static final class IdIds {
        public static final int ctv_bad = R.id.ctv_bad;
        public static final int ctv_good = R.id.ctv_good;
        public static final int ctv_middle = R.id.ctv_middle;
        public static final int et_comment = R.id.et_comment;
        public static final int fl_tag_flow = R.id.fl_tag_flow;
        public static final int iv_comment_emoji = R.id.iv_comment_emoji;
        public static final int iv_triangle = R.id.iv_triangle;
        public static final int pager_tag = R.id.pager_tag;
        public static final int ptv_cmt = R.id.ptv_cmt;
        public static final int riv_avatar = R.id.riv_avatar;
        public static final int tsl_comment = R.id.tsl_comment;
        public static final int tsl_dlg_comment = R.id.tsl_dlg_comment;
        public static final int tv_cargo_from = R.id.tv_cargo_from;
        public static final int tv_cargo_to = R.id.tv_cargo_to;
        public static final int tv_comment_size_hint = R.id.tv_comment_size_hint;
        public static final int tv_comment_tips = R.id.tv_comment_tips;
        public static final int tv_comment_type = R.id.tv_comment_type;
        public static final int tv_commit_comment = R.id.tv_commit_comment;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_not_comment = R.id.tv_not_comment;
        public static final int tv_submit_comment = R.id.tv_submit_comment;
        public static final int v_line1 = R.id.v_line1;
        public static final int v_line2 = R.id.v_line2;
        public static final int xwtitle = R.id.xwtitle;
    }
    public static final class Ids {
        public static final int captcha = R.id.captcha;
        public static final int coupon_toggle_holder = R.id.coupon_toggle_holder;
        public static final int dashline = R.id.dashline;
        public static final int error_captcha = R.id.error_captcha;
        public static final int error_commit = R.id.error_commit;
        public static final int input = R.id.input;
        public static final int iv_desc_toggle = R.id.iv_desc_toggle;
        public static final int iv_sel_flag = R.id.iv_sel_flag;
        public static final int ll_coupon_bottom = R.id.ll_coupon_bottom;
        public static final int ll_coupon_top = R.id.ll_coupon_top;
        public static final int ll_desc_holder = R.id.ll_desc_holder;
        public static final int smsFetcher = R.id.smsFetcher;
        public static final int submit = R.id.submit;
        public static final int tv_coupon_desc = R.id.tv_coupon_desc;
        public static final int tv_coupon_instruction = R.id.tv_coupon_instruction;
        public static final int tv_coupon_money = R.id.tv_coupon_money;
        public static final int tv_coupon_status = R.id.tv_coupon_status;
        public static final int tv_coupon_subtitle = R.id.tv_coupon_subtitle;
        public static final int tv_coupon_title = R.id.tv_coupon_title;
        public static final int tv_coupon_validity = R.id.tv_coupon_validity;
    }
    public static final class LayoutIds {
        public static final int activity_dialog_captcha = R.layout.activity_dialog_captcha;
        public static final int activity_dialog_id_verify = R.layout.activity_dialog_id_verify;
        public static final int activity_dialog_sms_verify = R.layout.activity_dialog_sms_verify;
        public static final int activity_share = R.layout.activity_share;
        public static final int activity_verify_share = R.layout.activity_verify_share;
        public static final int dialog_comment = R.layout.dialog_comment;
        public static final int dialog_verify_code_image = R.layout.dialog_verify_code_image;
        public static final int div_tag_points = R.layout.div_tag_points;
        public static final int fragment_comment = R.layout.fragment_comment;
        public static final int item_coupon_list = R.layout.item_coupon_list;
        public static final int layout_call_service_center = R.layout.layout_call_service_center;
        public static final int layout_comment_type = R.layout.layout_comment_type;
        public static final int layout_tag_select = R.layout.layout_tag_select;
        public static final int layout_tags_page = R.layout.layout_tags_page;
    }
    public static final class Strings {
        public static final int button_dialog_sms_verify_get_code = R.string.button_dialog_sms_verify_get_code;
        public static final int button_dialog_sms_verify_get_code_unable = R.string.button_dialog_sms_verify_get_code_unable;
    }
    public static final class StyleableIds {
        public static final int[] CommentTypeView = R.styleable.CommentTypeView;
        public static final int CommentTypeView_commentImage = R.styleable.CommentTypeView_commentImage;
        public static final int CommentTypeView_commentStr = R.styleable.CommentTypeView_commentStr;
    }
    public static final class ViewIds {
        public static final int btn = R.id.btn;
        public static final int tv_text = R.id.tv_text;
    }
    public static final class id {
        public static final int btn_back = R.id.btn_back;
        public static final int btn_close = R.id.btn_close;
        public static final int btn_ok = R.id.btn_ok;
        public static final int btn_refresh = R.id.btn_refresh;
        public static final int btn_share = R.id.btn_share;
        public static final int image_code = R.id.image_code;
        public static final int input_code = R.id.input_code;
        public static final int loading = R.id.loading;
    }
    public static final class string {
        public static final int alert_phone_invalidate = R.string.alert_phone_invalidate;
        public static final int alert_phone_not_null = R.string.alert_phone_not_null;
        public static final int btn_setting = R.string.btn_setting;
        public static final int cancel = R.string.cancel;
        public static final int hint_network_setting = R.string.hint_network_setting;
        public static final int hint_network_setting_manual = R.string.hint_network_setting_manual;
        public static final int hint_network_unavailable = R.string.hint_network_unavailable;
        public static final int loading = R.string.loading;
    }
    public static final class color {
        public static final int disableButtonTextColor = R.color.disableButtonTextColor;
        public static final int enableButtonTextColor = R.color.enableButtonTextColor;
    }
}
