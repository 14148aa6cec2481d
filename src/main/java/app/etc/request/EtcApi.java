/*
 * Client-side entry point for the ETC server endpoints. Each request method posts a body with
 * HttpHelper.postJson to a URL built from ServerUrls.baseUrl and attaches a LoadingResponseHandler
 * subclass. That handler turns the server's reply into a call on the caller's callback. Handlers
 * differ in what they pass on: raw text, the "body" object or the "body" string.
 * ClientProtocolException and IOException thrown while posting are logged through CommonUtils and
 * swallowed, so in that case the caller's callback is never called. Callers share one instance
 * through getInstance.
 */
package app.etc.request;

import android.app.Activity;
import android.widget.LinearLayout;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import app.callback.ResultCallback;
import app.callback.StringResultCallback;
import model.CreditLoadRecord;
import app.net.HttpHelper;
import app.net.PayJsonBuilder;
import app.net.ServerUrls;
import app.util.CommonUtils;

public class EtcApi {

    public static EtcApi instance;

    /**
     * Creates the shared instance lazily. The outer null check skips locking once the instance
     * exists. The second check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static EtcApi getInstance() {
        if (instance == null) {
            synchronized (EtcApi.class) {
                if (instance == null) {
                    instance = new EtcApi();
                }
            }
        }
        return instance;
    }

    /**
     * 获取基础数据
     */
    public void loadBaseData(Activity mActivity, LinearLayout layout, final StringResultCallback callback) {
        try {
            // Posts an empty body. BaseDataCallback returns the raw response text on success and
            // ignores failure responses.
            HttpHelper.postJson(mActivity, "", ServerUrls.baseUrl + "", new BaseDataCallback(this, mActivity, layout, callback));
        } catch (ClientProtocolException e) {
            CommonUtils.logInfo(e.toString());
        } catch (IOException e) {
            CommonUtils.logInfo(e.toString());
        }

    }

    /**
     * 联合登录
     */
    public void authThirdPlatform(Activity activity, LinearLayout layout, String token, String key,
                                  String mobile, String verification, String openId, String platformType, final ResultCallback callback) {
        String params = PayJsonBuilder.toJsonObject(
                new String[][]{
                }).toString();
        try {
            // BodyCallback gives the caller the response's "body" JSON object rather than the raw
            // text, and forwards failures as JSON text.
            HttpHelper.postJson(activity, params,
                    ServerUrls.baseUrl + "/app/usercenter/platform/auththirdplatform", new BodyCallback(this, activity, layout, callback));
        } catch (ClientProtocolException e) {
            CommonUtils.logInfo(e.toString());
        } catch (IOException e) {
            CommonUtils.logInfo(e.toString());
        }
    }

    public void payDiscountRedPacket(Activity activity, String orderId, String uid, String sign, LinearLayout layout, final StringResultCallback callback) {

        String params = PayJsonBuilder.toJsonObject(
                new String[][]{
                }).toString();
        try {
            // PayCallback is the only handler in this class that also reports HTTP failures to the
            // caller, doing so with an empty message.
            HttpHelper.postJson(activity, params,
                    ServerUrls.baseUrl + "/app/redPacket/user/discountRedPacket/pay",
                    new PayCallback(this, activity, layout, callback));
        } catch (ClientProtocolException e) {
            CommonUtils.logInfo(e.toString());
        } catch (IOException e) {
            CommonUtils.logInfo(e.toString());
        }

    }


    /**
     * 查询ETC卡列表
     */
    public void queryEtcCard(Activity activity, int id, LinearLayout layout, final StringResultCallback callback) {
        String params = PayJsonBuilder.toJsonObject(
                new String[][]{
                }).toString();
        try {
            // QueryCallback passes the raw response text to the StringResultCallback. Failure
            // handling is left to the base handler.
            HttpHelper.postJson(activity, params,
                    ServerUrls.baseUrl + "/app/etccard/query",
                    new QueryCallback(this, activity, layout, callback));
        } catch (ClientProtocolException e) {
            CommonUtils.logInfo(e.toString());
        } catch (IOException e) {
            CommonUtils.logInfo(e.toString());
        }

    }

