/*
 * Hosts a web payment page in a WebView and returns its outcome to the caller. The URL and title
 * come from the launching intent, which is read again when a new intent arrives. The page reports
 * back through a JavaScript bridge, whose handler is posted to the main thread. The activity then
 * finishes with RESULT_OK and a status extra, or with RESULT_CANCELED on back.
 */
package com.fentadex.logistics.lib_payment.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cashdesk.R;
import app.pay.response.PaymentStatus;
import app.pay.util.UiHelper;

import com.fentadex.logistics.common.uis.widgets.TitleBar;
import com.fentadex.logistics.lib_payment.model.OrderInfo;

public class InstantPayActivity_OLD extends FragmentActivity {
    /**
     * Extra keys. createIntent sets only URL and title, so callers must add ORDER_INFO_KEY
     * themselves or orderInfo stays null.
     */
    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "title";
    public static final String ORDER_INFO_KEY = "order_info";
    public static final String STATUS_KEY = "status";

    private WebView webView;
    private TextView titleView;
    private String url;
    private String title;
    ProgressDialog progressDialog;
    OrderInfo orderInfo;
    /**
     * Created when the activity is built on the main thread, so runnables posted to it run on the
     * UI thread.
     */
    private Handler handler = new Handler();

    public static Intent createIntent(Context context, String url, String title) {
        Intent data = new Intent(context, InstantPayActivity_OLD.class);
        data.putExtra(URL_KEY, url);
        data.putExtra(TITLE_KEY, title);
        return data;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_pay);
        // Views must be bound before the extras are read, because readIntentExtras writes to
        // titleView and webView.
        initWebView();
        readIntentExtras();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the first intent and the new extras
        // would be ignored.
        setIntent(intent);
        readIntentExtras();
    }

    private void initWebView() {
        webView = UiHelper.findView(this, R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // The file-URL access setters were added in API 16, so older devices skip them.
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // Exposes the bridge to page scripts as the global object ymm_pay.
        webView.addJavascriptInterface(new PayJsInterface(), "ymm_pay");

        // The loading dialog is shown before any URL is loaded and is not cancelable by the user.
        showLoadingDialog();
        webView.setWebViewClient(new OldPayWebViewClient(this));

        TitleBar bar = UiHelper.findView(this, R.id.title_bar);
        bar.setTitle(getResources().getString(R.string.pay_entry_title));
        bar.setLeftButton(0, "返回", new OldPayClickListener(this));
        bar.setRightBtnVisibility(View.GONE);

        titleView = UiHelper.findView(this, R.id.title);
    }

    final void finishWithCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    final void finishWithStatus(PaymentStatus status) {
        Intent data = new Intent();
        data.putExtra(STATUS_KEY, status.getStatus());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithCancel();
    }

    private void readIntentExtras() {
        url = getIntent().getStringExtra(URL_KEY);
        orderInfo = getIntent().getParcelableExtra(ORDER_INFO_KEY);
        title = getIntent().getStringExtra(TITLE_KEY);
        // With a null or empty URL nothing loads and the title is not set.
        if (!TextUtils.isEmpty(url)) {
            titleView.setText(title);
            webView.loadUrl(url);
        }
    }

    private void showLoadingDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        DisplayMetrics dm = new DisplayMetrics();
        progressDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params =
                progressDialog.getWindow().getAttributes();
        params.alpha = 0.7f;
        // The dialog takes four fifths of the screen width, so a 1080-pixel-wide display gives 864
        // pixels.
        params.width = dm.widthPixels * 4 / 5;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        progressDialog.getWindow().setAttributes(params);
    }

    public class PayJsInterface {
        final InstantPayActivity_OLD activity = InstantPayActivity_OLD.this;

        @JavascriptInterface
        public void postResult(String resultJson) {
            // Bridge methods run off the UI thread, so the result is handed to the handler.
            handler.post(new YiBaoResultRunnable(this, resultJson));
        }
    }
}
