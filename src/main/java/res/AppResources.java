/*
 * Maps the names the rest of the code uses onto generated R ids, grouped in nested holders, with
 * no logic beyond constants. A holder's name does not always match the R type behind it. Several
 * resource names appear in more than one holder with the same R value, so renaming or removing a
 * resource affects every holder that names it.
 */
package res;

import com.fentadex.logistics.R;

/** Resource ids under the names the code reads them by; each field is the R value. */
public final class AppResources {
    /**
     * Despite the holder's name, both values are style ids from R.style, not animation resources.
     */
    public static final class AnimIds {
        public static final int FentaDexDialogBase = R.style.FentaDexDialogBase;
        public static final int NobackDialog = R.style.NobackDialog;
    }
    /**
     * Colour ids from R.color. Colors and color hold further colour ids.
     */
    public static final class ColorIds {
        public static final int colorlist_comment_tag = R.color.colorlist_comment_tag;
        /**
         * The same value as Colors.my_color_1.
         */
        public static final int my_color_1 = R.color.my_color_1;
        public static final int my_color_7 = R.color.my_color_7;
        public static final int my_color_home_description = R.color.my_color_home_description;
    }
    /**
     * Drawable ids from R.drawable. Drawables and Icons hold more drawable ids, so a given
     * drawable may live in any of the three holders.
     */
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
        public static final int dj_liucheng_2 = R.drawable.dj_liucheng_2;
        public static final int dj_liucheng_3 = R.drawable.dj_liucheng_3;
        public static final int dj_nfc_pic = R.drawable.dj_nfc_pic;
        public static final int dj_usbq_pic = R.drawable.dj_usbq_pic;
        public static final int dj_xinlb_pic = R.drawable.dj_xinlb_pic;
        public static final int nfc_write_failure = R.drawable.nfc_write_failure;
        public static final int nfc_write_success = R.drawable.nfc_write_success;
        /**
         * A drawable id that shares only its name with R.drawable.progress; it is not a view id.
         */
        public static final int progress = R.drawable.progress;
    }
    /**
     * Two more R.drawable ids, kept apart from DrawableIds.
     */
    public static final class Drawables {
        public static final int btn_arrow_down = R.drawable.btn_arrow_down;
        public static final int btn_arrow_up = R.drawable.btn_arrow_up;
    }
    /**
     * View ids from R.id; IdIds, Ids, ViewIds, id and IdRes2 all hold R.id values. R.id is one
     * app-wide set, so the same id can name views in several layouts, and findViewById returns the
     * one inside the hierarchy it searches.
     */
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
        /**
         * The same R.id.title as Ids.title and IdRes2.title.
         */
        public static final int title = R.id.title;
        public static final int text = R.id.text;
        public static final int image = R.id.image;
        public static final int button = R.id.button;
        public static final int exit = R.id.exit;
    }
    /**
     * The largest R.id holder. A few of its names repeat in ViewIds and IdRes2 with equal values.
     */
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
        public static final int RelativeLayout_Image = R.id.RelativeLayout_Image;
        public static final int address = R.id.address;
        public static final int auto = R.id.auto;
        public static final int billinfo = R.id.billinfo;
        public static final int bottomtv = R.id.bottomtv;
        public static final int btnAdd = R.id.btnAdd;
        public static final int btnCancle = R.id.btnCancle;
        public static final int btnOrderCancel = R.id.btnOrderCancel;
        public static final int btnOrderPay = R.id.btnOrderPay;
        public static final int btnSelect = R.id.btnSelect;
        public static final int cancel = R.id.cancel;
        public static final int card_no = R.id.card_no;
        public static final int card_size = R.id.card_size;
        public static final int content = R.id.content;
        public static final int cph = R.id.cph;
        public static final int createTime = R.id.createTime;
        public static final int defaultImage = R.id.defaultImage;
        public static final int empty = R.id.empty;
        public static final int fapiaoinfo = R.id.fapiaoinfo;
        public static final int head_back = R.id.head_back;
        public static final int imageState = R.id.imageState;
        public static final int input_ok = R.id.input_ok;
        public static final int input_text = R.id.input_text;
        public static final int isCheck = R.id.isCheck;
        public static final int jiantou_right = R.id.jiantou_right;
        public static final int layout_button = R.id.layout_button;
        public static final int layout_etc = R.id.layout_etc;
        public static final int layout_recharege = R.id.layout_recharege;
        /**
         * The same value as IdRes2.left_btn.
         */
        public static final int left_btn = R.id.left_btn;
        public static final int listview1 = R.id.listview1;
        public static final int loading_view = R.id.loading_view;
        public static final int mianOrderNo = R.id.mianOrderNo;
        public static final int my_viewpage = R.id.my_viewpage;
        public static final int myetcnote = R.id.myetcnote;
        /**
         * The same value as ViewIds.mylistview.
         */
        public static final int mylistview = R.id.mylistview;
        public static final int nobill = R.id.nobill;
        public static final int pay = R.id.pay;
        /**
         * The same value as IdRes2.progress_layout.
         */
        public static final int progress_layout = R.id.progress_layout;
        public static final int progress_text = R.id.progress_text;
        public static final int relat1 = R.id.relat1;
        public static final int right_btn = R.id.right_btn;
        public static final int root_layout = R.id.root_layout;
        public static final int scrolayout_content = R.id.scrolayout_content;
        public static final int setting_title = R.id.setting_title;
        public static final int state = R.id.state;
        public static final int state_content = R.id.state_content;
        public static final int suggestion_list = R.id.suggestion_list;
        public static final int title = R.id.title;
        public static final int total_money = R.id.total_money;
        public static final int tv_line = R.id.tv_line;
        public static final int txtActualPaymentAmount = R.id.txtActualPaymentAmount;
        public static final int txtEtCode = R.id.txtEtCode;
        public static final int txtName = R.id.txtName;
        public static final int txtOrderAmount = R.id.txtOrderAmount;
        public static final int txtOrderDesc = R.id.txtOrderDesc;
        public static final int txtOrderState = R.id.txtOrderState;
        public static final int txtOrderTime = R.id.txtOrderTime;
        public static final int txtPlateNum = R.id.txtPlateNum;
        public static final int txtRedPackageAmount = R.id.txtRedPackageAmount;
        public static final int txtShip = R.id.txtShip;
        public static final int txt_etc = R.id.txt_etc;
        public static final int txt_recharege = R.id.txt_recharege;
        /**
         * The same value as ViewIds.txt_ship.
         */
        public static final int txt_ship = R.id.txt_ship;
        public static final int user_name = R.id.user_name;
        public static final int user_phone = R.id.user_phone;
        public static final int record_header = R.id.record_header;
        public static final int record_entry = R.id.record_entry;
        public static final int record_exit = R.id.record_exit;
        public static final int record_balance = R.id.record_balance;
    }
    /**
     * Layout ids from R.layout, for the places where a screen, dialog or list item is inflated.
     */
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
        public static final int address_detail = R.layout.address_detail;
        public static final int address_item = R.layout.address_item;
        public static final int addresslist = R.layout.addresslist;
        public static final int amount_item = R.layout.amount_item;
        public static final int etc_item = R.layout.etc_item;
        public static final int etc_list = R.layout.etc_list;
        public static final int garvimex_input_auto = R.layout.garvimex_input_auto;
        public static final int garvimex_order_item = R.layout.garvimex_order_item;
        public static final int garvimex_order_list = R.layout.garvimex_order_list;
        public static final int garvimex_product_list = R.layout.garvimex_product_list;
        public static final int layout_order_details = R.layout.layout_order_details;
        public static final int layout_quancun_home = R.layout.layout_quancun_home;
        public static final int layout_quancun_nfc = R.layout.layout_quancun_nfc;
        public static final int layout_readnfc = R.layout.layout_readnfc;
        public static final int opencardetc = R.layout.opencardetc;
        public static final int precharge_etc_new = R.layout.precharge_etc_new;
        public static final int select_etc_channel = R.layout.select_etc_channel;
        public static final int tlayout_order_details_itme = R.layout.tlayout_order_details_itme;
        public static final int dialog_quincy_titled_text_button = R.layout.dialog_quincy_titled_text_button;
        public static final int dialog_quincy_titled_text = R.layout.dialog_quincy_titled_text;
        public static final int dialog_quincy_text_button = R.layout.dialog_quincy_text_button;
        public static final int dialog_quincy_text = R.layout.dialog_quincy_text;
        public static final int dialog_quincy_pic_button = R.layout.dialog_quincy_pic_button;
        public static final int dialog_quincy_pic = R.layout.dialog_quincy_pic;
        public static final int etcdevices_item = R.layout.etcdevices_item;
        public static final int sing_text_leftdrawble = R.layout.sing_text_leftdrawble;
        public static final int garvimex_record_item = R.layout.garvimex_record_item;
    }
    /**
     * String ids from R.string. The holders string and StringIds hold more.
     */
    public static final class Strings {
        public static final int button_dialog_sms_verify_get_code = R.string.button_dialog_sms_verify_get_code;
        public static final int button_dialog_sms_verify_get_code_unable = R.string.button_dialog_sms_verify_get_code_unable;
    }
    /**
     * Styleable entries work as a pair: CommentTypeView is the attribute array passed to
     * obtainStyledAttributes, and the two ints are indexes into the TypedArray it returns.
     */
    public static final class StyleableIds {
        /**
         * The array R generated; the index constants below refer to positions in its order.
         */
        public static final int[] CommentTypeView = R.styleable.CommentTypeView;
        /**
         * The position of commentImage within CommentTypeView's TypedArray.
         */
        public static final int CommentTypeView_commentImage = R.styleable.CommentTypeView_commentImage;
        /**
         * The position of commentStr within the same TypedArray.
         */
        public static final int CommentTypeView_commentStr = R.styleable.CommentTypeView_commentStr;
    }
    /**
     * More R.id values. btn_submit, progressImage, txt_address and txt_name also appear in IdRes2,
     * and mylistview and txt_ship in Ids, always with equal values.
     */
    public static final class ViewIds {
        public static final int btn = R.id.btn;
        public static final int tv_text = R.id.tv_text;
        public static final int addaddress = R.id.addaddress;
        public static final int btn_add = R.id.btn_add;
        public static final int btn_etc = R.id.btn_etc;
        public static final int btn_gohome = R.id.btn_gohome;
        /**
         * The same value as IdRes2.btn_submit.
         */
        public static final int btn_submit = R.id.btn_submit;
        public static final int changeDevice = R.id.changeDevice;
        public static final int checkBox1 = R.id.checkBox1;
        public static final int edit_1 = R.id.edit_1;
        public static final int edit_2 = R.id.edit_2;
        public static final int edit_3 = R.id.edit_3;
        public static final int edit_4 = R.id.edit_4;
        public static final int edit_5 = R.id.edit_5;
        public static final int imageProgress = R.id.imageProgress;
        public static final int image_1 = R.id.image_1;
        public static final int image_ship = R.id.image_ship;
        public static final int kefu = R.id.kefu;
        public static final int layout_2 = R.id.layout_2;
        public static final int line3 = R.id.line3;
        public static final int listView = R.id.listView;
        public static final int moren = R.id.moren;
        public static final int mylist = R.id.mylist;
        public static final int mylistview = R.id.mylistview;
        public static final int noCardCharge = R.id.noCardCharge;
        /**
         * The same value as IdRes2.progressImage.
         */
        public static final int progressImage = R.id.progressImage;
        public static final int txt_4 = R.id.txt_4;
        /**
         * The same value as IdRes2.txt_address.
         */
        public static final int txt_address = R.id.txt_address;
        /**
         * The same value as IdRes2.txt_name.
         */
        public static final int txt_name = R.id.txt_name;
        public static final int txt_postcode = R.id.txt_postcode;
        public static final int txt_state = R.id.txt_state;
        public static final int txt_tele = R.id.txt_tele;
        public static final int viewLine = R.id.viewLine;
        public static final int image_ico = R.id.image_ico;
        public static final int txt_1 = R.id.txt_1;
        public static final int txt_2 = R.id.txt_2;
        public static final int txt_ship = R.id.txt_ship;
        public static final int view_line = R.id.view_line;
    }
    /**
     * Named in lower case like R's own nested class. id.btn_back here equals R.id.btn_back, so a
     * reference resolves to the same number either way.
     */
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
    /**
     * Named in lower case like R.string, and each value equals the R.string field of the same
     * name.
     */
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
    /**
     * Colour ids under R's lower-case style of name.
     */
    public static final class color {
        public static final int disableButtonTextColor = R.color.disableButtonTextColor;
        public static final int enableButtonTextColor = R.color.enableButtonTextColor;
    }
    /**
     * Holds my_color_1 again, with the same value as ColorIds.my_color_1.
     */
    public static final class Colors {
        public static final int my_color_1 = R.color.my_color_1;
    }
    /**
     * Further R.drawable ids, under a third drawable holder.
     */
    public static final class Icons {
        public static final int dl_picgroud_icon = R.drawable.dl_picgroud_icon;
        public static final int layout_border_circle = R.drawable.layout_border_circle;
        public static final int layout_border_circle_green = R.drawable.layout_border_circle_green;
        public static final int layout_border_circle_green_border = R.drawable.layout_border_circle_green_border;
        public static final int prompt_delete = R.drawable.prompt_delete;
        public static final int recharge_result_failure = R.drawable.recharge_result_failure;
        public static final int recharge_result_success = R.drawable.recharge_result_success;
        public static final int rechargeing_ico = R.drawable.rechargeing_ico;
        public static final int zhifubao_ico = R.drawable.zhifubao_ico;
        public static final int wallet_card_ico = R.drawable.wallet_card_ico;
    }
    /**
     * Another R.id holder. Names it shares with Ids and ViewIds carry the same values there.
     */
    public static final class IdRes2 {
        public static final int brand = R.id.brand;
        public static final int btn_submit = R.id.btn_submit;
        public static final int businessLicence = R.id.businessLicence;
        public static final int button_amount = R.id.button_amount;
        public static final int carBusiType = R.id.carBusiType;
        public static final int carColor = R.id.carColor;
        public static final int carModel = R.id.carModel;
        public static final int certificate = R.id.certificate;
        public static final int customerType = R.id.customerType;
        public static final int editName = R.id.editName;
        public static final int edt_other = R.id.edt_other;
        public static final int identificationCardId = R.id.identificationCardId;
        public static final int identificationCardPic = R.id.identificationCardPic;
        public static final int identificationCardPicBack = R.id.identificationCardPicBack;
        public static final int imageDelete = R.id.imageDelete;
        public static final int layout_etcno = R.id.layout_etcno;
        public static final int layout_head = R.id.layout_head;
        public static final int layout_invoice = R.id.layout_invoice;
        public static final int left_btn = R.id.left_btn;
        public static final int linear_other = R.id.linear_other;
        public static final int modelAttr = R.id.modelAttr;
        public static final int my_gridview = R.id.my_gridview;
        public static final int phone = R.id.phone;
        public static final int plateColor = R.id.plateColor;
        public static final int plateNum = R.id.plateNum;
        public static final int prechargeProgressRelative = R.id.prechargeProgressRelative;
        public static final int prechargeiKowenList = R.id.prechargeiKowenList;
        public static final int progressImage = R.id.progressImage;
        public static final int progress_layout = R.id.progress_layout;
        public static final int radioDianzi = R.id.radioDianzi;
        public static final int radioGroupInvoice = R.id.radioGroupInvoice;
        public static final int radioZhizhi = R.id.radioZhizhi;
        public static final int relativeBusiType = R.id.relativeBusiType;
        public static final int relativecarColor = R.id.relativecarColor;
        public static final int relativecarModel = R.id.relativecarModel;
        public static final int relativecustomerType = R.id.relativecustomerType;
        public static final int relativeplateColor = R.id.relativeplateColor;
        public static final int scrollView1 = R.id.scrollView1;
        public static final int submmit = R.id.submmit;
        public static final int switch1 = R.id.switch1;
        /**
         * The same R.id.title as Ids.title and IdIds.title.
         */
        public static final int title = R.id.title;
        public static final int txtMobile = R.id.txtMobile;
        public static final int txt_address = R.id.txt_address;
        public static final int txt_carno = R.id.txt_carno;
        public static final int txt_etc_no = R.id.txt_etc_no;
        public static final int txt_etc_title = R.id.txt_etc_title;
        public static final int txt_invoice = R.id.txt_invoice;
        public static final int txt_name = R.id.txt_name;
        public static final int txt_tip = R.id.txt_tip;
        public static final int txt_total = R.id.txt_total;
        public static final int vehicleHeadPIc = R.id.vehicleHeadPIc;
    }
    /**
     * A single R.string id, kept apart from Strings and string.
     */
    public static final class StringIds {
        public static final int etc_write_faile = R.string.etc_write_faile;
    }
    /**
     * The only raw resource id here, taken from R.raw.cer.
     */
    public static final class raw {
        public static final int cer = R.raw.cer;
    }
}
