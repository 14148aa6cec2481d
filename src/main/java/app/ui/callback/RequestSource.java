package app.ui.callback;

/**
 * The source of the data a loading view waits for (set on LoadingFrameLayout).
 */
public interface RequestSource {
}
