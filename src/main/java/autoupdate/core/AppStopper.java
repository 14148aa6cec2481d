/*
 * Stops the running app; called for forced upgrades after install, postponement, cancellation or
 * failure.
 */
package autoupdate.core;

/**
 * 用于实现强杀
 */
public interface AppStopper {

    void stopThisApp();

}
