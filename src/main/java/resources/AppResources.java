/*
 * Sorts the app's resource ids by kind into nested classes: colours, view ids, layouts, the
 * UserInfoBar styleable and step pictures, plus ColorIds and IdRes2 with more colour and view ids.
 * Each field only reads the R constant of the same name, so code that needs a new resource needs a
 * new field here, and a name that R lacks fails the build. The resource build regenerates R ids,
 * and they can change from one build to the next. These numbers are therefore for lookups at run
 * time, not for saving.
 */
package resources;

import com.fentadex.logistics.R;

/** Resource ids under the names the code reads them by; each field is the R value. */
public final class AppResources {
    /**
     * stepViewColorPassed, stepViewColorCurrent and stepViewColorForward follow the same passed,
     * current and forward naming as the step pictures in Drawables.
     */
    public static final class Colors {
        public static final int colorDivider = R.color.colorDivider;
        public static final int colorPrimary = R.color.colorPrimary;
        public static final int stepViewColorCurrent = R.color.stepViewColorCurrent;
        public static final int stepViewColorForward = R.color.stepViewColorForward;
        public static final int stepViewColorPassed = R.color.stepViewColorPassed;
        public static final int textColorPrimary = R.color.textColorPrimary;
    }
    /**
     * View ids from R.id. R gives each id name one value for the whole app, so a name such as
     * tv_name resolves to the same number in every layout that declares it. Which view
     * findViewById returns depends on the layout that was inflated.
     */
    public static final class Ids {
        public static final int cb_choice = R.id.cb_choice;
        public static final int complain_block = R.id.complain_block;
        public static final int empty_order = R.id.empty_order;
        public static final int et_complain_content = R.id.et_complain_content;
        public static final int icon_step = R.id.icon_step;
        public static final int input_fee = R.id.input_fee;
        public static final int item_end = R.id.item_end;
        public static final int item_freight = R.id.item_freight;
        public static final int item_info = R.id.item_info;
        public static final int item_name = R.id.item_name;
        public static final int item_start = R.id.item_start;
        public static final int item_telephone = R.id.item_telephone;
        public static final int iv_arrow_more = R.id.iv_arrow_more;
        public static final int left_indicator = R.id.left_indicator;
        public static final int list_complain_choice = R.id.list_complain_choice;
        public static final int ptr_order = R.id.ptr_order;
        public static final int right_indicator = R.id.right_indicator;
        public static final int riv_pic = R.id.riv_pic;
        public static final int rv_pics = R.id.rv_pics;
        public static final int step_view_indicator = R.id.step_view_indicator;
        public static final int tv_action = R.id.tv_action;
        public static final int tv_auth_state = R.id.tv_auth_state;
        public static final int tv_balance = R.id.tv_balance;
        public static final int tv_choice = R.id.tv_choice;
        public static final int tv_commit = R.id.tv_commit;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_hint = R.id.tv_hint;
        public static final int tv_key = R.id.tv_key;
        public static final int tv_money = R.id.tv_money;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_pic_name = R.id.tv_pic_name;
        public static final int tv_status_hint = R.id.tv_status_hint;
        public static final int tv_step_title = R.id.tv_step_title;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_type = R.id.tv_type;
        public static final int tv_value = R.id.tv_value;
        public static final int tv_with_draw = R.id.tv_with_draw;
        public static final int type_holder = R.id.type_holder;
        /**
         * v_bottomLine and v_bottom_line are two separate ids. A lookup must use the spelling its
         * layout declares, otherwise findViewById finds nothing and returns null.
         */
        public static final int v_bottomLine = R.id.v_bottomLine;
        public static final int v_bottom_line = R.id.v_bottom_line;
        public static final int xwtitle = R.id.xwtitle;
    }
    /**
     * R.layout values for inflating whole layouts; they are a different kind of id from those in
     * Ids and are not view ids.
     */
    public static final class LayoutIds {
        public static final int activity_complain_trade = R.layout.activity_complain_trade;
        public static final int activity_complain_user = R.layout.activity_complain_user;
        public static final int block_complain_common = R.layout.block_complain_common;
        public static final int block_picture_display = R.layout.block_picture_display;
        public static final int fragment_ptrlist_page = R.layout.fragment_ptrlist_page;
        public static final int header_auth_fail = R.layout.header_auth_fail;
        public static final int header_auth_status = R.layout.header_auth_status;
        public static final int item_account_list = R.layout.item_account_list;
        public static final int item_complain_choice = R.layout.item_complain_choice;
        public static final int item_normal_text = R.layout.item_normal_text;
        public static final int item_picture_display = R.layout.item_picture_display;
        public static final int layout_account_balance = R.layout.layout_account_balance;
        public static final int layout_step_view = R.layout.layout_step_view;
        public static final int layout_user_info_bar = R.layout.layout_user_info_bar;
        public static final int cardetcno = R.layout.cardetcno;
    }
    /**
     * UserInfoBar is the attribute array to pass to obtainStyledAttributes. Each UserInfoBar_ int
     * is an index into the TypedArray that call returns, not an attribute id; for example,
     * getString(UserInfoBar_infoKey) reads the infoKey attribute.
     */
    public static final class Styleable {
        public static final int[] UserInfoBar = R.styleable.UserInfoBar;
        public static final int UserInfoBar_infoKey = R.styleable.UserInfoBar_infoKey;
        public static final int UserInfoBar_infoLineStyle = R.styleable.UserInfoBar_infoLineStyle;
        public static final int UserInfoBar_infoValue = R.styleable.UserInfoBar_infoValue;
        public static final int UserInfoBar_infoValueEditable = R.styleable.UserInfoBar_infoValueEditable;
    }
    /**
     * Seven step pictures: step 1 has no forward picture and step 3 has no passed one, so code
     * that picks a picture by step and state has only these pairs to choose from.
     */
    public static final class Drawables {
        public static final int pic_step1_current = R.drawable.pic_step1_current;
        public static final int pic_step1_passed = R.drawable.pic_step1_passed;
        public static final int pic_step2_current = R.drawable.pic_step2_current;
        public static final int pic_step2_forward = R.drawable.pic_step2_forward;
        public static final int pic_step2_passed = R.drawable.pic_step2_passed;
        public static final int pic_step3_current = R.drawable.pic_step3_current;
        public static final int pic_step3_forward = R.drawable.pic_step3_forward;
    }
    /**
     * Same value as color.my_color_1 in resource.AppResources.
     */
    public static final class ColorIds {
        public static final int my_color_1 = R.color.my_color_1;
    }
    /**
     * More view ids from R.id, kept apart from Ids but resolved the same way, each value shared by
     * every layout that declares that name.
     */
    public static final class IdRes2 {
        public static final int btnSave = R.id.btnSave;
        public static final int btnSubmit = R.id.btnSubmit;
        public static final int edit_etcno = R.id.edit_etcno;
        public static final int edit_etcnote = R.id.edit_etcnote;
        public static final int isDefault = R.id.isDefault;
        public static final int layoutAutoReadCard = R.id.layoutAutoReadCard;
        public static final int layout_name = R.id.layout_name;
        public static final int layout_platno = R.id.layout_platno;
        public static final int remarkLayout = R.id.remarkLayout;
        public static final int txtName = R.id.txtName;
        public static final int txtPlatNo = R.id.txtPlatNo;
    }
}
