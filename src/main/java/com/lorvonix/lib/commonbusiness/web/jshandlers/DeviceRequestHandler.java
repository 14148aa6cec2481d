/*
 * Answers the device bridge calls: the phone model with a generated device id, the network type
 * and connection state, and writing a string to the system clipboard. Instances come only from
 * create, which keeps the application context, and every method reads that one field. Each public
 * method builds a JsResponse carrying the request's callback id and logs the call under the
 * h5_call_native scenario. Success branches pass 1 to the log builder and the failure branch
 * passes 0.
 */
package com.lorvonix.lib.commonbusiness.web.jshandlers;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.lorvonix.lib.util.DeviceUtil;
import com.lorvonix.lib.util.NetworkUtil;
import com.lorvonix.lib.web.framework.AbstractRequestHandler;
import com.lorvonix.lib.web.framework.JsRequestHandler;
import com.lorvonix.lib.web.framework.JsRequestMethod;
import com.lorvonix.lib.web.framework.ResultCode;
import com.lorvonix.lib.web.framework.impl.JsRequest;
import com.lorvonix.lib.web.framework.impl.JsResponse;
import com.lorvonix.lib.web.framework.utils.LogHelper;

import org.json.JSONException;

@JsRequestHandler(description = "设备相关", group = "device")
public final class DeviceRequestHandler extends AbstractRequestHandler implements Demands.DeviceDemand {
    /**
     * Set once in the constructor and used for system services and for the DeviceUtil and
     * NetworkUtil lookups.
     */
    private Context appContext;

    /**
     * 设备信息
     *
     * @return 含 model 与 id 的响应
     */
    @JsRequestMethod(description = "设备信息", methodName = "getDeviceInfo")
    @Override
    public JsResponse getDeviceInfo(JsRequest request) {
        // No parameters are read, so the result code is fixed as SUCCESS before the data is
        // attached.
        JsResponse response = JsResponse.getFromResultCode(request.getCallbackId(), ResultCode.SUCCESS);
        response.appendData("model", android.os.Build.MODEL)
                .appendData("id", DeviceUtil.genDeviceUUID(appContext));
        LogHelper.logInfo(new LogHelper.Builder(1).setScenario("h5_call_native").setMethod("getDeviceInfo"));
        return response;
    }

    /**
     * 网络状态
     *
     * @return 含 type 与 state 的响应
     */
    @JsRequestMethod(description = "网络类型", methodName = "getNetworkInfo")
    @Override
    public JsResponse getNetworkInfo(JsRequest request) {
        JsResponse response = JsResponse.getFromResultCode(request.getCallbackId(), ResultCode.SUCCESS);
        // type comes from the local mapping in getNetworkType, and state is sent as the string
        // connected or disconnected rather than as a boolean.
        response.appendData("type", getNetworkType(appContext))
                .appendData("state", NetworkUtil.isNetworkAvaible(appContext) ? "connected" : "disconnected");
        LogHelper.logInfo(new LogHelper.Builder(1).setScenario("h5_call_native").setMethod("getNetworkInfo"));
        return response;
    }

    /**
     * 拷贝到剪切板
     */
    @JsRequestMethod(description = "复制到剪切板", methodName = "copyToClipBoard")
    @Override
    public JsResponse copyToClipBoard(JsRequest request) {
        JsResponse response;
        try {
            // getString throws JSONException when text is absent, which sends control to the catch
            // branch and an exception response; nothing is copied in that case.
            String data = request.getParams().getString("text");
            copy(appContext, data);
            LogHelper.logInfo(new LogHelper.Builder(1).setScenario("h5_call_native").setMethod("copyToClipBoard").setParams(data));
            response = JsResponse.getFromResultCode(request.getCallbackId(), ResultCode.SUCCESS);
        } catch (JSONException e) {
            e.printStackTrace();
            LogHelper.logInfo(new LogHelper.Builder(0).setScenario("h5_call_native").setMethod("copyToClipBoard").setErrorMsg(e.getMessage()));
            response = JsResponse.getFromException(request.getCallbackId(), e);
        }
        return response;
    }

    /**
     * 拷贝字符串到剪切板
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void copy(Context context, String str) {
        // Uses the ClipData API on Honeycomb and later and falls back to the deprecated
        // android.text ClipboardManager on older releases; the suppress annotations cover both
        // branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("data", str);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(str);
        }
    }

    /**
     * 粘贴剪切板内容
     */
    @SuppressWarnings("deprecation")
    private String paste() {
        String result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) appContext.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            result = clip.getItemAt(0).getText().toString();
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) appContext.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
            result = clipboard.getText().toString();
        }
        return result;
    }

    /**
     * 获取网络类型
     *
     * @return 网络类型
     */
    private String getNetworkType(Context context) {
        // Starts as none, so any code not listed below stays none. Otherwise -1 gives unknown, 0
        // gives wifi, and 1, 2 and 3 give 2g, 3g and 4g.
        String type = "none";
        int networkType = NetworkUtil.getNetworkType(context);
        switch (networkType) {
            case -1:
                type = "unknown";
                break;
            case 0:
                type = "wifi";
                break;
            case 1:
                type = "2g";
                break;
            case 2:
                type = "3g";
                break;
            case 3:
                type = "4g";
                break;
        }
        return type;
    }

    public static DeviceRequestHandler create(Context context) {
        return new DeviceRequestHandler(context);
    }

    /**
     * Private, so instances come only through create. Only the application context of the argument
     * is stored.
     */
    private DeviceRequestHandler(Context context) {
        this.appContext = context.getApplicationContext();
    }
}
