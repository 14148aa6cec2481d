/*
 * Holds shared constants: byte flags, picture widths, server result codes, user and client type
 * codes, analytics event names, intent extra keys and input-checking regular expressions. Nested
 * interfaces group related int and String values under their own names, so the same number can
 * mean different things in different groups.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class GlobalConsts {

    /**
     * Booleans are encoded as bytes here: 0 for false and 1 for true.
     */
    public static final byte FALSE = 0;
    public static final byte TRUE = 1;

    public static final int AVATAR_WIDTH = 180;
    public static final int MSG_PIC_WIDTH = 400;


    /**
     * Only 1 means success and 0 means a bad request; every other code is negative. The values are
     * not in numeric order, so check any new code against all existing ones to avoid a clash.
     */
    public interface SERVER_REQUEST_RESULT {
        int RESPONSE_ALREADY_DONE = -9;
        int RESPONSE_ALREADY_EXIST = -2;
        int RESPONSE_AUTHENTICATE_ERROR = -15;
        int RESPONSE_AUTHENTICATE_NUMBER_EXISTS = -16;  // 用户提现时，身份证已验证，但是手机号未找到
        int RESPONSE_NOT_AVAIBLE = -17;  // 用户提现时，账户被封控，不可用，需要不可冻结
        int RESPONSE_NOT_ENOUGH = -18;  // 用户提现时，提现金额超过最大提现金额
        int RESPONSE_BAD_REQUEST = 0;
        int RESPONSE_FILE_SIZE_ERROR = -11;                    //有权限，但文件不符合要求
        int RESPONSE_FILE_TRANSFER_ERROR = -7;
        int RESPONSE_FORCE_UPDATE = -14;
        int RESPONSE_FORMAT_ERROR = -5;
        int RESPONSE_INVILID_SIGNTURE = -201;
        int RESPONSE_NEED_SHOW_SERVER_MESSAGE = -9999;
        int RESPONSE_LOGIN_SPLIT_ERROR = -22;          // 新版登录在后续登录过程中出现问题，停止穿堂等操作
        int RESPONSE_NEED_UPGRADE = -19;
        int RESPONSE_NOT_EXIST = -10;                          //找不到
        int RESPONSE_NOT_SUPPORT = -21;                           // 不支持该登录接口
        int RESPONSE_NOT_VERIFY = -8;
        int RESPONSE_PAY_EXCEPTION = -202;
        int RESPONSE_PERMISSION_DENIED = -13;
        int RESPONSE_SERVER_QUERY_ERROR = -1;                 //接口错误
        int RESPONSE_SUCCESS = 1;
        int RESPONSE_TIMEOUT = -4;
        int RESPONSE_TOO_MUCH = -12;                            //超出限制，比如文件大小，邀请数量等
        int RESPONSE_USER_UNAUTHORIZED = -200;   // 用户异常
        int RESPONSE_VERIFY_ERROR = -3;
        int RESPONSE_WRONG_PASSWORD_OR_NAME = -6;                //用户名或者密码错误
    }

    public interface USER_TYPE {
        int TYPE_CARRIER = 1;        //车主
        int TYPE_CONSIGNORS = 2;     //货主
        int TYPE_COMPANY = 3;        //物流公司
    }

    /**
     * MSG_TYPE and MessageType are separate groups: 1 appears in both, while 2 and 4 each appear
     * in only one.
     */
    public interface MSG_TYPE{
        int TYPE_TRUCKS = 1;
        int TYPE_GOODS = 2;
    }

    public interface MessageType {
        int TYPE_NORMAL = 1;       //普通消息
        int TYPE_ASSIGNED = 4;       //配货单
    }

    public interface UMengEvent {
        String CALL_LINE = "callLine";
        String CALL_TRUCK = "callTruck";
        String CALL_GOODS = "callGoods";
        String SHAKE = "shake";
        String START_PUSH = "start_push";
        String STOP_PUSH = "stop_push";
        String MILEAGE_CALCULATE = "mileage_calculate";
        String SEARCH_VIOLATION = "search_violation";
        String ADD_FRIEND_FROM_LOCATION = "add_friend_from_location";
        String TELL_FRIEND_FROM_CONTACTS = "tell_friend_from_contacts";
        String PAY_MONEY = "pay_money";
        String ADD_SUBSCRIPTION = "add_subscription";
        String VIEW_MY_CARGO_PUSH = "view_personal_goods_announce";
    }

    /**
     * The values jump from 3 to 21, and 22 and 23 are unused, so the codes can't be treated as a
     * contiguous range.
     */
    public interface GLOBAL_CLIENT_TYPE {
        int SHIPPER = 1;        //货主
        int DRIVER = 2;         //车主
        int LINE = 3;           //专线
        int YUNMA_SHIPPER = 21;              //货主驾驶舱
        int YUNMA_JJR = 24;
        int YUNMA_FACTORY = 25;
    }

    /**
     * With SOURCE retention and no members or IntDef, this annotation is a marker only and is
     * dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface YmmClientType {

    }

    /**
     * All ten codes are distinct and fall between 1 and 13, with 3, 4 and 5 unused.
     */
    public interface YMM_CLIENT_TYPE{
        int APP_TYPE_ANDROID = 2;        //安卓专线客户端，包括现在车主端
        int APP_TYPE_ANDROID_DRIVER = 7; //安卓车主端，不包含货主
        int APP_TYPE_IPHONE_DRIVER = 9; //苹果车主端，不包含货主
        int APP_TYPE_IOS = 1;        //苹果
        int APP_TYPE_ANDROID_COMPANY = 10;//安卓专线
        int APP_TYPE_IOS_COMPANY = 11;//苹果专线
        int APP_TYPE_ANDROID_CARGO = 6;//安卓货主
        int APP_TYPE_IPHONE_CARGO = 8;//苹果货主
        int APP_TYPE_ANDROID_CRM = 12;//安卓crm
        int APP_TYPE_IOS_CRM = 13;//苹果crm

    }

    public interface REQUEST_URL{
        String URL_QUOTE = "quote";
        String URL_PAY_PAI_QUOTE = "paiquote";
        String URL_PAY_ORDER_QUOTE = "orderquote";
        String URL_SHAKE = "shake";
    }

    public interface CUSTOM_CLICK_EVENT{
        String INSURANCE = "insurance";         //保险
        String CALL_FROM_SEARCH_TRUCK = "call_from_search_truck";
        String CALL_FROM_SEARCH_CARGO = "call_from_search_cargo";
        String CALL_FROM_PARK = "call_from_park";
        String ADD_PARK = "add_park";
        String FILTER_PARK = "filter_park";
        String PRECISE_LOCATION = "precise_location";  //精准定位，只有司机有
        String REPUBLISH = "republish";//重发货源，只有货
        String REPUBLISH_SUCCESS = "republish_success";//重发货源成功，只有货
        String DELETE_CARGO = "delete_cargo";
        String CARGO_MORE_ADDRESS="cargo_more_address";
        String JPUSH_CARO_CLICK="jpush_cargo_click";

        String ADD_SUBSCRIBE="add_subscribe";
        String DELETE_SUBSCRIBE="delete_subscribe";
        String SEARCH_TRUCK="search_truck";
        String ASSIGN = "assign";   //配货，只有货主
    }

    public interface EVENT_TYPE{
        String EVENT_VIEW = "view";
        String EVENT_TAP = "tap";
    }


    public static final String SCAN_RESULT_TEXT = "scan_result_text";

    /**
     * Unlike the other constants, these keys are not final, so any code can reassign them at
     * runtime.
     */
    public static String KEY_ID = "KEY_ID";
    public static String KEY_FRIEND_NAME = "KEY_FRIEND_NAME";
    public static String KEY_FRIEND_TELEPHONE = "KEY_FRIEND_TELEPHONE";
    public static String KEY_POSITION_LATITUDE = "KEY_POSITION_LATITUDE";
    public static String KEY_POSITION_LONGITUDE = "KEY_POSITION_LONGITUDE";
    public static String KEY_LOCATE_TIME = "KEY_LOCATE_TIME";

    /**
     * This has no anchors, so String.matches requires the whole input to be 2 to 16 characters
     * other than line terminators, while Matcher.find would accept any longer text; "a" fails and
     * "ab" passes.
     */
    public static final String REGEX_USER_NAME = ".{2,16}";
    // 4个数字
    public static final String REGEX_VERIFY_CODE = "^[0-9]{4}$";
    // 6-16个字母, 数字, 下划线, .
    public static final String REGEX_PASSWORD = "^[a-zA-Z0-9_\\.]{6,16}$";
    // 邮箱
    public static final String REGEX_EMAIL = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

    // 11位手机号码
    public static final String REGEX_NUM = "^1[0-9]{10}$";
    /**
     * An optional +86 is followed by a 1 and exactly ten more digits, since {10,10} means exactly
     * ten.
     */
    public static final String REGEX_NUM_MIDDLE_RESTRICT = "^(\\+86)?1[0-9]{10,10}$";
    /**
     * These three patterns each check a fixed list of three-digit prefixes followed by eight
     * digits, which gives 11 digits in total.
     */
    public static final String REGEX_CHINA_MOBILE_TELEPHONE = "^1(3[4-9]|47|5[012789]|8[23478])\\d{8}$";
    public static final String REGEX_CHINA_UNION_TELEPHONE = "^1(3[0-2]|5[56]|8[56])\\d{8}$";
    public static final String REGEX_CHINA_TELCOM_TELEPHONE = "^18[09]\\d{8}$";
    // 以0开头的11或12位座机号码
    public static final String REGEX_LAND_LINES = "^0\\d{10,11}$";

    // 中文
    public static final String REGEX_CHINESE_NAME = "^[\u4e00-\u9fa5\\\u2022\u00b7.]{2,16}$";
    // 18位身份证号码
    public static final String REGEX_IDENTIFICATION = "^(\\d{6})(18|19|20)(\\d{2})([01]\\d)([012]\\d|3[01])(\\d{3})(\\d|X)$";
    // 车牌号
    public static final String REGEX_TRUCK_NUMBER = "^[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z0-9]{5}$";
    /**
     * The lazy .*? closes the first bracket at its earliest ]. Group 1 captures the digits of the
     * second bracket, which may be empty: "[shop][42]" gives "42".
     */
    public static final String REGEX_RECOGNISED_SHOP = "\\[.*?\\]\\[(\\d*)\\]";
}
