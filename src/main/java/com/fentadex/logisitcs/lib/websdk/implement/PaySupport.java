/*
 * Bridges web pages to native payment. A page calls startPay with JSON holding a callback name, a
 * pay type and order data, and the request moves to the main thread. Account-balance payments go
 * through an HTTP request run by AsyncJobTask; other types go to the Alipay, WeChat or UnionPay
 * launchers with fields read by PayOrder. Outcomes are reported by calling the named JavaScript
 * function in the WebView with 'success' or a quoted message. callback, payType and info are
 * overwritten by each startPay, so every result goes to the latest request's callback.
 */
package com.fentadex.logisitcs.lib.websdk.implement;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fentadex.framework.exception.ResultCodeException;
import com.fentadex.logistics.PayParams;
import com.fentadex.logistics.WeChatPayHelper;
import com.fentadex.logistics.WeChatRegistrar;

import task.AsyncJobTask;

import http.HttpRequest;

import alipay.AliPayHelper;
import alipay.AliPayResult;

import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;

import pay.PayOrder;

import api.ApiClient;

import payment.PaymentLauncher;

import org.json.JSONObject;

public class PaySupport {

    /**
     * 支付类型
     */
    public interface PayType {
        /**
         * 空
         */
        int PAY_BY_NULL = 0;
        /**
         * 支付宝
         */
        int PAY_BY_ALI = 2;
        /**
         * 银联
         */
        int PAY_BY_UNION = 3;

        /**
         * 账户余额支付
         */
        int PAY_BY_FACE = 4;

        /**
         * 微信
         */
        int PAY_BY_WECHAT = 5;
    }

    /**
     * Created on the first WeChat payment and then kept; doPaySuccess and doPayFailed release it.
     */
    private WeChatPayHelper mPayHelper;
    private ApiClient nativeProvider;
    /**
     * Name of the page's JavaScript function, set by each startPay and used in every result call.
     */
    String callback;
    Activity ctx;
    int payType;
    WebView wv;

    public String getCallback() {
        return callback;
    }

    private ApiClient.PayConfigProvider payProvider;

    private PayOrder info;

    /**
     * payProvider supplies the WeChat config, nativeProvider runs the balance request, and wv
     * receives the result calls.
     */
    public PaySupport(final Activity ctx, final ApiClient.PayConfigProvider payProvider, ApiClient nativeProvider,
            WebView wv) {
        this.ctx = ctx;
        this.payProvider = payProvider;
        this.nativeProvider = nativeProvider;
        this.wv = wv;
    }

