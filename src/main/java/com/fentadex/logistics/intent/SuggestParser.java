/*
 * Resolves the scheme route to an explicit SuggestionActivity intent via PageIntents.suggestion;
 * the URI content is never read.
 */
package com.fentadex.logistics.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.lorvonix.lib.scheme.SchemeParser;

final class SuggestParser implements SchemeParser {
    @Override
    public Intent parse(Context context, @NonNull Uri uri) {
        return PageIntents.suggestion(context);
    }
}
