/*
 * Callback with an untyped success value and a text error.
 */
package app.callback;

/**
 * Result of an ETC server request: the reply (a JSONObject body or the raw text) or an error message.
 */
public interface ResultCallback {

    void onSuccess(Object result);

    void onFailure(String error);
}
