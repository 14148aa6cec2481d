/*
 * Resolves the service center phone number from the config-center entry config.other. It falls
 * back to a built-in constant when the config or its number is missing or empty, and hands the
 * result to UiTools to place a call.
 */
package com.fentadex.commonbusiness.servicecall;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.lorvonix.lib_config_center.ConfigManager;

import app.config.ServerConfig;

public class ServiceCenterPhone {
    /**
     * Fallback used whenever the configured number is absent or empty.
     */
    public static final String SERVICE_PHONE_NUMBER = "4000000000";

    public static String getServicePhone(Context context) {

        ServerConfig serverConfig = (ServerConfig) ConfigManager.getInstance().getConfig("config.other");
        if (serverConfig != null && !TextUtils.isEmpty(serverConfig.getServiceNumber())) {
            return serverConfig.getServiceNumber();
        } else {
            return SERVICE_PHONE_NUMBER;
        }

    }

    public static void callServiceCenter(@NonNull Context context) {
        UiTools.sendToCall(context, getServicePhone(context));
    }
}
