/*
 * Resolves the scheme route to the about page intent from PageIntents.about, ignoring everything
 * in the URI itself.
 */
package com.fentadex.logistics.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.lorvonix.lib.scheme.SchemeParser;

final class AboutParser implements SchemeParser {
    @Override
    public Intent parse(Context context, @NonNull Uri uri) {
        return PageIntents.about(context);
    }
}
