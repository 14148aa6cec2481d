/*
 * Turns a numeric server result code, plus an optional server-supplied text, into an exception
 * whose message prefers the server text and otherwise falls back to a local text chosen from the
 * code. The main constructor maps known codes to string resources or fixed texts and formats any
 * other code into a generic resource. The JSON constructor feeds it the result and errorMsg
 * fields. The deprecated constructor adds a scene name that replaces the text for a few codes, and
 * getMessage reads the stored texts in priority order.
 */
package com.fentadex.logistics.framework.exception;

import android.text.TextUtils;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.R;

import org.json.JSONObject;

public class ResultCodeException extends com.lorvonix.lib.commonbusiness.ymmbase.exception.ResultCodeException {
    /**
     * Starts at Integer.MIN_VALUE, but every constructor overwrites it with the passed code,
     * either directly or through this(...).
     */
    private int resultErrorCode = Integer.MIN_VALUE;
    /**
     * Empty rather than null, so getServerErrorMsg never returns null and hasServerInfo is an
     * emptiness test; the constructors replace it only with a non-empty argument.
     */
    private String serverErrorMsg = "";
    private String localErrorMsg = "";

    public ResultCodeException(int resultErrorCode, String serverErrorMsg) {
        super(resultErrorCode);
        if (!TextUtils.isEmpty(serverErrorMsg)) {
            this.serverErrorMsg = serverErrorMsg;
        }
        // Every branch, default included, assigns localErrorMsg, so after this constructor
        // getMessage reaches super.getMessage() only if the chosen text is empty.
        switch (resultErrorCode) {
            // Codes 0 and -1 share one default resource text and are told apart only by the code
            // appended in brackets.
            case 0: {
                localErrorMsg = LogisticsApplication.getInstance()
                        .getString(R.string.alert_exception_server_error_default) + "(0)";
                break;
            }
            case -1: {
                localErrorMsg = LogisticsApplication.getInstance()
                        .getString(R.string.alert_exception_server_error_default) + "(-1)";
                break;
            }
            case -2: {
                localErrorMsg = LogisticsApplication.getInstance()
                        .getString(R.string.erro_response_already_exist);
                break;
            }

            case -4: {
                localErrorMsg = "验证码已经超时，请重新获取验证码！";
                break;
            }
            case -5: {
                localErrorMsg = "手机号码格式不正确！";
                break;
            }
            case -6: {
                localErrorMsg = LogisticsApplication.getInstance()
                        .getString(R.string.response_fail_author_error);
                break;
            }
            case -9: {
                localErrorMsg = "货已被别人抢走了！";
                break;
            }
            case -10: {
                localErrorMsg = LogisticsApplication.getInstance()
                        .getString(R.string.response_fail_not_exist);
                break;
            }
            case -12: {
                localErrorMsg = LogisticsApplication.getInstance()
                        .getString(R.string.erro_response_too_much);
                break;
            }
            case -15: {
                localErrorMsg = LogisticsApplication.getInstance()
                        .getString(R.string.authencate_error);
                break;
            }
            case -200: {
                localErrorMsg = "登录失败，您已经被列入系统黑名单，如有任何疑问，请联系“快捷物流”客服！";
                break;
            }
            default: {
                // Unlisted codes go through a format resource with the code as its argument; for
                // example, -7 has no case, so it lands here and -7 is formatted into the text.
                localErrorMsg = LogisticsApplication.getInstance().getString(R.string.erro_request_result_code, resultErrorCode);
                break;
            }
        }
        this.resultErrorCode = resultErrorCode;

    }

    @Deprecated
    public ResultCodeException(String scene, int resultErrorCode, String serverErrorMsg) {

        // scene must be non-null, because each scene check below calls scene.equals on it.
        super(resultErrorCode);
        this.resultErrorCode = resultErrorCode;
        if (!TextUtils.isEmpty(serverErrorMsg)) {
            this.serverErrorMsg = serverErrorMsg;
        }

        // Unlike the main constructor, only 0 and -1 get a text here, as fixed strings rather than
        // resources; any other code leaves localErrorMsg empty unless a scene check below sets it.
        switch (resultErrorCode) {
            case 0: {
                localErrorMsg = "服务器出错(0)";
                break;
            }
            case -1: {
                localErrorMsg = "服务器查询出错(-1)";
                break;
            }
            default: {
                break;
            }
        }

        // 提交报价的错误处理
        if (scene.equals("paiquote") || scene.equals("orderquote")) {
            // For these quote scenes, -2 and -9 get their own texts; other codes keep whatever the
            // generic switch set, which for 0 and -1 is not overridden.
            switch (resultErrorCode) {
                case -2:
                    localErrorMsg = LogisticsApplication.getInstance().getString(
                            R.string.already_exist_order_quote);
                    break;
                case -9:
                    localErrorMsg = LogisticsApplication.getInstance().getString(
                            R.string.already_done_pai_quote);
                    break;
                default:
                    break;
            }
        }

        // Each scene block acts only on its own codes: with scene "shake" and code -2, nothing
        // matches, localErrorMsg stays empty, and getMessage returns the server text or
        // super.getMessage().
        if (scene.equals("quote")) {
            switch (resultErrorCode) {
                case -12:
                    localErrorMsg = LogisticsApplication.getInstance().getString(
                            R.string.alert_quote_too_much);
                    break;
                default:
                    break;
            }
        }

        // 摇一摇的错误处理
        if (scene.equals("shake")) {
            switch (resultErrorCode) {
                // -12 maps to a different resource under "quote" and "shake", so the same code
                // reads differently per scene.
                case -12:
                    localErrorMsg = LogisticsApplication.getInstance().getString(
                            R.string.alert_shake_too_much);
                    break;
                default:
                    break;
            }
        }

    }

    public ResultCodeException(JSONObject obj) {
        // optInt gives 0 when "result" is absent, which yields the "(0)" default text; optString
        // gives an empty string when "errorMsg" is absent, which leaves serverErrorMsg empty.
        this(obj.optInt("result"), obj.optString("errorMsg"));
    }

    @Override
    public int getResultErrorCode() {
        return resultErrorCode;
    }

    @Override
    public String toString() {
        // Shows only the code; the texts are reached through getMessage.
        return "resultErrorCode = " + resultErrorCode;
    }

    @Override
    public String getMessage() {
        // Priority: the non-empty server text first, then the non-empty local text, then the
        // parent's message.
        if (!TextUtils.isEmpty(serverErrorMsg)) {
            return serverErrorMsg;
        }

        if (!TextUtils.isEmpty(localErrorMsg)) {
            return localErrorMsg;

        }
        return super.getMessage();
    }

    public boolean hasServerInfo() {
        return !TextUtils.isEmpty(serverErrorMsg);
    }

    public String getServerErrorMsg() {
        return this.serverErrorMsg;
    }

}
