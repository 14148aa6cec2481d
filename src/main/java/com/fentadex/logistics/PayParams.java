/*
 * The pay order keeps one extra-data slot, and dataInfo is only another name for it.
 */
package com.fentadex.logistics;

/**
 * WeChat pay order as the older pay screens fill it: a {@link PayOrder} with the app id and
 * the extra data under their old names.
 */
public class PayParams extends PayOrder {
    /**
     * Starts as "", not null, when it is never set.
     */
    private String appId = "";

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Writes the same slot as setExtData, so either setter overwrites what the other stored.
     */
    public void setDataInfo(String dataInfo) {
        setExtData(dataInfo);
    }

    public String getDataInfo() {
        return getExtData();
    }
}
