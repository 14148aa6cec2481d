/*
 * Maps the first path segment of a link to a registered SchemeParser. Registration and lookup
 * share a concurrent map, so parsers can be added from any thread. Registering a name again
 * replaces its parser.
 */
package com.lorvonix.lib.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Routes in-app links {@code <scheme>://view/<name>?<params>} to the parser registered for name. */
public final class Router {

    private static final Map<String, SchemeParser> PARSERS = new ConcurrentHashMap<>();

    private Router() {
    }

    public static void register(String name, SchemeParser parser) {
        PARSERS.put(name, parser);
    }

    /** @return the page's Intent, or null when the link names no registered page */
    public static Intent route(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        List<String> segments = uri.getPathSegments();
        if (segments == null || segments.isEmpty()) {
            return null;
        }
        // For <scheme>://view/detail?id=1 the path segments are [detail], because view is the
        // host. The scheme and host are never checked.
        SchemeParser parser = PARSERS.get(segments.get(0));
        return parser == null ? null : parser.parse(context, uri);
    }
}
