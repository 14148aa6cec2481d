package com.lorvonix.lib.push;

import com.google.gson.Gson;

/** A push message as the services deliver it (JSON payload). */
public class PushMessage {

    private String pushId;
    private int type;
    private int notifyType;
    private String title;
    private String text;
    private String viewUrl;
    private String report;

    public static PushMessage fromJson(String json) {
        return new Gson().fromJson(json, PushMessage.class);
    }

    public String getPushId() {
        return pushId;
    }

    public int getType() {
        return type;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public String getReport() {
        return report;
    }
}
