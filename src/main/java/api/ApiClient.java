/*
 * Declares one call that sends an HttpRequest and returns the reply as JSON, plus a nested source
 * of payment settings.
 */
package api;

import org.json.JSONObject;

import http.HttpRequest;

/**
 * Native calls a web page asks for: posts one request and returns the server's JSON reply.
 */
public interface ApiClient {

    JSONObject execute(HttpRequest request) throws Exception;

    /**
     * Payment settings for web payment: the WeChat app id.
     */
    interface PayConfigProvider {
        String getWeChatConfig();
    }
}
