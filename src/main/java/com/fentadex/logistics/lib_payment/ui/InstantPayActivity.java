/*
 * Hosts a web payment page inside WebViewFragment and turns a result posted from the page into an
 * activity result. onCreate registers YiBaoResultHandler with RHMFactory before the fragment is
 * attached, so a page call to method "ybsuccess" in group "pay" reaches handlePayResult.
 * handlePayResult parses the JSON parameters into PaymentStatus and finishes with RESULT_OK plus
 * the status. It finishes with RESULT_CANCELED when the JSON is empty or unparsable, and closing
 * the page or pressing back also cancels. The JS bridge is built around the shared
 * NoSignalWebViewClient, which loadInitialUrl also asks for the URL to load.
 */
package com.fentadex.logistics.lib_payment.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cashdesk.R;
import app.pay.response.PaymentStatus;
import app.pay.util.JsonUtil;
import app.pay.util.MonitorLogger;

import com.fentadex.web.ui.BaseWebActivity;
import com.fentadex.web.ui.NoSignalWebViewClient;
import com.fentadex.web.ui.WebViewFragment;
import com.fentadex.web.ui.WebViewManager;
import com.lorvonix.lib.commonbusiness.web.jsbridge.JsBridgeFactory;
import com.lorvonix.lib.web.framework.AbstractRequestHandler;
import com.lorvonix.lib.web.framework.JsBridgeApi;
import com.lorvonix.lib.web.framework.JsRequestHandler;
import com.lorvonix.lib.web.framework.JsRequestMethod;
import com.lorvonix.lib.web.framework.impl.JsRequest;
import com.lorvonix.lib.web.framework.impl.RHMFactory;
import com.lorvonix.lib.web.framework.utils.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于及时到账的网页支付入口
 */
public class InstantPayActivity extends BaseWebActivity implements WebViewManager.OnCloseListener {

    /**
     * Extra key under which finishWithStatus returns the integer from PaymentStatus.getStatus().
     */
    public static final String STATUS_KEY = "status";
    private static final String URL_KEY = "url";
    private static final String TITLE_KEY = "title";
    /**
     * Created with the activity so it already exists when onCreate registers it.
     */
    private YiBaoResultHandler yiBaoResultHandler = new YiBaoResultHandler();
    private NoSignalWebViewClient jsBridgeHelper;
    private WebViewFragment webFragment;

    public static Intent createIntent(Context context, String url, String title) {
        Intent data = new Intent(context, InstantPayActivity.class);
        data.putExtra(URL_KEY, url);
        data.putExtra(TITLE_KEY, title);
        return data;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RHMFactory.get().addRequestHandler(yiBaoResultHandler);
        // Must be created before the bridge factory, because createJsBridgeFactory wraps this same
        // instance.
        jsBridgeHelper = new NoSignalWebViewClient();
        webFragment = WebViewFragment.newInstance(url);
        webFragment.setPageCallback(this);
        webFragment.setBridgeFactory(createJsBridgeFactory());
        // commitAllowingStateLoss lets the replace go through even if the activity state was
        // already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.h5_container, webFragment).commitAllowingStateLoss();
    }

    @Override
    protected JsBridgeApi.Factory createJsBridgeFactory() {
        return JsBridgeFactory.create(this, jsBridgeHelper);
    }

    @Override
    protected void loadInitialUrl() {
        // Takes the URL from the shared web view client and stores it in the url field before
        // loading it.
        url = jsBridgeHelper.getCurrentUrl();
        webFragment.getWebView().loadUrl(url);

    }

    @Override
    protected void onLeftButtonClick() {
        onBackPressed();
    }

    @Override
    protected void onRightButtonClick() {
        // Calls into the page only while the fragment is attached, so handleJsCall has a live web
        // view.
        if(webFragment.isAdded() && !webFragment.isDetached()){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("test",123);
                webFragment.handleJsCall("click.right.button",jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // rightAction is used as the name of a page function and invoked as javascript:name().
        if(!TextUtils.isEmpty(rightAction)){
            webFragment.getWebView().loadUrl("javascript:"+rightAction +"()");
        }
    }

    @Override
    public void onClose() {
        // Closing from the page is treated like back: the caller gets RESULT_CANCELED.
        finishWithCancel();
    }

    private void finishWithCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void finishWithStatus(PaymentStatus status) {
        Intent data = new Intent();
        data.putExtra(STATUS_KEY, status.getStatus());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets RESULT_CANCELED explicitly so the caller receives the cancel code after back.
        finishWithCancel();
    }

    private void handlePayResult(String resultJson) {
        if (!TextUtils.isEmpty(resultJson)) {
            // A null from JsonUtil.fromJson is treated as a parse failure and ends the page as
            // canceled.
            PaymentStatus paymentStatus = JsonUtil.fromJson(resultJson, PaymentStatus.class);
            if (paymentStatus == null) {
                MonitorLogger.logError(MonitorLogger.MODEL_CASH_DESK, "YiBaoPay", "Json String parse failed");
                finishWithCancel();
            } else {
                // Any status other than 1 is logged but still returned with RESULT_OK, so the
                // caller decides what it means; for example, status 0 gives RESULT_OK with status
                // 0.
                if (paymentStatus.getStatus() != 1) {
                    MonitorLogger.logError(MonitorLogger.MODEL_CASH_DESK, "YiBaoPay", "");
                }
                finishWithStatus(paymentStatus);
            }
        } else {
            MonitorLogger.logError(MonitorLogger.MODEL_CASH_DESK, "YiBaoPay", "Json String is null");
            finishWithCancel();
        }
    }

    /**
     * The group here and the methodName of handleYbSuccess together form the route a page uses to
     * reach this handler.
     */
    @JsRequestHandler(group = "pay", description = "易宝支付结果")
    private class YiBaoResultHandler extends AbstractRequestHandler {
        @JsRequestMethod(methodName = "ybsuccess")
        public void handleYbSuccess(JsRequest jsRequest) {
            LogHelper.logInfo(new LogHelper.Builder(1)
                    .setScenario("h5_call_native")
                    .setMethod("ybsuccess"));
            // The params are turned back into text because handlePayResult parses a JSON string.
            handlePayResult(jsRequest.getParams().toString());
        }

    }

}
