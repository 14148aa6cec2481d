/*
 * Binds an Intent to launch with a converter that turns the result code and the returned Intent
 * into a Result.
 */
package app.activityresult;

import android.content.Intent;
import android.util.Pair;

import app.async.Converter;

public class ActivityRequest<Result> extends BaseRequest<Intent, Pair<Integer, Intent>, Result> {
    public ActivityRequest(Intent request, Converter<Pair<Integer, Intent>, Result> converter) {
        super(request, converter);
    }
}
