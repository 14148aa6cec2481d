/*
 * Keeps the shared request parameters and image-loader headers that identify the device and user,
 * and sends JSON through a lazily built client. The first postJson creates the single client with
 * the bundled certificate and fills the parameters from stored credentials through initParams.
 * getJson reuses that client when it exists and otherwise builds a temporary one without the
 * certificate setup. Both send the same mutable parameter object held by the application.
 */
package app.net;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import http.RequestCallBack;

import com.garvimex.mobile.application.BaseApplication;
import com.garvimex.mobile.etcsdk.activity.EtcCardActivity;

import http.RequestClient;

import params.RequestParams;

import request.Request;

import util.NetworkStatus;
import app.util.CommonUtils;
import app.util.DataHelper;
import app.util.DeviceInfo;
import app.util.PrefStore;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.entity.StringEntity;

public class HttpHelper {
	private static final String TAG = "payclient";
	private static final int HTTPS_PORT = 443;
	private static RequestClient httpClient = null;

	/**
	 * 初始化参数信息
	 */
	public static void initParams(Activity context, LinearLayout loadingView,
			String token, String loginName) {
		if (BaseApplication.networkHelper != null) {
			// Cleared first so values from a previous session do not linger; keys such as userId,
			// set by setUserIdParam, are lost too and must be set again.
			clearParams();
			BaseApplication.networkHelper.put("token", token);
			BaseApplication.networkHelper.put("loginName", loginName);
			BaseApplication.networkHelper.put("mac",
					DataHelper.instance.getDeviceId(context));
			BaseApplication.networkHelper.put("deviceType", "android");
			BaseApplication.networkHelper.put("networkType", String
					.valueOf(NetworkStatus.getInstance().getNetworkType(context)));
			BaseApplication.networkHelper.put("operators", String
					.valueOf(NetworkStatus.getInstance().getOperator(context)));

			try {
				BaseApplication.networkHelper.put("sharePhone",
						EtcCardActivity.sharePhone);
				// The area is added only when non-empty, URL-encoded as UTF-8. If any put in this
				// block throws, the remaining ones in it are skipped silently.
				if (!"".equals(BaseApplication.cacheHelper.getArea())
						&& BaseApplication.cacheHelper.getArea() != null) {
					BaseApplication.networkHelper.put("area", URLEncoder.encode(
							BaseApplication.cacheHelper.getArea(), "utf-8"));
				}
				BaseApplication.networkHelper.put("channelNo",
						DeviceInfo.getChannelName(context));

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {

			}
			BaseApplication.networkHelper.put("productType", "3");
			try {
				BaseApplication.networkHelper.put("appKey",
						EtcCardActivity.appConfig.getAppKey());
			} catch (Exception e) {

			}
			try {
				BaseApplication.networkHelper.put("version", new StringBuilder()
						.append(DataHelper.instance.getVersionCode(context))
						.toString());
			} catch (Exception e) {
				CommonUtils.logInfo(e.toString());
			}

			// The image loader gets the same certificate-based socket factory and some of the
			// identity values as headers, and clearParams does not remove these.
			BaseApplication.imageLoader
					.setSslSocketFactory(CertSocketFactory.fromCertificate(context));
			BaseApplication.imageLoader.addHeader("token", token);
			BaseApplication.imageLoader.addHeader("loginName", loginName);
			BaseApplication.imageLoader.addHeader("mac",
					DataHelper.instance.getDeviceId(context));
			BaseApplication.imageLoader.addHeader("deviceType", "android");
		}
	}

	/**
	 * Requires networkHelper to be non-null, and uses the session token as the userId value for
	 * both requests and images.
	 */
	public static void setUserIdParam() {
		BaseApplication.networkHelper.put("userId",
				BaseApplication.sessionToken);
		BaseApplication.imageLoader.addHeader("userId",
				BaseApplication.sessionToken);
	}

	/**
	 * 清除参数信息
	 */
	public static void clearParams() {
		if (BaseApplication.networkHelper != null) {
			if (BaseApplication.networkHelper.getParams() != null) {
				BaseApplication.networkHelper.getParams().clear();
			}
		}
	}

	/**
	 * 通过HTTP POST请求
	 * 
	 * @param jsonString
	 *            json字符串
	 * @param url
	 *            地址
	 * @param callback
	 *            回调接口
	 */
	public static synchronized void postJson(Activity context,
			String jsonString, String url, RequestCallBack<String> callback)
			throws ClientProtocolException, IOException {
		// Built once and kept. Cache expiries of zero stop responses from being reused, and the
		// stored username and token default to empty strings when absent.
		if (httpClient == null) {
			httpClient = new RequestClient(
					BaseApplication.connectTimeout);
			httpClient.configDefaultCacheExpiry(0L);
			httpClient.configCacheExpiry(0L);
			httpClient.configSslSocketFactory(CertSocketFactory.fromCertificate(context));
			httpClient.registerScheme(new Scheme("https",
					CertSocketFactory.fromCertificate(context), HTTPS_PORT));
			String userName = PrefStore.getInstance(context).getString("username",
					"");
			String token = PrefStore.getInstance(context).getString("token",
					"");
			HttpHelper
					.initParams(context, null, token, userName);
		}
		RequestParams params = BaseApplication.networkHelper;
		Log.i(TAG, "http " + url + "  " + jsonString);
		// The shared parameters receive this call's body each time, so synchronized stops two
		// posts from overwriting each other's entity while the send is prepared.
		params.setContentType("application/json");
		params.setEntity(new StringEntity(jsonString, "UTF-8"));
		httpClient.send(Request.Method.POST, url, params,
				callback);
	}

	/**
	 * 通过HTTP GET请求
	 * 
	 * @param url
	 *            地址
	 * @param callback
	 *            回调接口
	 */
	public static synchronized void getJson(Context context, String url,
			RequestCallBack<String> callback) throws ClientProtocolException,
			IOException {
		RequestClient client = httpClient;
		// This fallback client is not stored in httpClient, so every GET before the first POST
		// builds a new one.
		if (client == null) {
			client = new RequestClient(
					BaseApplication.connectTimeout);
			client.configDefaultCacheExpiry(0L);
			client.configCacheExpiry(0L);
		}
		RequestParams params = BaseApplication.networkHelper;
		Log.i(TAG, "http " + url);
		params.setContentType("application/json");
		client.send(Request.Method.GET, url, params,
				callback);
	}

}
