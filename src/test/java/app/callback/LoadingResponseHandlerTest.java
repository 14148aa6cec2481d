/*
 * Drives LoadingResponseHandler directly, without a network, and records in calls which subclass
 * hook ran. A reply whose result is "0" goes to onSuccess with the raw text. Any other result goes
 * to onFailure(JSONObject), where errorMessage holds the errMsg field. A transport failure goes to
 * onError. The loading view is shown by onStart and hidden again when the request ends.
 */
package app.callback;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;

import com.garvimex.mobile.lib.exception.HttpException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How an ETC server reply reaches a request's handler, and the loading view around it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingResponseHandlerTest {

    /**
     * Each hook appends a tagged entry, so a test sees which hook ran and that no other one did.
     */
    private final StringBuilder calls = new StringBuilder();
    private LinearLayout loading;
    private LoadingResponseHandler handler;

    @Before
    public void setUp() {
        // A real, set-up Activity is used because the handler is built with one and the loading
        // view needs a context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        loading = new LinearLayout(activity);
        handler = new LoadingResponseHandler(activity, loading) {
            @Override
            public void onSuccess(String body) {
                calls.append("success:").append(body);
            }

            @Override
            public void onFailure(JSONObject json) {
                // super runs first so that errorMessage is filled in from the reply before it is
                // read.
                super.onFailure(json);
                calls.append("failure:").append(errorMessage);
            }

            @Override
            public void onError(HttpException error, String msg) {
                // Calling super keeps the base behaviour, which the third test relies on to hide
                // the loading view.
                super.onError(error, msg);
                calls.append("http:").append(msg);
            }
        };
    }

    @Test
    public void resultZeroIsSuccessAndHidesLoading() {
        handler.onStart();
        assertEquals(View.VISIBLE, loading.getVisibility());
        handler.onResponse("{\"result\":\"0\",\"body\":{}}");
        // onSuccess receives the whole response text, not just its body field.
        assertEquals("success:{\"result\":\"0\",\"body\":{}}", calls.toString());
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void otherResultIsFailureWithServerMessage() {
        // There is no onStart here; this test checks only the routing and the message.
        handler.onResponse("{\"result\":\"9\",\"errMsg\":\"卡号不存在\"}");
        assertEquals("failure:卡号不存在", calls.toString());
    }

    @Test
    public void transportFailureReachesOnError() {
        handler.onStart();
        // This is the transport-level onFailure overload, taking an HttpException, and the base
        // class passes it on to onError.
        handler.onFailure(new HttpException(500, "down"), "down");
        assertEquals("http:down", calls.toString());
        assertEquals(View.GONE, loading.getVisibility());
    }
}
