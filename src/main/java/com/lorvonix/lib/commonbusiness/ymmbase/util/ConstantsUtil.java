/*
 * Holds shared constants: size and count limits, intent and storage key strings, regex patterns
 * for validating user input, and integer code sets grouped into nested interfaces. Nothing here
 * holds logic or state except the KEY_ strings near the end, which are not final. Code elsewhere
 * compares server, intent or event values against these numbers, so a value here must match what
 * the other side sends or expects. The one annotation type, YmmClientType, lets lint check int
 * parameters against the client-type codes.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Every member is static, so callers use it as ConstantsUtil.X, and final stops subclassing.
 */
public final class ConstantsUtil {

	public final static int REQUEST_LIMIT = 10;

	/**
	 * REQUEST_TRUCK_LIMIT is 20, twice REQUEST_LIMIT, so the two limits cannot be swapped for each
	 * other.
	 */
	public final static int REQUEST_TRUCK_LIMIT = 20;

	public final static int SUBSCRIBE_LINES_LIMIT = 10;

	public final static String VERSION_BEAN = "version_bean";

	public final static String SCAN_RESULT_TEXT = "scan_result_text";

	public static final String REGEX_CHINESE_NAME = "^[\u4e00-\u9fa5\\.·]{2,16}$";

	/**
	 * 6-16位密码，支持字母、数字、下划线、英文句号的组合
	 */
	public static final String REGEX_PASSWORD = "^[a-zA-Z0-9_\\.]{6,16}$";

	/**
	 * Only exactly four ASCII digits pass: "0123" passes, "123" and "12345" fail.
	 */
	public static final String REGEX_VERIFY_CODE = "^[0-9]{4}$";

	/**
	 * Matches 11 digits: a 1, one of the listed two-digit groups, then 8 more digits; 13412345678
	 * splits as 1, 34, 12345678 and passes, while 13312345678 fails here.
	 */
	public static final String REGEX_CHINA_MOBILE_TELEPHONE = "^1(3[4-9]|47|5[012789]|8[23478])\\d{8}$";
	/**
	 * Only 180 or 189 followed by 8 digits passes, for 11 digits in all.
	 */
	public static final String REGEX_CHINA_TELCOM_TELEPHONE = "^18[09]\\d{8}$";

	/**
	 * Accepts the prefixes 130, 131, 132, 155, 156, 185 and 186, each followed by 8 digits.
	 */
	public static final String REGEX_CHINA_UNION_TELEPHONE = "^1(3[0-2]|5[56]|8[56])\\d{8}$";

	/**
	 * 手机号（包括无86的号码）
	 */
	public static final String REGEX_NUM = "^1[0-9]{10}$";

	/**
	 * 手机号(包括有86的号码)
	 */
	public static final String REGEX_NUM_MIDDLE_RESTRICT = "^(\\+86)?1[0-9]{10,10}$";
	/**
	 * Has no ^ or $ anchors, so String.matches needs the whole input to be 2 to 16 non-newline
	 * characters, but Matcher.find would accept any input holding two such characters in a row.
	 */
	public static final String REGEX_USER_NAME = ".{2,16}";
	/**
	 * 座机号码
	 */
	public static final String REGEX_LAND_LINES = "^0\\d{10,11}$";
	public static final String REGEX_EMAIL = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

	/**
	 * Matches 18 characters: 6 digits, a century of 18, 19 or 20, two year digits, a month of
	 * [01]\d, a day of [012]\d or 3[01], 3 digits, and a final digit or uppercase X; it checks
	 * shape only, not whether the date exists.
	 */
	public static final String REGEX_IDENTIFICATION = "^(\\d{6})(18|19|20)(\\d{2})([01]\\d)([012]\\d|3[01])(\\d{3})(\\d|X)$";

	/**
	 * Exactly 7 characters: one CJK ideograph, one uppercase letter, then five uppercase letters
	 * or digits.
	 */
	public static final String REGEX_TRUCK_NUMBER = "^[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z0-9]{5}$";

	/**
	 * The lazy .*? stops the first bracket pair from running into the second; on "[shop][123]"
	 * group 1 is "123", and "[shop][]" still matches with an empty group 1.
	 */
	public static final String REGEX_RECOGNISED_SHOP = "\\[.*?\\]\\[(\\d*)\\]";

	/**
	 * Flags sent as a byte use 1 for true and 0 for false.
	 */
	public final static byte TRUE = 1;
	public final static byte FALSE = 0;

