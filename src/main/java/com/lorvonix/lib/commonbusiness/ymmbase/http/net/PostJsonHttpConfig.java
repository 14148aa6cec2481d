/*
 * Extends the base request settings with a JSON POST body kept as a string and an optional cache
 * policy. The body is added to the serialized JSON, and the cache policy is not.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.http.net;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class PostJsonHttpConfig extends HttpConfig {
    private String postData="";
    /**
     * null until setCachePolicy is called.
     */
    private CachePolicy cachePolicy=null;
    public PostJsonHttpConfig(){
        super();
    }


    public String getPostData() {
        return postData;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public CachePolicy getCachePolicy() {
        return cachePolicy;
    }

    public void setCachePolicy(CachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
    }

    /**
     * Stores the JSON's text form, so later edits to the JSONObject are not reflected here; null
     * clears the body to "".
     */
    public void setPostData(JSONObject postDataJosn) {
        if(postDataJosn!=null){
            this.postData = postDataJosn.toString();
        }else{
            this.postData ="";
        }
    }

    @Override
    protected JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = super.toJsonObject();
        jsonObject.put("postData",postData);
        return jsonObject;
    }

    /**
     * Pairs a cache key with an expiry value; both fields are public and mutable after
     * construction.
     */
    public static class CachePolicy{
        public long expiredTime = 0L;
        public String cacheKey = "default";
        public CachePolicy(@NonNull String cacheKey,long expiresTime){
            this.cacheKey = cacheKey;
            this.expiredTime = expiresTime;
        }
    }
}
