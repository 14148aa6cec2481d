/*
 * Holds the settings for one HTTP request: flags for auth, cookies, timeout use, request/response
 * deflate and encryption, a URL, a free-form extras map, two timeouts and custom headers. Callers
 * fill it through setters before handing it to the request code. toJsonObject turns the flags, URL
 * and extras into a JSON object, and subclasses extend it with their own fields. toString returns
 * that JSON as text.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.http.net;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpConfig {
    private boolean isWithAuth = true;
    private boolean isSetCookie = true;
    private boolean isNeedTimeOut = true;
    private String url = "";
    private boolean isEnableResponseDeflate = false;
    private boolean isEnableRequestDeflate = false;
    private boolean isNeedEncrypt = true;
    /**
     * Free-form values copied key by key into the "extras" object of the JSON; setExtras replaces
     * this map rather than merging into it.
     */
    private Map<String,Object> extras = new HashMap<String, Object>();
    /**
     * Default is 10 for both timeouts; the value is stored and returned as given, with no range
     * check.
     */
    private int connectionTimeout = 10;
    private int socketTimeout = 10;
    /**
     * Collections.emptyMap() is immutable, so putting into the map from getCustomHeaders() before
     * any setCustomHeaders call throws UnsupportedOperationException; supply a map of your own
     * instead.
     */
    private Map<String,String> customHeaders = Collections.emptyMap();


    /**
     * Serializes only the flags, url and extras; the timeouts and customHeaders are not written.
     * PostJsonHttpConfig overrides this to add postData.
     */
    JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isWithAuth",isWithAuth);
        jsonObject.put("isSetCookie",isSetCookie);
        jsonObject.put("isNeedTimeOut",isNeedTimeOut);
        jsonObject.put("url", url);
        jsonObject.put("isEnableResponseDeflate",isEnableResponseDeflate);
        jsonObject.put("isEnableRequestDeflate",isEnableRequestDeflate);
        jsonObject.put("isNeedEncrypt",isNeedEncrypt);
        JSONObject extraObject = new JSONObject();
        // If setExtras was given null, this throws NullPointerException; toString catches it and
        // returns "".
        Set<Map.Entry<String,Object>> set = extras.entrySet();
        for(Map.Entry<String,Object> mapEntity:set){
            extraObject.put(mapEntity.getKey(),mapEntity.getValue());
        }
        jsonObject.put("extras", extraObject);
        return jsonObject;
    }

    @Override
    public String toString() {
        // Stays "" when serialization throws, so an empty string means the config could not be
        // turned into JSON.
        String cacheData = "";
        try {
            JSONObject jsonObject = toJsonObject();
            cacheData = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheData;
    }

    public boolean isWithAuth() {
        return isWithAuth;
    }

    public void setWithAuth(boolean isWithAuth) {
        this.isWithAuth = isWithAuth;
    }

    public boolean isSetCookie() {
        return isSetCookie;
    }

    public void setSetCookie(boolean isSetCookie) {
        this.isSetCookie = isSetCookie;
    }

    public boolean isNeedTimeOut() {
        return isNeedTimeOut;
    }

    public void setNeedTimeOut(boolean isNeedTimeOut) {
        this.isNeedTimeOut = isNeedTimeOut;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEnableResponseDeflate() {
        return isEnableResponseDeflate;
    }

    public void setEnableResponseDeflate(boolean isEnableResponseDeflate) {
        this.isEnableResponseDeflate = isEnableResponseDeflate;
    }

    public boolean isNeedEncrypt() {
        return isNeedEncrypt;
    }

    public void setNeedEncrypt(boolean isNeedEncrypt) {
        this.isNeedEncrypt = isNeedEncrypt;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public boolean isEnableRequestDeflate() {
        return isEnableRequestDeflate;
    }

    public void setEnableRequestDeflate(boolean isEnableRequestDeflate) {
        this.isEnableRequestDeflate = isEnableRequestDeflate;
    }

    public Map<String, String> getCustomHeaders() {
        return customHeaders;
    }

    public void setCustomHeaders(Map<String, String> customHeaders) {
        this.customHeaders = customHeaders;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }
}
