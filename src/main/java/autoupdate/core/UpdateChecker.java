/*
 * Runs a version check and reports the outcome through the given callback.
 */
package autoupdate.core;

/**
 * 版本更新检查
 */
public interface UpdateChecker {
    void check(UpdateCheckCallback callback);
}