	public final static int AVATAR_WIDTH = 180;
	public final static int AVATAR_HIGHT = 180;
	public final static int BUSINESS_CARD_SIZE = 400;
	public final static int DRIVING_LICENSE_SIZE = 480;
	public final static int MSG_PIC_WIDTH = 400;
	public final static int MSG_PIC_HIGHT = 400;

	/**圆形头像的宽度**/
	public final static int ROUND_AVATAR_WIDTH = 128;
	public final static String YMM_PHONE = "4000000000";

	/**
	 * 运满满消息类型
	 *
	 */
	public interface MessageType {
		/**
		 * 常规消息
		 */
		int TYPE_NORMAL = 1;
		int TYPE_ASSIGNED = 4;
	}

	/**
	 * 失败原因code定义
	 */
	public interface SERVER_REQUEST_RESULT {
		/** 与服务器通信时发生异常 **/
		int RESPONSE_SERVER_QUERY_ERROR = -1;
		int RESPONSE_BAD_REQUEST = 0;
		int RESPONSE_ALREADY_EXIST = -2;
		int RESPONSE_VERIFY_ERROR = -3;
		int RESPONSE_TIMEOUT = -4;
		int RESPONSE_FORMAT_ERROR = -5;
		int RESPONSE_WRONG_PASSWORD_OR_NAME = -6;
		int RESPONSE_FILE_TRANSFER_ERROR = -7;
		int RESPONSE_NOT_VERIFY = -8;
		int RESPONSE_ALREADY_DONE = -9;
		int RESPONSE_NOT_EXIST = -10;
		int RESPONSE_FILE_SIZE_ERROR = -11;
		int RESPONSE_TOO_MUCH = -12;
		int RESPONSE_PERMISSION_DENIED = -13;
		int RESPONSE_FORCE_UPDATE = -14;
		int RESPONSE_AUTHENTICATE_ERROR = -15;
		/** 认证时手机号已经存在用户 */
		int RESPONSE_AUTHENTICATE_NUMBER_EXISTS = -16;
		int RESPONSE_NOT_AVAIBLE = -17;
		int RESPONSE_NOT_ENOUGH = -18;
		int RESPONSE_NEED_UPGRADE = -19;

		/** 签名错误**/
		int RESPONSE_INVILID_SIGNTURE  = -201;
		/** 用户未登录**/
		int RESPONSE_USER_UNAUTHORIZED  = -200;
		/** WiFi登录POST参数错误或Json转换失败**/
		int RESPONSE_LOGIN_SPLIT_ERROR  = -22;
		/** 支付相关错误**/
		int RESPONSE_PAY_EXCEPTION  = -202;
		/** RSA算法不支持错误**/
		int RESPONSE_NOT_SUPPORT = -21;
		/** 需要显示服务器返回样式**/
		int RESPONSE_NEED_SHOW_SERVER_MESSAGE = -9999;

		/**
		 * Every failure code in this interface is zero or negative, and RESPONSE_SUCCESS is the
		 * only positive value.
		 */
		int RESPONSE_SUCCESS = 1;
	}

	/**
	 * 货源大类
	 *
	 */
	public interface MSG_TYPE {
		/** 找车货源，type=1 */
        int TYPE_TRUCKS = 1;
		/** 转跳找货货源页面，default=2 */
		int TYPE_GOODS = 2;
	}
	
	/**
	 * 查看货源详细信息来源页面
	 *
	 */
	public interface VIEW_INFO_FROM_TYPE{
		/** 找车搜索结果列表，type=0 */
        int TYPE_FROM_SEARCH_RESULT = 0;
		/** 我的订阅列表，type = 3 */
		int TYPE_FROM_SUBSCRIPTION = 3;
		/** 通话记录，type = 4 */
		int TYPE_FROM_CALL_LOG = 4;
		/** 推送消息，type = 5 */
		int TYPE_FROM_PUSH = 5;
		/** 黑板报，type = 6 */
		int TYPE_FROM_BLACK_BOARD = 6;					
	}

	/**
	 * 订单状态
	 *
	 */
	public interface ORDER_STATUS {
        /**
         * Values 1 to 6 are distinct; 3/4 and 5/6 are each a pair that differs only in whether an
         * evaluation exists.
         */
        int PAY = 1;
        int REFUND = 2;
        int DELIVERED_BUT_NOT_EVALUATE = 3;
        int DELIVERED_AND_EVALUATED = 4;
        int ASSIGNED = 5;
        int ASSIGNED_AND_EVALUATED = 6;
	}

