/*
 * Loads the URL given in the intent into a WebView with JavaScript, DOM storage and an app cache
 * in the app's cache directory, and blocks mixed content on Lollipop and later. Page handling goes
 * to WebViewClientImpl and the left button to WebViewBackClickListener. When a started activity
 * returns RESULT_OK, a phone parameter may be appended to the URL, which is then reloaded. The
 * back key walks the web history before leaving.
 */
package com.garvimex.mobile.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.garvimex.mobile.application.BaseApplication;
import com.garvimex.mobile.baseactivity.ParentActivity;

import res.R;
import app.util.CommonUtils;

/**webview主方法*/
public class MyWebView extends ParentActivity {
	protected WebView webView;
	// 需要加载的url地址
	protected String url;
	protected String pageTitle;
	protected String goodId;
	protected ImageView leftButton;

	private static final int requestCode = 1;
	private Handler handler = new Handler();

	@Override
	protected void initViews() {
		super.initViews();
		webView = (WebView) findViewById(R.id.mywebview);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reacts to any request code that returns RESULT_OK.
		if (resultCode == RESULT_OK) {
			if (url.contains("")
					&& !url.contains("phone")
					&& !"".equals(BaseApplication.lastMessage)) {
				String value = "";
				if (url.contains("?")) {
					value += "&";
				} else {
					value += "?";
				}
				value += "phone=" + BaseApplication.lastMessage;
				url = url + value;
			}
			CommonUtils.logInfo(url);
			webView.loadUrl(url);
			// ClearHistoryRunnable runs one second after loadUrl, once the reload has had time to
			// start.
			webView.postDelayed(new ClearHistoryRunnable(this), 1000);
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, because webView is used below without being
		// looked up here.
		setContentView(R.layout.layout_regacontent);
		super.onCreate(savedInstanceState);
		// 获取左边后退按钮
		leftButton = (ImageView) findViewById(R.id.left_btn);
		// 获取传递的地址
		Intent intent = getIntent();
		// The url extra is required: Log.i throws on a null message, and onActivityResult calls
		// url.contains.
		url = intent.getStringExtra("url");
		goodId = intent.getStringExtra("goodId");
		Log.i("garvimex", url);
		// 设置支持javascript
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置网页自适应屏幕大小
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 设置宽窄
		webView.getSettings().setLoadWithOverviewMode(true);
		// 开启DOM存储
		webView.getSettings().setDomStorageEnabled(true);
		
		// 设置h5的缓存
		webView.getSettings().setAppCacheMaxSize( 1024 * 1024 * 8 );
		// 设置webview缓存的路径，这里设置为app的缓存路径
		String appCachePath = context.getCacheDir().getAbsolutePath();
		// The cache sits in the app's own cache directory, with an 8 MB limit (8,388,608 bytes).
		webView.getSettings().setAppCachePath(appCachePath);

		// 设置访问文件的权限
		webView.getSettings().setAllowFileAccess(true);
		// 开启应用缓存的功能
		webView.getSettings().setAppCacheEnabled(true);
		// 加载图片
		webView.getSettings().setBlockNetworkImage(false);
		// 允许网络加载
		webView.getSettings().setBlockNetworkLoads(false);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		  webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		
		// 加载网页,给webview设置地址
		try {
			webView.loadUrl(url);
			pageTitle = webView.getTitle();
		} catch (Exception e) {
			CommonUtils.logInfo(e.toString());
		}

		// 设置左边后退按钮的点击监听
		leftButton.setOnClickListener(new WebViewBackClickListener(this));

		// 设置交给 WebViewClientImpl类来管理
		webView.setWebViewClient(new WebViewClientImpl(this));

		initTitleBar(true, false, true, pageTitle,
				R.color.my_color_1, 0, 0, 1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through the page history while there is any and consumes the key; otherwise,
		// and for every other key, lastMessage is cleared before the base class handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;

		}
		BaseApplication.lastMessage = "";
		return super.onKeyDown(keyCode, event);
	}

}
