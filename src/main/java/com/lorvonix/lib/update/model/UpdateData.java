/*
 * Payload of UpdateResponse: the "app" key maps to a list of app upgrades and "hotfix" to a single
 * hotfix entry, and when a key is absent Gson leaves that field null.
 */
package com.lorvonix.lib.update.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateData {
    @SerializedName("app")
    private List<AppUpgrade> app;
    @SerializedName("hotfix")
    private HotfixUpgrade hotfix;

    public List<AppUpgrade> getApp() {
        return app;
    }

    public void setApp(List<AppUpgrade> app) {
        this.app = app;
    }

    public HotfixUpgrade getHotfix() {
        return hotfix;
    }

    public void setHotfix(HotfixUpgrade hotfix) {
        this.hotfix = hotfix;
    }
}
