/*
 * Two static helpers, called just before a LoadingView is shown or hidden; neither changes its
 * visibility.
 */
package iv;

import com.fentadex.ymm.widget.LoadingView;

/** Readies a LoadingView laid over other content before it is shown or hidden. */
public class LoadingViewUtil {

    /** Puts the loading view above its siblings, so it covers the content while it shows. */
    public static void prepareShow(LoadingView loadingView) {
        // Moves the view to the end of its parent's child order, so it draws over siblings added
        // later.
        loadingView.bringToFront();
    }

    /** Drops the progress text of the last load, so the next one starts without it. */
    public static void prepareHide(LoadingView loadingView) {
        loadingView.setHint(null);
    }
}