	/**
	 * 友盟统计事件
	 *
	 */
	public interface UMengEvent {
		String CALL_GOODS = "callGoods";
		String CALL_TRUCK = "callTruck";
		String CALL_LINE = "callLine";
		String TELL_FRIEND_FROM_CONTACTS = "tell_friend_from_contacts";
		String ADD_FRIEND_FROM_LOCATION = "add_friend_from_location";
		String ADD_SUBSCRIPTION = "add_subscription";
		String PAY_MONEY = "pay_money";
		String MILEAGE_CALCULATE = "mileage_calculate";
		String SHAKE = "shake";
		String START_PUSH = "start_push";
        String STOP_PUSH = "stop_push";
		String VIEW_MY_CARGO_PUSH = "view_personal_goods_announce";
		String SEARCH_VIOLATION = "search_violation";
	}

	public interface ACTIVITY_RESULT {
		/**
		 * 注册成功后界面跳转到支付者
		 */
        int RESULT_CODE_PAY = 8888;
	}

	/**
	 * The key strings do not always follow the constant names (PHONE_NUMBER is "tel"), so both the
	 * sender and the reader of an extra must use the constant.
	 */
	public interface INTENT_EXTRA_NAME {
		String ORDER_ID = "orderId";
		String COMPEN_MONEY = "compen_money";
		String COMPEN_CONFIG = "compen_config";
		String CHECK_COMPEN = "check_compen";
		String PAY_TYPE = "pay_type";
		String PHONE_NUMBER = "tel";
		String ORDER_STATUS = "order_status";
		String CONTACT_NAME = "contact_name";
		//注册者类型，1：货主，2：司机，3：公司
		String USER_TYPE = "user_type";
	}

    /**
     * 注册时用户类型
     * 1 货主
     * 2 司机
     * 3 公司
     */
    public interface USER_TYPE {
        int TYPE_CARRIER = 1;
        int TYPE_CONSIGNORS = 2;
        int TYPE_COMPANY = 3;
    }

	/**
	 * Zero is a request with no answer yet, positive means accepted, and each negative value is a
	 * refusal or a removal by one side.
	 */
	public interface FRIEND_FANS_REQUEST_TYPE{
		/** 新请求，顾名思义就是从没有过回应的请求 **/
		int TYPE_NEW_FANS = 0;
		/** 已接受请求 **/
		int TYPE_ACCEPT_REQUEST = 1;
		/** 已拒绝请求 **/
		int TYPE_REFUSE_REQUEST = -1;
		/** 已被取关 **/
		int TYPE_DELETE_REQUEST_BY_ME = -2;
		/** 粉丝取关自己 **/
		int TYPE_DELETE_REQUEST_BY_FANS = -3;
	}

	/**
     * 我关注的人中的的基友状态同步请求状态的type值
     */
	public interface FRIEND_MY_FOCUS_REQUEST_TYPE{
		/**
		 * Uses the same 0, 1, -1 and -2 meanings as FRIEND_FANS_REQUEST_TYPE and adds 2 as an
		 * extra accepted-like state.
		 */
		int TYPE_NEW_FOCUS = 0;
		int TYPE_ACCEPTED_REQUEST = 1;
		int TYPE_REFUSED_REQUEST = -1;
		int TYPE_DELETE_REQUEST_BY_FOCUS = -2;
		// 我关注人中的人注册成司机后，状态自动同步成已接受，但是拨打的是我手机上存储的司机，不是他注册的司机，故命名他类型
		int TYPE_FANS_UNREGISTER = 2;
	}
	
	/**
	 * Non-negative values are stages of an attempt, and the negatives mark refusal, block-listing
	 * or unavailability.
	 */
	public interface LOCATE_TYPE{
		int TYPE_NOT_SEND_MESSAGE = 0;
		int TYPE_LOCATE_SUCCESS = 1;
		int TYPE_NOT_REPLY = 2;
		int TYPE_NOT_VALIDATE = 3;
		int TYPE_USER_DENY_OR_BLACK_LIST = -1;
		int TYPE_NOT_AVAIBLE = -2;
	}

