package api;

import android.content.Context;
import device.DeviceInfo;
import net.RequestClient;

public class CardApi {

	public static String getDeviceInfo(Context context) {
		return DeviceInfo.collect(context);
	}

	/**
	 * 同步请求接口
	 * 
	 * @param url
	 * @param str 请求报文
	 * @param context 上下文信息
	 * @return 响应报文
	 */
	public static String sendRequest(String url, String str, Context context) {

		RequestClient client = RequestClient.getInstance(context);
		String strDeviceInfo = getDeviceInfo(context);
		String sRet = client.request(url, str, strDeviceInfo);

		return sRet;
	}

	/**
	 * 异步请求接口 响应结果通过 listener 回调
	 * 
	 * @param url
	 * @param str 请求报文
	 * @param context 上下文信息
	 */
	public static void sendRequestAsync(String url, String str,
			Context context, RetryClickListener listener) {

		RequestClient client = RequestClient.getInstance(context);
		String strDeviceInfo = getDeviceInfo(context);

		client.requestAsync(url, str, strDeviceInfo, listener);

	}

}