    /**
     * JavaScript interface methods run on a WebView background thread, so the work is posted to
     * the main looper before it touches views or payment SDKs.
     */
    @JavascriptInterface
    public void startPay(final String text) {
        // 在主线程中处理支付请求
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("PaySupport", text);
                    // A missing callback or type throws a JSONException, which ends in the catch
                    // with a toast, and the page gets no result call.
                    JSONObject obj = new JSONObject(text);
                    callback = obj.getString("callback");
                    payType = obj.getInt("type");
                    // Type 4 takes the account-balance path; every other value, unknown ones
                    // included, goes to doPayByOther.
                    if (payType == PayType.PAY_BY_FACE) {
                        doPayByAccount(obj);
                    } else {
                        doPayByOther(obj);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    UiTools.showToast(ctx.getApplicationContext(), "无法完成支付");
                }
            }
        });
    }

    /**
     * Parses the order before dispatching; an unmatched type reports failure to the page.
     */
    final void doPayByOther(JSONObject obj) throws Exception {
        info = new PayOrder(obj);
        switch (payType) {
            case PayType.PAY_BY_ALI:
                doAliPay();
                break;
            case PayType.PAY_BY_WECHAT:
                doWeChatPay();
                break;
            case PayType.PAY_BY_UNION:
                doUnionPay();
                break;
            default:
                doPayFailed("位置支付类型");
                break;
        }
    }

    /**
     * callback and type are removed so obj keeps only order fields; payByAccountFromWeb reads only
     * payNumber.
     */
    final void doPayByAccount(final JSONObject obj) throws Exception {
        obj.remove("callback");
        obj.remove("type");
        AsyncJobTask<Boolean> task = new AsyncJobTask<Boolean>(ctx) {

            @Override
            protected Boolean doBackgroudJob() throws Exception {
                return payByAccountFromWeb(obj);
            }

            @Override
            protected void doPostJob(Exception e, Boolean ret) throws Exception {
                // Success is reported only when e is null, whatever ret holds.
                if (e == null) {
                    doPaySuccess();
                } else {
                    doPayFailed(e.getMessage());
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
            }
        };
        task.execute();
    }

    /**
     * Sends payNumber as id without encryption and maps the response's result field: 1 returns
     * true, -9999 throws with the server's errorMsg, and any other code throws
     * ResultCodeException.
     */
    public Boolean payByAccountFromWeb(JSONObject object) throws Exception {
        HttpRequest request = new HttpRequest();
        request.setUrl("https://www.freight-pay.example/logistics/product/paybybalance");

        request.setEncrypted(false);
        JSONObject payInfo = new JSONObject();
        payInfo.put("id", object.optString("payNumber"));
        request.setBody(payInfo.toString());
        JSONObject result = nativeProvider.execute(request);
        int code = result.optInt("result");
        if (code == 1)
            return true;
        else if (code == 1)
            return false;
        else if (code == -9999) {
            throw new Exception(result.optString("errorMsg"));
        } else {
            throw new ResultCodeException(code);
        }
    }

    private void doAliPay() {
        String payInfo = info.getAlipayInfo();
        // An empty or missing Alipay string skips the launch, and no result call is made.
        if (!TextUtils.isEmpty(payInfo)) {

            AliPayHelper.AliPayListener alipayRlt = new AliPayHelper.AliPayListener() {

                @Override
                public void onAliPayResult(AliPayResult result) {
                    if (result.isSuccess()) {
                        doPaySuccess();
                    } else {
                        doPayFailed(result.getMessage());
                    }
                }
            };
            PaymentLauncher.AlipayLauncher.pay(ctx, payInfo, alipayRlt);

        }
    }

    private void doUnionPay() {

        String rtnxml = info.getUnionPayInfo();
        if (!TextUtils.isEmpty(rtnxml)) {
            // No result listener is passed, so this class makes no result call to the page for
            // UnionPay.
            PaymentLauncher.UnionPayLauncher.pay(ctx, rtnxml, false);
        }
    }

    private void doWeChatPay() {
        // The WeChat config is registered before every payment; the helper is created and
        // initialised only once.
        WeChatRegistrar.register(ctx, payProvider.getWeChatConfig());
        if (mPayHelper == null) {
            mPayHelper = new WeChatPayHelper(ctx);
            mPayHelper.init();
        }
        if (!mPayHelper.isWeChatSupported()) {
            // false skips releasing the helper here.
            doPayFailed("因当前微信版本过低或未安装微信，无法支付！请安装最新版本微信客户端再重试！", false);
        } else {

            // Every signed field comes from the order JSON parsed by PayOrder.
            PayParams params = new PayParams();
            params.setAppId(info.getAppId());// 获取AppID
            params.setTimeStamp(info.getTimeStamp());// 获得时间戳
            params.setPrepayId(info.getPrepayId());

            params.setNonceStr(info.getNonceStr());
            params.setSign(info.getSign());// 获取签名
            params.setPackageValue(info.getPackageValue());// 获取package

            // 给个空字串
            params.setDataInfo("");
            mPayHelper.pay(params,
                    new WeChatPayHelper.WeChatPayListener() {

                        @Override
                        public void onPaySuccess() {
                            doPaySuccess();
                        }

                        @Override
                        public void onPayFail(String errCode) {
                            doPayFailed(errCode);
                        }
                    });
        }
    }

    public void doPaySuccess() {

        // WebView calls must run on the UI thread; the helper release below runs at once on the
        // calling thread.
        ctx.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                wv.loadUrl("javascript:" + callback + "('success')");

            }
        });

        if (mPayHelper != null) {
            mPayHelper.release();
        }
    }

    public void doPayFailed(final String message) {
        doPayFailed(message, true);
    }

    /**
     * message is JSON-quoted, so quotes and newlines arrive as a valid JavaScript string literal:
     * He said "no" becomes "He said \"no\"". String.valueOf turns a null message into "null".
     */
    public void doPayFailed(final String message, boolean releaseHelper) {
        ctx.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 消息作为 JS 字符串字面量转义后传入
                wv.loadUrl("javascript:" + callback + "(" + JSONObject.quote(String.valueOf(message)) + ")");
            }
        });
        if (releaseHelper && mPayHelper != null) {
            mPayHelper.release();
        }
    }
}
