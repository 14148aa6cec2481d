/*
 * Wraps one WebView that fills this FrameLayout and shows either a remote URL (loadUrl) or an HTML
 * string (loadHtml). It remembers the last of each so page script can ask for a reload. Every
 * constructor calls initWebView, so the WebView, its settings, the script bridge and both clients
 * exist before any load call. The bridge is exposed to page JavaScript under the name "XWWebShow"
 * and is removed in onDetachedFromWindow. Listener fields, the progress bar and the activity are
 * only stored here. openScheme routes a scheme string to an Intent and starts it only when some
 * activity resolves it.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lorvonix.lib.scheme.Router;

import java.io.File;

/**
 * 远程文件显示浏览器
 */
public class XWWebShow extends FrameLayout {

    Context context;

    /**
     * Last URL given to loadUrl. reload prefers it over content, so once a URL has been loaded,
     * later reloads go to that URL even after a loadHtml call.
     */
    String url;
    boolean loaded = false;
    WebView webView;
    ProgressBar progressBar;
    Activity activity;
    private JsInterface jsInterface;

    public XWWebShow(Context context) {
        super(context);
        // This must be assigned before initWebView, which builds the WebView from this field
        // rather than from the parameter.
        this.context = context;
        initWebView();
    }

    public XWWebShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWebView();
    }

    public XWWebShow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initWebView();
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    String currentUrl;

    private void initWebView() {
        webView = new WebView(context);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);

        addView(webView);
        WebSettings set = webView.getSettings();
        set.setJavaScriptEnabled(true);
        set.setLoadWithOverviewMode(true);
        set.setUseWideViewPort(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // The bridge is built while url and content are still null. reload therefore reads the
        // outer fields at call time instead of these constructor copies.
        jsInterface = new JsInterface(webView, url, content);
        // The bridge is registered only from API 17 on, where script can reach only methods
        // annotated with @JavascriptInterface. Older devices get no bridge at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(jsInterface, "XWWebShow");
        }
        // Pages are always fetched from the network, ignoring the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        //开启DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);

        // Images load automatically only on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        webView.getSettings().setSavePassword(false);

        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAppCachePath(
                webView.getContext().getCacheDir().getAbsolutePath() + File.pathSeparator + "AppWebCache" + File.separator
        );

        webView.getSettings().setDatabaseEnabled(true);

        // Both clients are given this widget rather than the bare WebView.
        webView.setWebViewClient(new XWWebViewClient(this));
        webView.setWebChromeClient(new XWWebChromeClient(this));
    }

    /**
     * The URL is stored before loading so a later script-triggered reload can load it again.
     */
    public void loadUrl(String url) {
        this.url = url;
        webView.loadUrl(this.url);
    }

    private String content;

    /**
     * The HTML goes through loadData as text/html in UTF-8. reload falls back to this content only
     * when no URL has been loaded.
     */
    public void loadHtml(String content) {
        this.content = content;
        webView.loadData(this.content, "text/html", "UTF-8");
    }

    public WebView getWebView() {
        return webView;
    }

    class JsInterface {
        final XWWebShow webShow = XWWebShow.this;
        private String url;
        WebView wv;
        String content;

        public JsInterface(WebView _wv, String _url, String content) {
            wv = _wv;
            url = _url;
            this.content = content;
        }


        /**
         * WebView calls bridge methods on its own background thread, not the UI thread, so the
         * load is posted to the WebView to run on the UI thread. If neither a URL nor content has
         * been set, nothing happens.
         */
        @JavascriptInterface
        public void reload() {
            if (!TextUtils.isEmpty(XWWebShow.this.url)) {
                wv.post(new LoadUrlRunnable(this));
            } else if (!TextUtils.isEmpty(XWWebShow.this.content)) {
                // This refreshes the copy held by the bridge, because the copy taken at
                // construction predates any loadHtml call.
                content = XWWebShow.this.content;
                wv.post(new LoadDataRunnable(this));
            }
        }
    }

    TitleListener titleListener;

    public void setTitleListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public interface TitleListener {
        void onTitle(String title);
    }

    CallListener callListener;

    public void setCallListener(CallListener listener) {
        this.callListener = listener;
    }

    public interface CallListener {
        void onCall(String number);
    }


    CloseWindowListener closeWindowListener;

    public void setCloseWindowListener(CloseWindowListener closeWindowListener) {
        this.closeWindowListener = closeWindowListener;
    }

    public interface CloseWindowListener {
        void onCloseWindow();
    }


    @Override
    protected void onDetachedFromWindow() {
        // The bridge name is unregistered so page script can no longer call it once the view
        // leaves the window. The reference is dropped on the next line.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("XWWebShow");
        }

        jsInterface = null;

        super.onDetachedFromWindow();
    }

    /**
     * Returns false for an empty scheme, when Router yields no Intent, or when no activity
     * resolves it. It returns true only after startActivity has been called.
     */
    boolean openScheme(Context context, String scheme) {
        boolean canOpen = false;
        if (!TextUtils.isEmpty(scheme)) {
            Intent targetIntent = Router.route(context, Uri.parse(scheme));
            if (targetIntent != null) {
                canOpen = startIfResolvable(context, targetIntent);
            }
        }
        return canOpen;
    }

    /**
     * MATCH_DEFAULT_ONLY counts only activities in CATEGORY_DEFAULT, as implicit startActivity
     * does. Checking first avoids ActivityNotFoundException and lets the caller get false instead.
     */
    private boolean startIfResolvable(Context context, Intent intent) {
        if (intent != null && intent.resolveActivityInfo(context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY) != null) {
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

}
