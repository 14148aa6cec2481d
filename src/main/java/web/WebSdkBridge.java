/*
 * Acts as both the ApiClient and the pay config provider of the PaySupport it attaches to a
 * WebView. PaySupport sends its HTTP requests through execute, which POSTs the request's body as
 * JSON and parses the reply into a JSONObject. PaySupport gets the WeChat id, AppConfig.appId,
 * from getWeChatConfig. The bridge has no fields, and getInstance hands out a new one on every
 * call.
 */
package web;

import android.app.Activity;
import android.webkit.WebView;

import com.fentadex.logisitcs.lib.websdk.implement.PaySupport;
import com.fentadex.logistics.AppConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import api.ApiClient;
import http.HttpRequest;

/**
 * Gives a web page of the shop native payment: a PaySupport bound to its WebView (as the
 * "PaySupport" script object), which posts its requests as plain JSON and registers WeChat with the
 * app's WeChat id.
 */
public class WebSdkBridge implements ApiClient, ApiClient.PayConfigProvider {

    private WebSdkBridge() {
    }

    public static WebSdkBridge getInstance(Activity activity) {
        return new WebSdkBridge();
    }

    public PaySupport createPaySupport(WebView webView, Activity activity) {
        PaySupport support = new PaySupport(activity, this, this, webView);
        // Pages in this WebView reach the support object under the name PaySupport.
        webView.addJavascriptInterface(support, "PaySupport");
        return support;
    }

    @Override
    public String getWeChatConfig() {
        return AppConfig.appId;
    }

    @Override
    public JSONObject execute(HttpRequest request) throws Exception {
        // HttpURLConnection blocks here, so execute has to run off the main thread, where Android
        // refuses network access.
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            // A null body is sent as an empty body.
            out.write((request.getBody() == null ? "" : request.getBody()).getBytes("UTF-8"));
            out.close();
            // Codes of 400 and above read the error stream, so a JSON error reply is still
            // returned; when getErrorStream gives null, nothing is read and parsing the empty text
            // throws a JSONException.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while (in != null && (n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            return new JSONObject(buf.toString("UTF-8"));
        } finally {
            // disconnect sits in finally, so the connection is released whether parsing succeeds
            // or throws.
            conn.disconnect();
        }
    }
}
