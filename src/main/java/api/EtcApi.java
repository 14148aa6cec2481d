/*
 * Singleton that posts ETC card queries as JSON to ServerUrls.baseUrl plus a fixed path. Both
 * queries go through post, which builds the body from key/value pairs and hands the reply to
 * ReplyForwarder.
 */
package api;

import android.app.Activity;
import android.content.Context;

import app.callback.ResultCallback;
import app.net.HttpHelper;
import app.net.PayJsonBuilder;
import app.net.ServerUrls;

/**
 * Queries of one ETC card on the ETC server: the people it is shared with, and its top-up records
 * page by page. The reply text (its "body") goes to the callback.
 */
public class EtcApi {

    private static final EtcApi INSTANCE = new EtcApi();

    public static EtcApi getInstance() {
        return INSTANCE;
    }

    public void queryCardUsers(Context context, Object requestQueue, String etcNo, ResultCallback callback) {
        post(context, "/app/etccard/users/query", new String[][]{{"etcNo", etcNo}}, callback);
    }

    public void queryRecords(Context context, Object requestQueue, String etcNo, int page, ResultCallback callback) {
        post(context, "/app/etccard/records/query",
                new String[][]{{"etcNo", etcNo}, {"page", String.valueOf(page)}}, callback);
    }

    private void post(Context context, String path, String[][] params, ResultCallback callback) {
        try {
            // The context is cast to Activity; a non-Activity context throws here and is caught
            // below. No loading view is passed, so nothing is shown while the request runs.
            HttpHelper.postJson((Activity) context, PayJsonBuilder.toJsonObject(params).toString(),
                    ServerUrls.baseUrl + path, new ReplyForwarder((Activity) context, null, callback));
        } catch (Exception e) {
            // A failure before the request is sent reaches the callback as the exception's text.
            callback.onFailure(e.toString());
        }
    }
}