    /**
     * 删除ETC卡
     */
    public void deleteEtcCard(Activity activity, String id, LinearLayout layout, final ResultCallback callback) {
        // Each inner array pairs a key with its value, so this body carries the given id under
        // etcCode.
        String params = PayJsonBuilder.toJsonObject(
                new String[][]{
                        {"etcCode", id}
                }).toString();
        try {
            HttpHelper.postJson(activity, params,
                    ServerUrls.baseUrl + "/app/etccard/delete",
                    new DeleteCallback(this, activity, layout, callback));
        } catch (ClientProtocolException e) {
            CommonUtils.logInfo(e.toString());
        } catch (IOException e) {
            CommonUtils.logInfo(e.toString());
        }

    }

    /**
     * 更新默认ETC卡
     */
    public void updateDefaultEtcCard(Activity activity, String id, LinearLayout layout, final ResultCallback callback) {
        String params = PayJsonBuilder.toJsonObject(
                new String[][]{
                        {"etcCode", id}
                }).toString();
        try {
            // Sends the same etcCode body as deleteEtcCard, but to the update-default path with
            // SetDefaultCallback.
            HttpHelper.postJson(activity, params,
                    ServerUrls.baseUrl + "/app/etccard/updatedefault",
                    new SetDefaultCallback(this, activity, layout, callback));
        } catch (ClientProtocolException e) {
            CommonUtils.logInfo(e.toString());
        } catch (IOException e) {
            CommonUtils.logInfo(e.toString());
        }

    }

    /**
     * 充值ETC卡添加接口
     */
    public void addCreditForLoad(Activity activity, CreditLoadRecord params, LinearLayout layout, final ResultCallback callback) {
        String param = "";
        // A null record sends an empty body instead of failing. Otherwise the four values wrapped
        // in String.valueOf are sent as text (for example, a loadAmount of 5000 becomes "5000"),
        // and the other getters' Strings are passed as returned.
        if (params == null) {
            param = "";
        } else {
            param = PayJsonBuilder.toJsonObject(
                    new String[][]{{"cardNo", params.getCardNo()}, {"serviceCode", params.getServiceCode()},
                            {"deviceId", params.getDeviceId()}, {"loadAmount", String.valueOf(params.getLoadAmount())},
                            {"beforeBalance", String.valueOf(params.getBeforeBalance())}, {"afterBalance", String.valueOf(params.getAfterBalance())},
                            {"status", String.valueOf(params.getStatus())}, {"orderNo", params.getOrderNo()},
                            {"channelCode", params.getChannelCode()}, {"userId", params.getUserId()}, {"errMsg", params.getErrMsg()}
                    }).toString();
        }
        try {
            HttpHelper.postJson(activity, param,
                    ServerUrls.baseUrl + "/app/etc/creditForLoad/add",
                    new AddCreditCallback(this, activity, layout, callback));
        } catch (ClientProtocolException e) {
            CommonUtils.logInfo(e.toString());
        } catch (IOException e) {
            CommonUtils.logInfo(e.toString());
        }

    }

    public void checkDisableService(Activity activity, LinearLayout layout, final ResultCallback callback) {

        try {
            // Posts an empty body. DisableCheckCallback hands the caller only the response's
            // "body" value as a String and drops failure responses.
            HttpHelper.postJson(activity, "",
                    ServerUrls.baseUrl + "/app/order/service/disable/check",
                    new DisableCheckCallback(this, activity, layout, callback));
        } catch (ClientProtocolException e) {
            CommonUtils.logInfo(e.toString());
        } catch (IOException e) {
            CommonUtils.logInfo(e.toString());
        }

    }

    /**
     * 查询支付渠道
     */
    public void queryPayChannel(Activity activity, LinearLayout layout, final ResultCallback callback) {
        try {
            // PayChannelCallback forwards the raw response text on success, and its empty
            // onFailure drops failure responses.
            HttpHelper.postJson(activity, "", ServerUrls.baseUrl + "/app/order/paychanel/query", new PayChannelCallback(this, activity, layout, callback));
        } catch (ClientProtocolException e) {
            CommonUtils.logInfo(e.toString());
        } catch (IOException e) {
            CommonUtils.logInfo(e.toString());
        }
    }


}
