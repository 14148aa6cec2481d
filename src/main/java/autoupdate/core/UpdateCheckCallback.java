/*
 * Receives the outcome of a version check: a result bean or an error message.
 */
package autoupdate.core;

/**
 * 版本检查结果的回调
 */
public interface UpdateCheckCallback {
    void onCheckResult(UpdateBean result);
    void onError(String message);
}
