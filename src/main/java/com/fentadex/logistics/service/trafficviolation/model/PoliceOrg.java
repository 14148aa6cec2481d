/*
 * Read-only holder filled by field name. All four values are strings, so engineno and frameno must
 * be parsed before they can be used as counts, and any field missing from the JSON stays null.
 */
package com.fentadex.logistics.service.trafficviolation.model;

/**
 * A traffic police office that violation queries go to: its query code (pinyin) and how many
 * characters of the engine and frame numbers it asks for, and whether it needs an image code ("1").
 * Filled from the offices' JSON by name.
 */
public class PoliceOrg {
    private String pinyin;
    private String engineno;
    private String frameno;
    private String imgcode;

    public String getPinyin() {
        return pinyin;
    }

    public String getEngineno() {
        return engineno;
    }

    public String getFrameno() {
        return frameno;
    }

    public String getImgcode() {
        return imgcode;
    }
}
