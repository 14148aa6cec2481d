/*
 * Turns one routed link into the Intent of its page; Router returns this result unchanged, null
 * included.
 */
package com.lorvonix.lib.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Builds the Intent of one page from a link such as {@code ymm://view/<name>?...}. */
public interface SchemeParser {
    Intent parse(Context context, Uri uri);
}
