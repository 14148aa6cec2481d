/*
 * Carries a page navigation request made of parameters, a URL, an enabled flag and a request code,
 * all fixed at construction from a PageRequestBuilder. EtcPageManager reads the page query
 * parameter of the URL to pick a launcher.
 */
package com.fentadex.logistics;

import android.util.Pair;

public class PageRequest {

    /**
     * Every request built without a call to withRequestCode carries this code.
     */
    public static final int DEFAULT_REQUEST_CODE = -1133;

    private Object params;
    private String url;
    private boolean enabled;
    private int requestCode;


    public Object getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public PageRequest(PageRequestBuilder builder) {
        this.params = builder.params;
        this.url = builder.url;
        this.enabled = builder.enabled;
        this.requestCode = builder.requestCode;
    }

    /**
     * 返回状态码与是否成功的键值对，目前固定为(0, true)
     * @return
     */
    public Pair<Integer, Boolean> getStatus() {
        return new Pair<>(0, true);
    }

    public static class PageRequestBuilder {

        private Object params;
        private String url;
        private boolean enabled;
        /**
         * Starts at the default so a request always has a code; enabled stays false unless
         * withEnabled sets it.
         */
        private int requestCode = DEFAULT_REQUEST_CODE;


        /**
         * Params and URL come in through the constructor; the with methods can replace them before
         * build.
         */
        public PageRequestBuilder(Object params, String url){
            this.params = params;
            this.url = url;
        }

        public PageRequestBuilder withParams(Object val) {
            this.params = val;
            return this;
        }

        public PageRequestBuilder withUrl(String val) {
            this.url = val;
            return this;
        }

        public PageRequestBuilder withEnabled(boolean val) {
            this.enabled = val;
            return this;
        }

        public PageRequestBuilder withRequestCode(int val) {
            this.requestCode = val;
            return this;
        }

        public PageRequest build() {
            return new PageRequest(this);
        }
    }
}
