/*
 * Returns no result; implementations start the load themselves.
 */
package app.ui.callback;

/**
 * The source of the data a loading view waits for (set on LoadingFrameLayout); request() loads it
 * again.
 */
public interface RequestSource {
    void request();
}
