/*
 * Hosts a web page in a WebView, adds the device location to its URL, and lets the page hand
 * driving directions to an installed map app. onCreate reads the "url" extra, configures the
 * WebView and registers the JavaScript bridge. It then calls loadLocatedUrl, which goes through
 * appendCarLocation to add car coordinates, real or fixed fallback, and load the result. Every
 * later http link is routed back through the same pair, so the url field always holds the page
 * last requested.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.garvimex.mobile.application.BaseApplication;
import com.garvimex.mobile.baseactivity.ParentActivity;

import res.R;
import util.Tools;
import util.ExceptionUtil;
import app.util.ToastHelper;

import java.io.File;
import java.net.URISyntaxException;

@SuppressLint("NewApi")
public class ServiceSideActivity extends ParentActivity {

	/**
	 * Created while the activity is constructed on the main thread, so anything posted to it runs
	 * on the main looper.
	 */
	private Handler handler = new Handler();

	/**
	 * Page address currently loaded: it starts as the "url" extra, is replaced by every http link
	 * the page follows, and gets the carlng/carlat query appended at most once.
	 */
	protected String url;
	protected String pageTitle;

	protected WebView webView;
	protected ImageView leftButton;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.garvimex_gas_main);
		super.onCreate(savedInstanceState);

		leftButton = (ImageView) findViewById(R.id.left_btn);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {

					webView.goBack();
				} else {
					finish();
				}

			}
		});

		webView = (WebView) findViewById(R.id.mywebview);

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		// 配置webSettings
		configWebSettings();
		// 添加js接口
		addJsInterface();

		// A longitude of exactly 0.0 is treated as no fix. This rewrites the "url" extra on the
		// launching intent, while loadLocatedUrl extends the url field read above.
		if (BaseApplication.location != null 
				&& 0.0 != BaseApplication.location.getLongitude()) {
			double lat = BaseApplication.location.getLatitude();
			double lng = BaseApplication.location.getLongitude();
			intent.putExtra("url", url + "?lng=" + lng + "&lat=" + lat);
		} else {
			intent.putExtra("url", url + "?lat=36.652773&lng=117.124515");
		}

		try {
			loadLocatedUrl(false);
			pageTitle = webView.getTitle();
		} catch (Exception e) {
			ExceptionUtil.handle(context, e);
		}

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// Any certificate error cancels that load instead of proceeding.
				handler.cancel();
			}

			// Always returns true, so the WebView never navigates by itself. tel: links dial the
			// number after the prefix, mailto: and geo: go to an external viewer, and http(s)
			// links are reloaded through loadLocatedUrl so they also get coordinates. Any other
			// scheme is dropped.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// 返回true，由本页面自行处理该URL
				if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
					if (url.startsWith("tel:")) {
						Tools.instance.callPhone(ServiceSideActivity.context, url.substring("tel:".length()));
					} else {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					}

				} else if (url.startsWith("http")) {
					ServiceSideActivity.this.url = url;
					loadLocatedUrl(false);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				loadingView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				loadingView.setVisibility(View.GONE);

				titleView.setText(view.getTitle());
			}

		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onConsoleMessage(String message,
					int lineNumber, String sourceID) {
				Log.i("examplesdk", "onConsoleMessage");
			};
		});

		this.initTitleBar(true, false, true, pageTitle, R.color.my_color_1, 0, 0, 1);
	}

	/**
	 * Counts delayed retries; once it is 1, later calls without a fix go straight to the fallback
	 * coordinates instead of waiting again.
	 */
	private int locateRetries = 0;

	/**
	 * With last false, a fix loads at once. With no fix on the first call, it shows a toast and
	 * calls again with last true after 2000 ms, and later calls use the fallback. With last true,
	 * the fallback is taken at once if the fix is still missing. Example: no fix at first, fix
	 * within 2 s, so the retry appends real coordinates.
	 */
	private void loadLocatedUrl(boolean last) {
		if (last) {
			if (BaseApplication.location != null && BaseApplication.location.getLongitude() != 0) {
				appendCarLocation(BaseApplication.location.getLatitude(),
						BaseApplication.location.getLongitude());
			} else {
				appendCarLocation(36.652773, 117.124515);
			}
		} else {

			if (BaseApplication.location != null && BaseApplication.location.getLongitude() != 0) {
				appendCarLocation(BaseApplication.location.getLatitude(),
						BaseApplication.location.getLongitude());
			} else if (locateRetries == 0) {
				locateRetries++;
				ToastHelper.getInstance().showCustomToast(context, "正在获取定位信息");
				// 先定位再次加载
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						loadLocatedUrl(true);
					}
				}, 2000);

			} else {
				appendCarLocation(36.652773, 117.124515);
			}
		}
	}

	private void appendCarLocation(double lat, double lng) {
		// Appends only when "carlng" is absent, so reloading never duplicates the parameters; the
		// separator depends on an existing query. Example: "page" becomes
		// "page?carlng=2.5&carlat=1.5", and "page?a=1" becomes "page?a=1&carlng=2.5&carlat=1.5".
		if (url.indexOf("carlng") == -1) {
			url += (url.indexOf('?') == -1 ? "?" : "&") + "carlng=" + lng + "&carlat=" + lat;
		}
		webView.loadUrl(url);
	}

	private void configWebSettings() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		if (Build.VERSION.SDK_INT > 18) {
			webView.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}
		webView.getSettings().setLoadWithOverviewMode(true);
		// 开启DOM storage功能
		webView.getSettings().setDomStorageEnabled(true);
		// 8 * 1024 * 1024 = 8,388,608 bytes of application cache, kept under the app's cache
		// directory.
		webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
		String appCacheDir = context.getCacheDir().getAbsolutePath();
		webView.getSettings().setAppCachePath(appCacheDir);
		// 设置允许访问文件数据
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setBlockNetworkLoads(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 截取返回键
			// Any URL containing "index" closes the screen on back even if history exists; other
			// pages walk back through history first.
			if (url.contains("index")) {
				finish();
			} else {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	// 加载js接口
	private void addJsInterface() {
		webView.addJavascriptInterface(
				new MapAppBridge(webView, this),
				"ServiceSideJs");
	}

	private class MapAppBridge {

		public MapAppBridge(WebView webView, Activity activity) {

		}

		@JavascriptInterface
		public void gotoMapApp(String originLat, String originLng, String destLat, String destLng, String citycode) {

			// The first package found installed wins. When neither is present, a toast is shown
			// and the page's own drivingLine script is called.
			if (isAppInstalled("com.baidu.BaiduMap")) {
				openBaiduMap(originLat, originLng, destLat, destLng, citycode);
			} else if (isAppInstalled("com.autonavi.minimap")) {
				openAmap(originLat, originLng, destLat, destLng, citycode);
			} else {
				ToastHelper.getInstance().showCustomToast(context, "为了更好体验请安装百度或高德地图手机客户端");

				// Posted through the main-thread handler after 2500 ms because WebView calls must
				// happen on the UI thread.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						webView.loadUrl("javascript:drivingLine()");
					}
				}, 2500);
			}
		}
	}

	private void openBaiduMap(String originLat, String originLng, String destLat, String destLng, String citycode) {

		// Only the origin label origins[2] is sent; the destination carries coordinates plus
		// citycode as its name.
		String[] origins = resolveOrigin(originLat, originLng);

		StringBuilder sb = new StringBuilder();

		sb.append("intent://map/direction?origin=" + Uri.encode(origins[2]));
		sb.append("&destination=latlng:" + Uri.encode(destLat) + "," + Uri.encode(destLng)
				+ "|name:" + Uri.encode(citycode));
		sb.append("&mode=driving");
		sb.append("&coord_type=gcj02&src=高速ETC");
		sb.append("#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

		Intent intent = null;
		try {
			intent = Intent.getIntent(sb.toString());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		startActivity(intent); // 启动调用
	}

	private void openAmap(String originLat, String originLng, String destLat, String destLng, String citycode) {

		String[] origins = resolveOrigin(originLat, originLng);

		StringBuilder sb = new StringBuilder();
		// This builder sends numeric origin coordinates as well as the label; dev, m and t are
		// passed as fixed values.
		sb.append("androidamap://route?sourceApplication=高速ETC");
		sb.append("&slat=" + Uri.encode(origins[0]) + "&slon=" + Uri.encode(origins[1])
				+ "&sname=" + Uri.encode(origins[2]));
		sb.append("&dlat=" + Uri.encode(destLat) + "&dlon=" + Uri.encode(destLng)
				+ "&dname=" + Uri.encode(citycode));
		sb.append("&dev=0");
		sb.append("&m=0");
		sb.append("&t=2");

		Intent intent = null;
		try {
			intent = Intent.getIntent(sb.toString());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		startActivity(intent);
	}

	private boolean isAppInstalled(String pkg_name) {
        // Treats an existing directory under /data/data named after the package as proof of
        // installation.
        File file = new File("/data/data/" + pkg_name);
        return file.exists();
	}
	
	/**
	 * Returns {latitude, longitude, label}. A fix with non-zero longitude replaces the
	 * page-supplied origin and uses the address string as the label, or a fixed label when it is
	 * empty. Without a fix, the page's values are used with another fixed label.
	 */
	private String[] resolveOrigin(String originLat, String originLng) {
		String[] ret = new String[3];
		if (BaseApplication.location != null 
				&& BaseApplication.location.getLongitude() != 0) {
			ret[0] = String.valueOf(BaseApplication.location.getLatitude());
			ret[1] = String.valueOf(BaseApplication.location.getLongitude());
			String name = String.valueOf(BaseApplication.location.getAddrStr());
			if ("".equals(name) || name == null) {
				ret[2] = "我的位置";
			} else {
				ret[2] = String.valueOf(BaseApplication.location.getAddrStr());
			}
		} else {
			ret[0] = originLat;
			ret[1] = originLng;
			ret[2] = "示例公司";
		}
		return ret;
	}
}