	public interface PAY_METHOD {
		int PAY_BY_TENPAY = 1;
		int PAY_BY_ALI = 2;
        int PAY_BY_UNION = 3;
        int PAY_BY_ACCOUNT = 4;
        int PAY_BY_WEIXIN = 5;
	}

	/**
	 * These are bare path segments, not full URLs; URL_SHAKE has the same text as UMengEvent.SHAKE
	 * but serves a different purpose.
	 */
	public interface REQUEST_URL {
		String URL_QUOTE = "quote";
		String URL_PAY_PAI_QUOTE = "paiquote";
		String URL_PAY_ORDER_QUOTE = "orderquote";
		String URL_SHAKE = "shake";
	}

    public interface PAY_ORDER_TYPE {
		/** 派单添加 **/
        int TYPE_ASSIGN = 1;
		/** 通用下单 **/
		int TYPE_COMMON_ORDER = 2;
		/** 企业版下单 **/
		int TYPE_COMPANY_ORDER = 3;
	}

    /**
     * Waiting is 0, the positive values are progress, and -1 is failure.
     */
    public interface QUOTE_RECORD_TYPE {
		int TYPE_WAITING = 0;
		int TYPE_SUCCESS = 1;
		int TYPE_PAY = 2;
		int TYPE_FAILED = -1;
	}
	
	/**
	 * The numbers do not follow the declaration order (LIGHT_HEAVY is 3, LIGHT is 2), so compare
	 * by constant, not by numeric rank.
	 */
	public interface CARGO_DENSITY_LEVEL{
		/**重货**/
		int HEAVY = 1;
		/**泡货**/
		int LIGHT_HEAVY = 3; 
		/**轻泡货**/
		int LIGHT = 2;
	}
	
	public interface CUSTOM_CLICK_EVENT{
		String ADD_SUBSCRIBE="add_subscribe";
		String DELETE_SUBSCRIBE="delete_subscribe";
		String REPUBLISH="republish";
		String ASSIGN="assign";
		String INSURANCE="insurance";
		String CARGO_MORE_ADDRESS="cargo_more_address";
		String REPUBLISH_SUCCESS="republish_success";
		String DELETE_CARGO="delete_cargo";
		String CALL_FROM_PARK="call_from_park";
		String CALL_FROM_SEARCH_CARGO="call_from_search_cargo";
		String CALL_FROM_SEARCH_TRUCK="call_from_search_truck";
		String ADD_PARK = "add_park";
		String FILTER_PARK = "filter_park";
		String SEARCH_TRUCK = "search_truck";
		String JPUSH_CARO_CLICK="jpush_cargo_click";
		String PRECISE_LOCATION="precise_location";
	}
	
	/**
	 * The codes skip 3 to 5, so a code cannot be treated as an array index.
	 */
	public interface YMM_CLIENT_TYPE {
		int APP_TYPE_IOS = 1;
		int APP_TYPE_ANDROID = 2;
		int APP_TYPE_ANDROID_CARGO = 6;
		int APP_TYPE_ANDROID_DRIVER = 7;
		int APP_TYPE_IPHONE_CARGO = 8;
		int APP_TYPE_IPHONE_DRIVER = 9;
		int APP_TYPE_ANDROID_COMPANY = 10;
	    int APP_TYPE_IOS_COMPANY = 11;
		int APP_TYPE_ANDROID_CRM = 12;
		int APP_TYPE_IOS_CRM = 13;
	}

	/**
	 * The list must name every code in YMM_CLIENT_TYPE, or lint flags a valid value; with SOURCE
	 * retention the annotation is gone after compiling, so nothing checks it at runtime.
	 */
	@IntDef({
			YMM_CLIENT_TYPE.APP_TYPE_IOS,
			YMM_CLIENT_TYPE.APP_TYPE_ANDROID,
			YMM_CLIENT_TYPE.APP_TYPE_ANDROID_CARGO,
			YMM_CLIENT_TYPE.APP_TYPE_ANDROID_DRIVER,
			YMM_CLIENT_TYPE.APP_TYPE_IPHONE_CARGO,
			YMM_CLIENT_TYPE.APP_TYPE_IPHONE_DRIVER,
			YMM_CLIENT_TYPE.APP_TYPE_ANDROID_COMPANY,
			YMM_CLIENT_TYPE.APP_TYPE_IOS_COMPANY,
			YMM_CLIENT_TYPE.APP_TYPE_ANDROID_CRM,
			YMM_CLIENT_TYPE.APP_TYPE_IOS_CRM
	})
	@Retention(RetentionPolicy.SOURCE)
	public @interface YmmClientType {
	}
	
