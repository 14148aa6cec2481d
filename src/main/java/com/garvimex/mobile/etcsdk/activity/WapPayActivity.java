/*
 * Submits a payment form to a hosted gateway inside a WebView. onCreate reads the order number and
 * amount from the intent and fills a parameter map, with the amount in cents. It joins the values
 * in a fixed order, signs that with SignUtils and adds the result as "mac". The entries then form
 * a body that the WebView POSTs. configureWebView installs the custom Chrome and WebView clients,
 * and Back returns result 0.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garvimex.mobile.baseactivity.ParentActivity;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import payment.SignUtils;
import resource.AppResources;
import app.util.CommonUtils;
import app.util.PrefStore;

public class WapPayActivity extends ParentActivity {
	private static final String SIGN_KEY = "", PARTNER_ID = "", MERCHANT_NAME = "";
	private WebView webView;
	private final String baseUrl = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and titleLayout is used right after, so both
		// must exist by then.
		setContentView(AppResources.layout.layout_regacontent);
		super.onCreate(savedInstanceState);
		titleLayout.setVisibility(View.GONE);
		webView = (WebView) findViewById(AppResources.id.mywebview);
		loadingView.setVisibility(View.VISIBLE);
		configureWebView();
		Intent intent = getIntent();
		String orderNo = intent.getStringExtra("orderNo");
		String amount = intent.getStringExtra("amount");
		String URL = "http://server.example/baseWeb/etc3rd/xl/paycallback";
		CommonUtils.logInfo(URL);
		// Converts the amount to the smallest unit: "12.34" gives 1234, and longValue truncates
		// the rest, so "12.345" gives 1234. A null or non-numeric amount throws here.
		String payamount = String.valueOf(new BigDecimal(amount).multiply(new BigDecimal(100)).longValue());
		Map<String, String> parameter = new HashMap<String, String>();	
		
		parameter.put("char_set", "00");// 交易字符集
        // Each value is read back right after it is put, so the signing string below uses exactly
        // what the map holds.
        String char_set = parameter.get("char_set");
        
        parameter.put("page_return_url","http://server.example/baseWeb/etc3rd/xl/paycallback");// 交易完成后跳转的 URL
        String page_return_url = parameter.get("page_return_url");
        
        parameter.put("offline_notify_url", "http://server.example/baseWeb/etc3rd/xl/paycallback");// 后台通知交易结果的 URL 地址
        String offline_notify_url = parameter.get("offline_notify_url");

        parameter.put("", "WapGwDirectPayment");// 接口名称
        String service_name = parameter.get("");
        
        parameter.put("version_no", "1.0");// 接口版本
        String version_no = parameter.get("version_no");
        
        parameter.put("sign_type", "");// 签名方式
        String sign_type = parameter.get("sign_type");
        
        parameter.put("client_ip", "");// 交易客户端 IP
        String client_ip = parameter.get("client_ip");
        
        // formatOrderDate reads the clock on each call, so order_date and partner_ac_date are
        // formatted separately.
        parameter.put("order_date", formatOrderDate());// 原始交易时间
        String order_date = parameter.get("order_date");
        
        parameter.put("bank_abbr", "");// 银行代码
        String bank_abbr = parameter.get("bank_abbr");
        
        parameter.put("card_type", "1");// 卡类型
        String card_type = parameter.get("card_type");
        
        parameter.put("partner_id", "");// 支付网关商户号
        String partner_id = parameter.get("partner_id");
        
        parameter.put("log_partner_id", "");// 所属业务平台商户号
        String log_partner_id = parameter.get("log_partner_id");
        
        parameter.put("partner_name", "");// 商家名称
        String partner_name = parameter.get("partner_name");
        
        parameter.put("partner_ac_date", formatOrderDate());// 商家记账日期
        String partner_ac_date = parameter.get("partner_ac_date");
        
        // The current time in milliseconds makes each request's id distinct unless two are built
        // within the same millisecond.
        parameter.put("request_id", String.valueOf(System.currentTimeMillis()));// 请求编号，取当前时间戳
        String request_id = parameter.get("request_id");
        
        parameter.put("order_id", orderNo); // 交易订单编号
        String order_id = parameter.get("order_id");
        Log.i("TEST", order_id+"");
        
        parameter.put("total_amount", payamount);// 交易总金额
        String total_amount = parameter.get("total_amount");
        
        parameter.put("show_url", "http://server.example/baseWeb/etc3rd/xl/paycallback");// 交易完成跳转页面地址
        String show_url = parameter.get("show_url");
        
        // Buyer identity is the username saved in PrefStore.
        parameter.put("purchaser_id", PrefStore.getInstance(this).getString("username", ""));// 购买身份标识
        String purchaser_id = parameter.get("purchaser_id");
        
        parameter.put("product_name", ""); // 商品名称
        String product_name = parameter.get("product_name");
        
        parameter.put("product_desc", "");// 商品说明
        String product_desc = parameter.get("product_desc");
        
        parameter.put("attach_param", "");// 原样返回字段
        String attach_param = parameter.get("attach_param");
        
        parameter.put("valid_unit", "02");// 订单超时时间单位
        String valid_unit = parameter.get("valid_unit");
        
        parameter.put("valid_num", "7");// 订单超时数值
        String valid_num = parameter.get("valid_num");
        
        // Only values are signed, concatenated with no separators in this fixed field order;
        // moving, adding or dropping a term changes the signature.
        String strSrc = 
		char_set + page_return_url + offline_notify_url + service_name + version_no + sign_type +
		 client_ip + order_date + bank_abbr + card_type + partner_id + log_partner_id +
		 partner_name + partner_ac_date + request_id + order_id + total_amount + show_url +
		 purchaser_id + product_name + product_desc + attach_param +
		 valid_unit +valid_num + "";
        Log.i("TEST", strSrc + "");
		String mac=SignUtils.sign(strSrc);
		Log.i("TEST", mac + "");
		// mac is added only after signing, so it is never part of its own input.
		parameter.put("mac", mac);
		
		// Entries come out in HashMap iteration order, which is unspecified, so the body's field
		// order is not the signing order.
		Collection<Map.Entry<String, String>> set = parameter.entrySet();
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : set) {
			sb.append(String.format("", entry.getKey(), entry.getValue()));
		}		
		sb.deleteCharAt(sb.length() - 1);
		String post=sb.toString();
		
		Log.i("TEST", "POST PARAM:" + post);
		
		try {
			// The WebView performs the POST itself and shows the gateway's response page; an
			// encoding failure is only printed.
			webView.postUrl("https://www.xlpayment.com/hipos/payTransaction", post.getBytes(""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void configureWebView() {
		// JavaScript and DOM storage are enabled for the gateway pages, and LOAD_NO_CACHE makes
		// every load go to the network.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setDefaultTextEncodingName("");
		webView.requestFocus(View.FOCUS_DOWN);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The Chrome and WebView clients both receive this activity.
		WapPayChromeClient wapPayChromeClient = new WapPayChromeClient(this);
		webView.setWebChromeClient(wapPayChromeClient);
		WapPayWebViewClient wapPayWebViewClient = new WapPayWebViewClient(this);
		webView.setWebViewClient(wapPayWebViewClient);
	}

	private String formatOrderDate() {
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("");
		return dateFormat.format(date);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed here: the result is set to 0 (RESULT_CANCELED) before finishing, so the
		// caller sees a cancel. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(0);
			currentActivity.finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
