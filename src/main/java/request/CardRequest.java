/*
 * Two request paths share one instance. query runs the card-load lookup on its own thread, then
 * hops back to the UI thread to parse the reply and call the callback. addEtcCard and
 * updateEtcCard build key/value pairs and funnel through post, which sends them as JSON to the ETC
 * server and dismisses the given progress dialog before every callback.
 */
package request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.LoadingResponseHandler;
import app.callback.ResultCallback;
import app.callback.StringResultCallback;
import app.net.HttpHelper;
import app.net.PayJsonBuilder;
import app.net.ServerUrls;

import com.garvimex.mobile.lib.exception.HttpException;
import com.soldavan.cardsdk.AppConfig;

/**
 * ETC card requests of the "my cards" screens: look a card up on the card-load server by its
 * number, and add a card to / update a card of the user's list on the ETC server.
 */
public class CardRequest {
    private static final CardRequest INSTANCE = new CardRequest();

    public static CardRequest getInstance() {
        return INSTANCE;
    }

    /**
     * The card's data from the card-load server (owner name ...), off the UI thread: result 0 gives
     * the reply JSON, anything else "result:desc".
     */
    public void query(final Activity activity, String tag, final String cardNo, final StringResultCallback callback) {
        // A new thread is started for every call, because sendCardRequest blocks until the
        // card-load server answers. Nothing limits how many run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Spaces are stripped first, so "1234 5678" is sent as "12345678".
                final String json = AppConfig.getInstance().sendCardRequest(cardNo.replace(" ", ""));
                // Parsing and the callback both run on the UI thread, so the callback may touch
                // views.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(json);
                            // optInt gives -1 when "result" is missing or not a number, so only an
                            // explicit 0 counts as success. Example: {"result":3,"desc":"x"} gives
                            // the failure "3:x".
                            if (obj.optInt("result", -1) == 0) {
                                callback.onSuccess(json);
                            } else {
                                callback.onFailure(obj.optInt("result", -1) + ":" + obj.optString("desc"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON fails as "-1:" followed by the parser's
                            // message.
                            callback.onFailure("-1:" + e.getMessage());
                        }
                    }
                });
            }
        }).start();
    }

    public void addEtcCard(Context context, String note, String etcCode, String plateNum, String name, boolean isDefault,
                           ProgressDialog progress, ResultCallback callback) {
        // The pairs carry the arguments as passed, and isDefault goes out as the text "true" or
        // "false".
        post(context, "/app/etccard/add", new String[][] {{"etcCode", etcCode}, {"plateNum", plateNum}, {"name", name},
                {"note", note}, {"isDefault", String.valueOf(isDefault)}}, progress, callback);
    }

    public void updateEtcCard(Activity activity, String etcCode, String note, ProgressDialog progress, ResultCallback callback) {
        // Only the note is sent for change; etcCode picks which card.
        post(activity, "/app/etccard/update", new String[][] {{"etcCode", etcCode}, {"note", note}}, progress, callback);
    }

    /**
     * The context must be an Activity, because it is cast for both the request and the handler. A
     * failed cast is caught below and reported as a failure.
     */
    private void post(Context context, String path, String[][] params, final ProgressDialog progress, final ResultCallback callback) {
        try {
            HttpHelper.postJson((Activity) context, PayJsonBuilder.toJsonObject(params).toString(), ServerUrls.baseUrl + path,
                    new LoadingResponseHandler((Activity) context, null) {
                        @Override
                        public void onSuccess(String body) {
                            dismiss(progress);
                            callback.onSuccess(body);
                        }

                        @Override
                        public void onFailure(JSONObject json) {
                            dismiss(progress);
                            // The server's failure JSON reaches the callback as text.
                            callback.onFailure(json.toString());
                        }

                        @Override
                        public void onError(HttpException error, String msg) {
                            dismiss(progress);
                            // Transport errors pass on only the message; the HttpException itself
                            // is not forwarded.
                            callback.onFailure(msg);
                        }
                    });
        } catch (Exception e) {
            // Covers failures while building or sending the request, so the dialog is still
            // dismissed and the callback still hears of the failure.
            dismiss(progress);
            callback.onFailure(e.toString());
        }
    }

    private static void dismiss(ProgressDialog progress) {
        // A null or already hidden dialog is left alone, so every path can call this
        // unconditionally.
        if (progress != null && progress.isShowing()) progress.dismiss();
    }
}