	/**
	 * 广域上报端类型
	 */
	public interface GLOBAL_CLIENT_TYPE {
		/** 货主 **/
		int SHIPPER = 1;
		/** 司机 **/
		int DRIVER = 2;
		/** 线络 **/
		int LINE = 3;
        /** 运满满货主**/
        int YUNMA_SHIPPER = 21;
		/** 经纪人**/
		int YUNMA_JJR = 24;
		/** 厂家**/
		int YUNMA_FACTORY = 25;
	}
	
	/**
	 * 交易记录种类
	 */
	public interface DEAL_TYPE {
		/** 充值，type=1 */
		int RECHARGE = 1;
		/** 提现，type=2 */
		int WITHDREW = 2;
		/** 转账支出，type=3 */
		int RECORD_PAY = 3;
		/** 转账收入，type=4 */
		int RECORD_INCOME = 4;
		/** 返现转账，type=5 */
		int REFUND_INCOME = 5;
		/** 转账退款，type=6 */
		int REFUND = 6;
		/** 派单转账，type=7 */
		int ASSIGN = 7;
		/** 理赔审核通过，type=8 */
		int COMPENSATE_CHECKING = 8;
		/** 理赔审核完成，type=9 */
		int COMPENSATE_OVER = 9;
		/** 理赔审核拒绝，type=10 */
		int COMPENSATE_DENY = 10;
		/** 支付宝支付，type=11 */
		int ALIPAY_PAY = 11;
		/** 银联支付，type=12 */
		int UNIONPAY_PAY = 12;
		/** 奖金收益，type=13 */
		int PROMPTION_AWARD = 13;
		/** 微信支付，type=14 */
		int WECHAT_PAY = 14;
		/** 企业版转账支出，type=15 */
		int COMPANY_RECORD = 15;
		/** 企业版充值，type=16 */
		int COMPANY_PAY = 16;
		/** 企业版转账收入，type=17 */
		int COMPANY_INCOME = 17;
		/** 摇一摇转账收入，type=18 */
		int SHAKE_INCOME = 18;
		/** 点点付充值，type=19 */
		int GOODS_PAY = 19;
		/** 点点付提现，type=20 */
		int GOODS_REFUND = 20;
		/** 投保，type=21 */
		int POLICY = 21;
		/** 解除投保，type=22 */
		int POLICY_BACK = 22;
        /** 虚假保价理赔冻结返回，type=26 */
        int FRAUDULENT_INSURANCE = 26;

	}

	public interface EVENT_PAGE_NAME {
		String PAGE_MY_CARYARD = "my_caryard";
		/**司机库**/
		String PAGE_DRIVER_LIST = "driverlist";
		/**司机库详情**/
		String PAGE_DRIVER_DETAIL = "driverdetail";
		/**账户首页**/
		String PAGE_MY_ACCOUNT = "my_account";
		/**积分首页**/
		String PAGE_POINTS = "points";
		String PAGE_INSURANCE = "insurance";
	}

	/**
	 * Used as the action kind alongside an EVENT_PAGE_NAME page.
	 */
	public interface EVENT_TYPE {
		String EVENT_VIEW = "view";
		String EVENT_TAP = "tap";
	}

	//本地位置数据
	//收集的位置数据，通用字段
	public static String KEY_VIEW_INFO_TYPE = "KEY_LAUNCH_FROM";
	/**
	 * Unlike the other fields, the KEY_ strings are static but not final, so any code can reassign
	 * them; the field just above stores under "KEY_LAUNCH_FROM", not its own name.
	 */
	public static String KEY_ID = "KEY_ID";

	//联系人位置数据
	public static String KEY_FRIEND_NAME = "KEY_FRIEND_NAME";
	public static String KEY_FRIEND_TELEPHONE = "KEY_FRIEND_TELEPHONE";
	/**
	 * Latitude and longitude sit under separate keys, so a reader needs both keys to rebuild one
	 * position.
	 */
	public static String KEY_POSITION_LATITUDE = "KEY_POSITION_LATITUDE";
	public static String KEY_POSITION_LONGITUDE = "KEY_POSITION_LONGITUDE";
	public static String KEY_LOCATE_TIME = "KEY_LOCATE_TIME";
}
