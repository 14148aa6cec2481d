/*
 * Resolves the verifyprofile route to step 1 of VerifyDriverActivity via
 * PageIntents.verifyDriverStep1; the URI content is never read.
 */
package com.fentadex.logistics.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.lorvonix.lib.scheme.SchemeParser;

final class VerifyProfileParser implements SchemeParser {
    @Override
    public Intent parse(Context context, @NonNull Uri uri) {
        return PageIntents.verifyDriverStep1(context);
    }
}
