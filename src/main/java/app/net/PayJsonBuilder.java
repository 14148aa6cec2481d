/*
 * Turns payment and coordinate data into org.json structures for the server. The pay builder adds
 * one entry per list map under itemJsons and picks invoice or ETC fields for each. The other
 * helpers log and swallow JSON errors instead of throwing.
 */
package app.net;

import com.garvimex.mobile.etcsdk.activity.EtcCardActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CommonUtils;

public class PayJsonBuilder {

	/**
	 * Each row is a key followed by a value and needs at least two elements. A later duplicate key
	 * overwrites an earlier one, and a null value leaves the key out.
	 */
	public static JSONObject toJsonObject(String[][] params) {
		JSONObject jsonObj = new JSONObject();
		for (int i = 0; i < params.length; i++) {
			try {
				jsonObj.put(params[i][0], params[i][1]);
			} catch (JSONException e) {
				CommonUtils.logInfo(e.toString());
			}
		}
		return jsonObj;
	}

	public static String buildPayJson(boolean needInvoice, String userId,String etcCode, String paidAmount,
			String payableAmount, String discount, int applyType, int etcNum,String deviceSn,
			List<Map<String, String>> list) throws JSONException {
		JSONObject pay = new JSONObject();

		// Needs EtcCardActivity.appConfig to be set; JSON errors here reach the caller instead of
		// being logged.
		pay.put("appKey", EtcCardActivity.appConfig.getAppKey());

		pay.put("userId", userId);
		pay.put("paidAmount", paidAmount);
		pay.put("payableAmount", payableAmount);
		pay.put("discountAmount", discount);
		pay.put("itemNum", etcNum);
		pay.put("type", applyType);
		pay.put("etcCode", etcCode);// 设备码
		pay.put("deviceSn", deviceSn);// 设备SN

		JSONArray jsonArr = new JSONArray();
		// Without invoices every map is written as an ETC item, even one typed etcInvoice. With
		// invoices, only ticketType 2 carries the postal fields, and other ticket types get empty
		// strings.
		if (needInvoice) {
			for (Map<String, String> map : list) {
				JSONObject jsonObj = new JSONObject();
				if ("etcInvoice".equals(map.get("type"))) {
					if("2".equals(map.get("ticketType"))){
						jsonObj.put("postAddress", map.get("postAddress"));
						jsonObj.put("addressee", map.get("addressee"));
					}else{
						jsonObj.put("postAddress", "");
						jsonObj.put("addressee", "");
					}
					
					jsonObj.put("invoiceHeader", map.get("invoiceHeader"));
					jsonObj.put("amount", map.get("amount"));
					jsonObj.put("payableAmount", map.get("payableAmount"));
					jsonObj.put("userId", userId);
					jsonObj.put("type", "etcInvoice");
					jsonObj.put("phone", map.get("phone"));
					jsonObj.put("ticketType", map.get("ticketType"));
				} else {
					jsonObj.put("ETCCode", map.get("ETCCode"));
					jsonObj.put("plateNum", map.get("plateNum"));
					jsonObj.put("payableAmount", map.get("payableAmount"));
					jsonObj.put("userId", userId);
					jsonObj.put("type", "etc");
				}
				// Each item goes in as its serialised text, so the array holds JSON strings, not
				// nested objects.
				jsonArr.put(jsonObj.toString());
			}
		} else {
			for (Map<String, String> map : list) {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("ETCCode", map.get("ETCCode"));
				jsonObj.put("plateNum", map.get("plateNum"));
				jsonObj.put("payableAmount", map.get("payableAmount"));
				jsonObj.put("userId", userId);
				jsonObj.put("type", "etc");
				jsonArr.put(jsonObj.toString());
			}
		}

		pay.put("itemJsons", jsonArr);
		return pay.toString();
	}

	public static JSONObject buildBoundsJson(double left, double top,
			double right, double bottom) {
		JSONObject bounds = new JSONObject();
		// org.json rejects NaN or infinite coordinates: a NaN left throws on the first put, so an
		// empty object is returned.
		try {
			JSONObject topLeft = new JSONObject();
			topLeft.put("x", left);
			topLeft.put("y", top);
			bounds.put("topLeft", topLeft);

			JSONObject lowerRight = new JSONObject();
			lowerRight.put("x", right);
			lowerRight.put("y", bottom);
			bounds.put("lowerRight", lowerRight);
		} catch (JSONException e) {
			CommonUtils.logInfo(e.toString());
		}

		return bounds;
	}
}
