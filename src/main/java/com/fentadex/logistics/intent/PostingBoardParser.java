/*
 * Resolves the scheme route to CarrierMainActivity at index 1 via PageIntents.carrierPostings; the
 * URI content is never read.
 */
package com.fentadex.logistics.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.lorvonix.lib.scheme.SchemeParser;

final class PostingBoardParser implements SchemeParser {
    @Override
    public Intent parse(Context context, @NonNull Uri uri) {
        return PageIntents.carrierPostings(context);
    }
}
