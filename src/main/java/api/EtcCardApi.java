/*
 * Singleton that posts an ETC card's number, holder name and ID number to the validate path. It
 * forwards the reply through ReplyForwarder, which also shows and hides loadingView.
 */
package api;

import android.app.Activity;
import android.widget.LinearLayout;

import app.callback.ResultCallback;
import app.net.HttpHelper;
import app.net.PayJsonBuilder;
import app.net.ServerUrls;

/**
 * Checks that an ETC card belongs to the named holder and ID number; the reply's "state" is
 * "success" when it does.
 */
public class EtcCardApi {

    private static final EtcCardApi INSTANCE = new EtcCardApi();

    public static EtcCardApi getInstance() {
        return INSTANCE;
    }

    public void validateCard(Activity activity, LinearLayout loadingView, String etcNo, String name,
                             String idNumber, ResultCallback callback) {
        // Built before the try, so only sending the request and its setup are covered by the catch
        // below.
        String params = PayJsonBuilder.toJsonObject(new String[][]{
                {"etcNo", etcNo}, {"name", name}, {"idNumber", idNumber}}).toString();
        try {
            HttpHelper.postJson(activity, params, ServerUrls.baseUrl + "/app/etccard/validate",
                    new ReplyForwarder(activity, loadingView, callback));
        } catch (Exception e) {
            callback.onFailure(e.toString());
        }
    }
}
