/*
 * Wraps a WebView in a FrameLayout and sets it up with JavaScript and DOM storage on, the HTTP
 * cache bypassed and file-URL cross-access blocked. Pages are loaded with loadUrl or loadHtml.
 * Each navigation goes first to UrlHandler, then to Router; after that, tel: and ymm: links go to
 * external activities and everything else is left to the WebView. Connection and host-lookup
 * failures load a bundled no-signal page. Titles, progress, window-close requests and alerts go to
 * optional listeners, a progress bar or a native dialog, and page script can call reload through
 * the bridge named XWWebShow.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.scheme.Router;

import java.io.File;

import webhelper.UrlHandler;
import webhelper.WebViewSettings;

public class XWWebShow extends FrameLayout {
    private WebView webView;
    /**
     * The last URL passed to loadUrl. JsBridge.reload uses it first when it is set.
     */
    private String url;
    private Context context;
    /**
     * The last HTML passed to loadHtml. reload falls back to it only when url is empty.
     */
    private String html;
    private TitleListener titleListener;
    private CallListener callListener;
    private CloseWindowListener closeWindowListener;
    private ProgressBar progressBar;
    private JsBridge jsBridge;

    /**
     * Passed as-is to UrlHandler.handleUrl on every navigation. It stays null until setActivity is
     * called.
     */
    private Activity activity;

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each constructor calls initWebView, so the WebView and its clients exist before any setter
     * or load method runs.
     */
    public XWWebShow(Context context) {
        super(context);
        this.context = context;
        initWebView();
    }

    public XWWebShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWebView();
    }

    public XWWebShow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initWebView();
    }

    /**
     * The URL of the last page that finished loading. It is null before the first onPageFinished.
     */
    private String currentUrl;
    /**
     * Set when the no-signal page is loaded for an error and cleared at each page start. This way
     * repeated error callbacks during one load trigger only one error-page load.
     */
    private boolean errorPageShown = false;

    public String getCurrentUrl() {
        return currentUrl;
    }

    @SuppressLint({"NewApi", "JavascriptInterface"})
    private void initWebView() {
        // The WebView is created once per instance and fills this layout.
        this.webView = new WebView(context);
        webView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.addView(webView);
        WebSettings webSettings = webView.getSettings();
        // Shared settings are applied first, so the explicit settings below win wherever they
        // overlap.
        WebViewSettings.applySettings(webView);

        webSettings.setJavaScriptEnabled(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        // url and html are still null at this point, so the bridge's own copies start empty.
        // reload reads the outer fields instead.
        jsBridge = new JsBridge(webView, url, html);
        // The bridge is exposed only from API 17. From that level, script can reach only methods
        // marked @JavascriptInterface, which here means only reload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(jsBridge, "XWWebShow");
        }

        // Every load skips the cache and goes to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT >= 16) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        webView.getSettings().setDomStorageEnabled(true);

        // Below API 19, image loading starts off and is turned back on in onPageFinished.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }

        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAppCachePath(webView.getContext().getCacheDir().getAbsolutePath() + File.pathSeparator + "AppWebCache" + File.separator);
        webView.getSettings().setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= 14) {
            webView.getSettings().setTextZoom(100);//设置字体大小为正常
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page start allows the error page to be shown once for this load.
                errorPageShown = false;
            }

            /**
             * 证书校验失败时取消加载
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load. There is no path that proceeds.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                currentUrl = url;
                // Turns on images that were held back by the pre-API-19 setting in initWebView. It
                // does nothing once they are already on.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i("WS", "shouldOUL:url->" + url);
                // UrlHandler gets the first chance. routeUrl runs only if UrlHandler returns
                // false. If either one returns true, the WebView does not load the URL itself.
                if (UrlHandler.handleUrl(activity, url) || routeUrl(view.getContext(), url)) {
                    return true;
                }

                if (url.contains("tel:")) {
                    if (callListener != null) {
                        callListener.onCall(url);
                        return true;
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        if (intent.resolveActivityInfo(getContext().getPackageManager(),
                                PackageManager.MATCH_DEFAULT_ONLY) != null) {
                            context.startActivity(intent);
                            return true;
                        }
                    }
                } else if (url.startsWith("ymm:")) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(url));
                    if (intent.resolveActivityInfo(getContext().getPackageManager(),
                            PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        context.startActivity(intent);
                        return true;
                    }
                }

                // The default returns false, so the WebView loads the URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // 避免多次回调时重复加载错误页
                if (!errorPageShown && (errorCode == ERROR_CONNECT || errorCode == ERROR_HOST_LOOKUP)) {
                    errorPageShown = true;
                    XWWebShow.this.webView.loadUrl("file:///android_asset/www/no-signal.html");
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (titleListener != null) {
                    titleListener.onTitleChanged(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    // The bar is shown while progress is below 100 and hidden at exactly 100. The
                    // progress value is set between those two steps, so the bar reaches full
                    // before it hides.
                    if (newProgress < 100) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCloseWindow(WebView window) {
                if (closeWindowListener != null) {
                    // Called when page script asks to close its window; nothing happens if no
                    // listener is set.
                    closeWindowListener.onCloseWindow2();
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
                // A native dialog is shown only when the view's context is an Activity that is not
                // finishing. result.confirm runs when the dialog is dismissed, which releases the
                // page's blocked alert call. In every other case the alert is confirmed at once,
                // so the script never stays blocked.
                if (getContext() instanceof Activity) {
                    final Activity context = (Activity) getContext();
                    if (!context.isFinishing()) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setTitle("提示");
                                builder.setMessage(message);
                                builder.setPositiveButton("好的", null);
                                AlertDialog alertDialog = builder.show();
                                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface d) {
                                        result.confirm();
                                    }
                                });
                            }
                        });
                        // Returning true tells the WebView that this code handles the alert and
                        // will confirm it.
                        return true;
                    }
                }
                result.confirm();
                return true;
            }
        });
    }

    /**
     * Stores the URL so that reload can repeat it, then loads it.
     */
    public void loadUrl(String url) {
        this.url = url;
        webView.loadUrl(this.url);
    }

    /**
     * Stores the HTML so that reload can repeat it when no URL has been loaded.
     */
    public void loadHtml(String html) {
        this.html = html;
        webView.loadData(this.html, "text/html", "UTF-8");
    }

    public WebView getWebView() {
        return webView;
    }

    public void setTitleListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public void setCallListener(CallListener callListener) {
        this.callListener = callListener;
    }

    public void setCloseWindowListener(CloseWindowListener closeWindowListener) {
        this.closeWindowListener = closeWindowListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the script bridge when the view leaves the window. It is never added again, so a
        // view that is reattached has no bridge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("XWWebShow");
        }
        jsBridge = null;
        super.onDetachedFromWindow();
    }

    class JsBridge {
        private WebView webView;
        private String url;
        private String html;

        public JsBridge(WebView webView, String url, String html) {
            this.webView = webView;
            this.url = url;
            this.html = html;
        }

        @JavascriptInterface
        public void reload() {
            // Bridge calls arrive on a background thread, so each load is posted to the WebView's
            // thread. The URL wins when both values are set, and nothing happens when both are
            // empty.
            if (!TextUtils.isEmpty(XWWebShow.this.url)) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(XWWebShow.this.url);
                    }
                });
            } else if (!TextUtils.isEmpty(XWWebShow.this.html)) {
                // Copied into the bridge field so the posted Runnable can read it.
                html = XWWebShow.this.html;
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadData(html, "text/html", "UTF-8");
                    }
                });
            }
        }
    }

    public interface TitleListener {
        void onTitleChanged(String title);
    }

    public interface CallListener {
        /**
         * Receives the full tel: URL as matched, not only the number.
         */
        void onCall(String phone);
    }

    public interface CloseWindowListener {
        void onCloseWindow2();
    }

    /**
     * 执行跳转Url
     */
    private boolean routeUrl(Context context, String urlStr) {

        // An empty URL, or one that Router has no Intent for, returns false, so
        // shouldOverrideUrlLoading goes on to its tel: and ymm: checks.
        if (!TextUtils.isEmpty(urlStr)) {
            Uri url = Uri.parse(urlStr);
            Intent intent = Router.route(context, url);
            if (null != intent) {
                return startIntent(context, intent);
            }
        }

        return false;
    }

    /**
     * 启动Activity
     */
    private boolean startIntent(Context context, Intent intent) {
        // The Intent is started only if some activity resolves it. Otherwise false is returned so
        // the caller can try other handling.
        if (intent != null
                && intent.resolveActivityInfo(context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY) != null) {
            context.startActivity(intent);
            return true;
        }

        return false;
    }
}
