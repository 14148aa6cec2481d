/*
 * Shared constants for the payment screens: JSON keys, keys for order info carried as an object or
 * as JSON, a numeric flag and user-facing message text.
 */
package app.pay.util;

public interface PayStrings {

    //字段
    String KEY_CODE = "code";
    String KEY_MESSAGE = "message";

    String KEY_ORDER_INFO_OBJ = "arg_order_info_obj";
    String KEY_ORDER_INFO_JSON = "arg_order_info_json";

    int FLAG_TWO = 2;

    //文案
    String MESSAGE_PAY_FAILED = "支付失败";
    String MESSAGE_PAY_CANCELLED = "支付取消";
    String MESSAGE_PAY_DONE = "支付完成";
    String MESSAGE_ALREADY_PAID = "该订单已支付成功，请不要重新支付";
    String MESSAGE_ORDER_EMPTY = "订单信息为空";
    String MESSAGE_CHECKING_ORDER = "检查订单...";
    String MESSAGE_LOADING = "加载中...";
    /**
     * Same text as MESSAGE_LOADING.
     */
    String MESSAGE_LOADING_ALT = "加载中...";
    String MESSAGE_WECHAT_UNSUPPORTED = "因当前微信版本过低或未安装微信，无法支付！请安装最新版本微信客户端再重试！";
    String MESSAGE_PAYING = "支付中...";
}
