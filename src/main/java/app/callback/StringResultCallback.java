/*
 * Same two outcomes as ResultCallback, but success is always text.
 */
package app.callback;

/**
 * Result of an ETC server request as the raw reply text, or an error message.
 */
public interface StringResultCallback {

    void onSuccess(String result);

    void onFailure(String error);
}
