/*
 * Full-screen H5 page that exposes native UI, storage and payment callbacks to JavaScript through
 * JsBridgeManager. onCreate installs the bridges on the XWWebShow's web view. It loads the url
 * extra, or else the url query parameter of the intent data, and appends a role, version and
 * network tag to the user agent. Picture and pay requests store a JavaScript callback name, which
 * the picker listeners or onActivityResult later call in the page. The UI and storage listeners
 * are set again in onStart and cleared in onStop.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fentadex.logistics.common.uis.widgets.XWWebShow;
import com.fentadex.logistics.pic.PickParam;
import com.fentadex.logisitcs.lib.websdk.JsBridgeManager;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.util.AppVersionMgr;
import com.lorvonix.lib.util.NetworkUtil;
import com.lorvonix.lib.util.logger.LogUtils;

import app.cashdesk.CashDesk;
import app.diskcache.CacheEntry;
import app.diskcache.CacheManager;
import jsbridge.Base64ImagePicker;
import jscallback.JsCallbacks;
import res.R;

import java.util.HashMap;
import java.util.List;

/**
 * 公共页面: 管理APP内H5页面
 *
 */
public class XWWebContentActivity extends Activity implements
        JsCallbacks.WebUi, JsCallbacks.StorageStatusCallback, JsCallbacks.PaymentCallback {
    public static final String USER_AGENT_TAG = "ymm56";
    /**
     * Five %s slots: the web view's own user agent, the tag, the role, the app version name and
     * the network label, giving for example "<ua> ymm56/driver:<version>/wifi".
     */
    public static final String USER_AGENT_FORMAT = "%s %s/%s:%s/%s";
    private static final String TAG = "XWWebContentActivity";
    /**
     * Static and read only in onCreate, so a change affects activities created after it.
     */
    private static boolean debugEnabled = false;
    /**
     * Maps the application's package name to the role written into the user agent; a package not
     * listed is used as the role itself.
     */
    private static final HashMap<String, String> packageRoleMap = new HashMap<String, String>();

    static {
        packageRoleMap.put("com.fentadex.logistics", "driver");
        packageRoleMap.put("com.fentadex.logistics.consignor", "shipper");
    }

    public XWWebShow webShow;
    /**
     * 发 js通信的情况，点击后的事件
     */
    protected String jsCallback;
    String buttonText;
    String buttonAction;
    String titleText;
    /** The page's own title, as the web view last reported it. */
    String cachedUrl;
    private String initialUrl;
    /**
     * Callback names saved by pickPictures and pickPicture. Each new request overwrites the
     * previous one, and the matching listener does nothing while its name is empty.
     */
    private String pickImagesCallbackId;
    private String pickImageCallbackId;
    /**
     * Base64 data of the last single picked image, which the page reads through getSelectedImage;
     * null until a pick succeeds.
     */
    private String selectedImage = null;
    /**
     * Set by onResult before the cash desk starts and read by sendPayResult; it is never cleared.
     */
    private String payCallbackId;
    private Base64ImagePicker imagePicker;
    private Base64ImagePicker imagesPicker;
    private ProgressBar progressBar;

    /**
     * Unlike createIntent, always puts the title extra, even when it is null or empty.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, XWWebContentActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static Intent createIntent(Context context, String url, @Nullable String title) {
        Intent intent = new Intent(context, XWWebContentActivity.class);
        intent.putExtra("url", url);
        // An empty title is left out, so the title extra stays absent.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both pickers get their listeners here, before any pick can be requested.
        imagesPicker = new Base64ImagePicker();
        imagesPicker.setResultListener(new MultiImageCallback());

        imagePicker = new Base64ImagePicker();
        imagePicker.setResultListener(new SingleImageCallback());

        // 如果设置了 title,以设置的title为公共title,否则直接显示 不显示标题
        titleText = getIntent().getStringExtra("title");
        initialUrl = getIntent().getStringExtra("url");

        String urlFromIntentData = null;
        if (getIntent() != null && getIntent().getData() != null) {
            urlFromIntentData = getIntent().getData().getQueryParameter("url");
        }

        if (TextUtils.isEmpty(initialUrl) && TextUtils.isEmpty(urlFromIntentData)) {
            finish();
        }

        // 设置标题
        initTitleBar();

        // initTitleBar calls setContentView, so these lookups must come after it.
        webShow = (XWWebShow) findViewById(R.id.webview);

        webShow.setActivity(XWWebContentActivity.this);
        progressBar = (ProgressBar) findViewById(R.id.progress_load);

        // 安装 Js  事件
        JsBridgeManager.getInstance(getBaseContext()).setUiListener(XWWebContentActivity.this);
        JsBridgeManager.getInstance(getBaseContext()).setStorageListener(XWWebContentActivity.this);
        JsBridgeManager.getInstance(getBaseContext()).installAll(webShow.getWebView());
        // Attaches the bridges to this web view, with this activity passed as the listener for
        // native payment.
        JsBridgeManager.getInstance(getBaseContext()).installNativePaymentListener(webShow.getWebView(), this);

        webShow.setProgressBar(progressBar);

        webShow.setOnLongClickListener(new WebContentLongClickListener(this));
        // 设置Title
        webShow.setTitleListener(new WebTitleListener(this));
        // The url extra wins over the data URI parameter; when both are empty nothing is loaded.
        if (!TextUtils.isEmpty(initialUrl)) {
            webShow.loadUrl(initialUrl);
        } else if (!TextUtils.isEmpty(urlFromIntentData)) {
            webShow.loadUrl(urlFromIntentData);
        }

        // Web contents debugging is turned on only when the static flag is set and the platform is
        // API 19 or later, where the method exists.
        if (debugEnabled && Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= 19) {
        }

        String oldUA = webShow.getWebView().getSettings()
                .getUserAgentString();
        String pkgName = getApplication().getPackageName();
        // Example: package com.fentadex.logistics gives role driver, while an unlisted package
        // gives its own name.
        String role = packageRoleMap.containsKey(pkgName) ? packageRoleMap.get(pkgName) : pkgName;
        String netType = getNetworkTypeName();
        String newUA = String.format(USER_AGENT_FORMAT, oldUA, USER_AGENT_TAG, role, AppVersionMgr.getVerName(getBaseContext()),
                netType);
        webShow.getWebView().getSettings().setUserAgentString(newUA);

        // 屏幕旋转的情况，url 恢复
        if (savedInstanceState != null) {
            // After recreation, the URL saved in onSaveInstanceState is loaded, replacing the one
            // loaded above.
            String url = savedInstanceState.getString("url");
            webShow.loadUrl(url);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are set again on every start because onStop clears them.
        JsBridgeManager.getInstance(getBaseContext()).setUiListener(XWWebContentActivity.this);
        JsBridgeManager.getInstance(getBaseContext()).setStorageListener(XWWebContentActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JsBridgeManager.getInstance(getBaseContext()).clearUiListener(XWWebContentActivity.this);
        JsBridgeManager.getInstance(getBaseContext()).clearStorageListener(XWWebContentActivity.this);

    }

    /**
     * Inflates the whole layout, not just the title bar, so it must run before any findViewById.
     * It shows the left image button and attaches BackClickListener to it.
     */
    public void initTitleBar() {
        setContentView(R.layout.activity_common_web_content);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(titleText);
        findViewById(R.id.btn_title_left_img).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_title_left_img).setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the web view's current URL, which onCreate reloads after recreation.
        outState.putString("url", webShow.getCurrentUrl());
    }

    @Override
    public void onBackPressed() {
        // With no page callback, back walks the web history and leaves only when none remains;
        // otherwise the named page function is called and the activity stays open.
        if (TextUtils.isEmpty(this.jsCallback)) {
            if (webShow.getWebView().canGoBack()) {
                webShow.getWebView().goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            JsBridgeManager.getInstance(this).callJsWithoutArgs(webShow.getWebView(), this.jsCallback);
        }
    }

    @Override
    public void showTitle(String title) {
        // Posted with runOnUiThread so that the title view is only changed on the UI thread.
        runOnUiThread(new SetTitleTask(this, title));

    }

    @Override
    public void setButton(String text, String action) {
        runOnUiThread(new RightButtonTask(this, text, action));
    }

    @Override
    public void setBackButtonCallback(String callback) {
        // Stores the function name that onBackPressed calls instead of navigating; an empty name
        // restores normal back handling.
        this.jsCallback = callback;
    }

    @Override
    public void hide() {
        finish();
    }

    /**
     * 这个size，是client需要的图片尺寸
     */
    @Override
    public void pickPicture(int size, int topSize, String callback) {
        // The callback name is saved before picking so SingleImageCallback can find it. size is
        // used for both width and height and topSize as the byte limit, with output file temp.jpg.
        this.pickImageCallbackId = callback;
        imagePicker.pick(this, new PickParam.Builder().setWidth(size).
                setHeight(size).setTopSizeInByte(topSize).setFileName("temp.jpg").build());
    }

    @Override
    public void pickPictures(int size, int topSize, boolean crop, int count, String callback) {
        // Like pickPicture, but through the multi-image picker; it passes crop and count on and
        // sets no file name.
        this.pickImagesCallbackId = callback;
        imagesPicker.pick(this, new PickParam.Builder().setWidth(size).
                setHeight(size).setTopSizeInByte(topSize).setCrop(crop).setCount(count).build());
    }

    @Override
    public String getSelectedImage() {
        return selectedImage;
    }

    @Override
    public String getBase64Picture(String args) {
        // Returns the cached data for the key, or an empty string when the key is not cached; the
        // content is logged either way.
        CacheEntry entry = CacheManager.getInstance().get(args);
        String content = "";
        if (entry != null) {
            content = entry.data;
        }
        LogUtils.i("XWWebContentActivity===" + content);
        return content;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only CashDesk pay results are handled here; others get just the base handling.
        if (requestCode == CashDesk.REQUEST_CODE_PAY) {
            sendPayResult(data);
        }
    }

    private void sendPayResult(Intent data) {
        // A null intent is reported as code 1 with the cancel message. For example, a result with
        // code 0 and message "ok" becomes {"code":0,"message":"ok"}.
        int code = data == null ? 1 : data.getIntExtra("code", 1);

        String message = data == null ? "支付取消" : data.getStringExtra("message");

        final JsonObject object = new JsonObject();
        object.addProperty("code", code);
        object.addProperty("message", message);
        String content = object.toString();
        // Calls the page function saved by onResult, with the JSON text as its argument.
        JsBridgeManager.getInstance(this).callJs(webShow.getWebView(), payCallbackId, content);
    }

    @Override
    public void onStatus(boolean success, String callback) {
        // Passes the outcome to the named page function as the string true or false.
        JsBridgeManager.getInstance(this).callJs(webShow.getWebView(), callback, String.valueOf(success));

    }

    @Override
    public void onResult(String info, String callback) {
        // Stored before the cash desk starts, because sendPayResult reads it when the result comes
        // back.
        this.payCallbackId = callback;
        CashDesk.startPay(this, info);
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches both clients and removes child views before destroying the web view.
        if (webShow != null) {
            WebView webView = webShow.getWebView();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webShow.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Maps NetworkUtil's type to the lowercase label placed last in the user agent; any type not
     * listed yields none.
     */
    private String getNetworkTypeName() {
        int netType = NetworkUtil.getNetworkType(this);
        switch (netType) {
            case NetworkUtil.NetworkTypes._UNKNOWN:
                return "unknown";
            case NetworkUtil.NetworkTypes._WIFI:
                return "wifi";
            case NetworkUtil.NetworkTypes._2G:
                return "2g";
            case NetworkUtil.NetworkTypes._3G:
                return "3g";
            case NetworkUtil.NetworkTypes._4G:
                return "4g";
            default:
                return "none";
        }
    }

    /**
     * Used by MultiImageCallback to turn the image list into JSON text.
     */
    private static Gson gson = new Gson();

    /**
     * Sends the whole image list as a JSON array string to the page function saved by
     * pickPictures. Nothing happens on an empty list or when no callback name is set.
     */
    private class MultiImageCallback implements Base64ImagePicker.ResultListener {
        @Override
        public void onImagesCompressed(List<String> images) {
            if (CollectionUtil.isNotEmpty(images) && !TextUtils.isEmpty(pickImagesCallbackId)) {
                String json = gson.toJson(images);
                LogUtils.i("XWWebContentActivity===" + json);
                JsBridgeManager.getInstance(XWWebContentActivity.this).callJs(webShow.getWebView(), pickImagesCallbackId, json);
            }
        }

    }

    /**
     * Stores the first image's cached data in selectedImage, then calls the saved page function
     * with no arguments, so the page must fetch the image through getSelectedImage. A missing
     * cache entry or empty data sends nothing.
     */
    private class SingleImageCallback implements Base64ImagePicker.ResultListener {
        @Override
        public void onImagesCompressed(List<String> images) {
            if (CollectionUtil.isNotEmpty(images) && !TextUtils.isEmpty(pickImageCallbackId)) {
                final CacheEntry entry = CacheManager.getInstance().get(images.get(0));
                if (entry != null) {
                    if (!TextUtils.isEmpty(entry.data)) {
                        // Set before the call, so the page sees the new image when it asks for it.
                        selectedImage = entry.data;
                        JsBridgeManager.getInstance(XWWebContentActivity.this).callJsWithoutArgs(webShow.getWebView(), pickImageCallbackId);
                    }
                }
            }
        }

    }
}
