/*
 * One static list serves the whole process, and handlers cannot be removed. handleUrl returns
 * false for a null URL or when no handler accepts it.
 */
package router;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide URL handlers. A URL is offered to the handlers in the order they were added; the
 * first that takes it ends the dispatch.
 */
public final class SchemeRouter {

    public interface UrlHandler {
        boolean handle(Activity activity, String url);
    }

    /**
     * Copy-on-write, so handlers may be added from any thread while a dispatch loops; a running
     * loop sees only the handlers present when it started.
     */
    private static final List<UrlHandler> handlers = new CopyOnWriteArrayList<>();

    private SchemeRouter() {
    }

    public static void addHandler(UrlHandler handler) {
        // Null, or a handler already present by equals, is ignored, so adding one twice won't make
        // it run twice.
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static boolean handleUrl(Activity activity, String url) {
        if (url == null) {
            return false;
        }
        for (UrlHandler handler : handlers) {
            if (handler.handle(activity, url)) {
                return true;
            }
        }
        return false;
    }
}
