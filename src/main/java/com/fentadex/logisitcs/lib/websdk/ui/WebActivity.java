/*
 * Hosts an H5 page in a WebViewFragment and serves three JS bridge groups for it: ui (picking one
 * or several images), navigation (share) and pay. Each handler stores the page's callback and id,
 * then posts a Runnable to the UI thread. Later, the picker listeners, the share adapter and
 * onActivityResult use those stored values to answer the page. The title bar buttons and the back
 * key call page-supplied JavaScript functions when the base class holds their names.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fentadex.logisitcs.lib.websdk.JsRequestHandlers;
import com.fentadex.web.ui.BaseWebActivity;
import com.fentadex.web.ui.NoSignalWebViewClient;
import com.fentadex.web.ui.WebViewFragment;
import com.fentadex.web.ui.WebViewManager;
import com.lorvonix.lib.commonbusiness.web.jsbridge.JsBridgeFactory;
import com.lorvonix.lib.commonbusiness.web.jshandlers.UserRequestHandler;
import com.lorvonix.lib.web.framework.AbstractRequestHandler;
import com.lorvonix.lib.web.framework.IJsRequestRouter;
import com.lorvonix.lib.web.framework.JsAsyncRequestMethod;
import com.lorvonix.lib.web.framework.JsBridgeApi;
import com.lorvonix.lib.web.framework.JsRequestHandler;
import com.lorvonix.lib.web.framework.impl.JsRequest;
import com.lorvonix.lib.web.framework.impl.JsResponse;
import com.lorvonix.lib.web.framework.impl.RHMFactory;

import jsbridge.Base64ImagePicker;
import jsbridge.PictureRequestHandler;
import jsbridge.RequestDataProvider;
import res.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseWebActivity implements WebViewManager.OnCloseListener {
    private static final String LOG_TAG = "WebActivity";
    private WebViewFragment webFragment;

    /**
     * This instance is registered in onCreate and also receives pay results in onActivityResult,
     * so the callback that startPay stored is the one answered.
     */
    private LocalPayRequestHandler payHandler = new LocalPayRequestHandler();

    private UiRequestHandler uiHandler = new UiRequestHandler();

    private NavigationRequestHandler navigationHandler = new NavigationRequestHandler();

    /**
     * Created in onCreate and used both by createJsBridgeFactory and by loadInitialUrl as the
     * source of the URL to load.
     */
    private NoSignalWebViewClient urlProvider;

    /**
     * Shared with ImagesResultCallback, which serializes image lists with it.
     */
    static Gson gson = new Gson();

    public static void start(Context context, String url, String title) {
        context.startActivity(createIntent(context, url, title));
    }

    /**
     * The title is stored as given, including null; only IntentBuilder defaults it to an empty
     * string.
     */
    public static Intent createIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    @NonNull
    public static Intent createIntent(IntentBuilder builder) {
        return createIntent(builder.context, builder.url, builder.title);
    }

    public static IntentBuilder newIntentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All four handlers are added to the shared RHMFactory instance each time an activity is
        // created.
        RHMFactory.get().addRequestHandler(payHandler);
        RHMFactory.get().addRequestHandler(uiHandler);
        RHMFactory.get().addRequestHandler(UserRequestHandler.create(RequestDataProvider.getInstance()));
        RHMFactory.get().addRequestHandler(navigationHandler);

        // Each title bar option is applied only when its key is present, so callers may set any
        // subset; the values are read as int resource ids.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("titlebar_back_icon")) {
                setLeftIconRes(bundle.getInt("titlebar_back_icon"));
            }

            if (bundle.containsKey("titlebar_color")) {
                setTitleBarBackgroundRes(bundle.getInt("titlebar_color"));
            }

            if (bundle.containsKey("titlebar_text_color")) {
                setTitleTextColorRes(bundle.getInt("titlebar_text_color"));
            }
        }

        // Must exist before setBridgeFactory below, because createJsBridgeFactory builds the
        // factory from it.
        urlProvider = new NoSignalWebViewClient();

        // The fragment is built with the url field held by the base activity.
        webFragment = WebViewFragment.newInstance(url);
        webFragment.setPageCallback(this);
        webFragment.setBridgeFactory(createJsBridgeFactory());
        // commitAllowingStateLoss lets the replace go through even after state was saved; the cost
        // is that the transaction is lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.h5_container, webFragment).commitAllowingStateLoss();
    }

    @Override public void onClose() {
        finish();
    }

    @Override protected JsBridgeApi.Factory createJsBridgeFactory() {
        return JsBridgeFactory.create(this, urlProvider);
    }

    /**
     * Overwrites url with the client's current URL before loading it, so the url field matches
     * what was actually loaded.
     */
    @Override protected void loadInitialUrl() {
        url = urlProvider.getCurrentUrl();
        webFragment.getWebView().loadUrl(url);
    }

    /**
     * Sends the click to the page through handleJsCall only while the fragment is attached, then
     * always runs the back logic. A JSONException while building the payload is printed and the
     * back step still happens.
     */
    @Override protected void onLeftButtonClick() {
        if (webFragment.isAdded() && !webFragment.isDetached()) {
            try {
                webFragment.handleJsCall("click.left.button",
                        new JSONObject().put("test", 123));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        onBackPressed();
    }

    /**
     * Notifies the page as the left button does, then calls the function named by rightAction with
     * no arguments; for example rightAction "save" loads javascript:save(). An empty rightAction
     * sends only the notification.
     */
    @Override protected void onRightButtonClick() {
        if (webFragment.isAdded() && !webFragment.isDetached()) {
            try {
                webFragment.handleJsCall("click.right.button",
                        new JSONObject().put("test", 123));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(rightAction)) {
            webFragment.getWebView().loadUrl("javascript:" + rightAction + "()");
        }
    }

    /**
     * Only PAY_REQUEST results reach the pay handler; other request codes get just the base
     * handling.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.PAY_REQUEST) {
            payHandler.onPayResult(requestCode, resultCode, data);
        }
    }

    /**
     * With no leftAction, back walks the web history first and closes the activity only when there
     * is none. Otherwise the page's function is called instead, and the activity is not closed
     * here.
     */
    @Override public void onBackPressed() {
        if (TextUtils.isEmpty(this.leftAction)) {
            if (webFragment.getWebView().canGoBack()) {
                webFragment.getWebView().goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            webFragment.getWebView().loadUrl("javascript:" + this.leftAction + "()");
        }
    }

    /**
     * Serves the ui group. Each request saves its callback and id into the fields below,
     * overwriting any earlier request of the same kind, then opens a picker on the UI thread.
     * Single and multiple picks use separate pickers and separate callback slots.
     */
    @JsRequestHandler(group = "ui") class UiRequestHandler extends PictureRequestHandler {

        final WebActivity activity = WebActivity.this;

        IJsRequestRouter.ResultCallback imageCallback;

        String imageCallbackId;

        IJsRequestRouter.ResultCallback imagesCallback;

        String imagesCallbackId;

        Base64ImagePicker imagePicker = new Base64ImagePicker();
        Base64ImagePicker imagesPicker;

        /**
         * The listeners are attached once; they read the callback fields when a result arrives, so
         * the values from the latest request are the ones used.
         */
        public UiRequestHandler() {
            imagePicker.setResultListener(new ImageResultCallback(this, WebActivity.this));

            imagesPicker = new Base64ImagePicker();
            imagesPicker.setResultListener(new ImagesResultCallback(this, WebActivity.this));
        }

        @Override protected void doGetPicture(int maxWidth, int maxHeight, boolean debug, String callbackId,
                IJsRequestRouter.ResultCallback callback) {
            // Stored before the picker is started, so the callback is in place when
            // ImageResultCallback runs.
            imageCallback = callback;
            imageCallbackId = callbackId;

            WebActivity.this.runOnUiThread(new PickImageRunnable(this, maxWidth, maxHeight));
        }

        @Override
        protected void doSelectPictures(int maxWidth, int maxHeight, boolean debug, int maxCount, String callbackId,
                IJsRequestRouter.ResultCallback callback) {
            imagesCallback = callback;
            imagesCallbackId = callbackId;
            WebActivity.this.runOnUiThread(new PickImageWithCropRunnable(this, maxWidth, maxHeight, debug, maxCount));
        }
    }

    /**
     * Serves navigation.share asynchronously: the request and callback go to ShareRunnable, which
     * runs on the UI thread and replies through ShareCallbackAdapter.
     */
    @JsRequestHandler(group = "navigation") class NavigationRequestHandler extends AbstractRequestHandler
            implements JsRequestHandlers.JsRequestListener {

        final WebActivity activity = WebActivity.this;

        @Override @JsAsyncRequestMethod(methodName = "share") public void handleRequest(JsRequest request, IJsRequestRouter.ResultCallback callback) {
            WebActivity.this.runOnUiThread(new ShareRunnable(this, request, callback));
        }
    }


    /**
     * Serves the pay group; the callback and id from the latest startPay are kept until
     * onActivityResult delivers the result.
     */
    @JsRequestHandler(group = "pay", description = "本地支付") class LocalPayRequestHandler extends jsbridge.PayRequestHandler {

        final WebActivity activity = WebActivity.this;

        private IJsRequestRouter.ResultCallback callback;
        private String callbackId;

        @Override public void startPay(String payArg, String callbackId, IJsRequestRouter.ResultCallback callback) {
            this.callback = callback;
            this.callbackId = callbackId;

            WebActivity.this.runOnUiThread(new PayRunnable(this, payArg));
        }

        public void onPayResult(int requestCode, int resultCode, Intent data) {
            // A null intent counts as a cancel: code 1 and the fixed cancel message. A returned
            // intent without a code also gives 1, and one without a message gives null.
            int code = data == null ? 1 : data.getIntExtra("code", 1);
            String message = data == null ? "支付取消" : data.getStringExtra("message");

            // The response always uses result code SUCCESS and puts the outcome in code and
            // message. Nothing is sent if no pay request has stored a callback.
            if (callback != null) {
                JsResponse response = JsResponse.getFromResultCode(callbackId, com.lorvonix.lib.web.framework.ResultCode.SUCCESS);
                response.appendData("code", code);
                response.appendData("message", message);
                callback.call(response);
            }
        }
    }


    /**
     * Request code that onActivityResult compares against to pick out pay results.
     */
    private @interface Constants {
        int PAY_REQUEST = 10000;
    }

    /**
     * Fluent builder over createIntent; title starts as an empty string, while an unset url stays
     * null.
     */
    public static class IntentBuilder {

        private Context context;

        private String url;

        private String title = "";

        public IntentBuilder(Context context) {
            this.context = context;
        }

        public IntentBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public IntentBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Intent build() {
            return createIntent(this);
        }

        public void start() {
            context.startActivity(createIntent(this));
        }
    }
}
