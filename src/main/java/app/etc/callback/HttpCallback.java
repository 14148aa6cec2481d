/*
 * Callback contract that reports either a result string or an error message.
 */
package app.etc.callback;

public interface HttpCallback {

    public void onSuccess(String result);

    public void onFailure(String errMsg);
}
