package com.lorvonix.lib.web.framework.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import com.lorvonix.lib.commonbusiness.web.jsbridge.YmmJsContract;
import com.lorvonix.lib.commonbusiness.web.jshandlers.GeoRequestHandler;
import com.lorvonix.lib.commonbusiness.web.jshandlers.StorageRequestHandler;
import com.lorvonix.lib.web.framework.IJsRequestRouter;
import com.lorvonix.lib.web.framework.ResultCode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Page requests (ymm-bridge:// URLs) reach the handler registered for group and method. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsBridgeRouterTest {

    private final List<JsResponse> answers = new ArrayList<>();
    private final IJsRequestRouter.ResultCallback callback = new IJsRequestRouter.ResultCallback() {
        @Override
        public void call(JsResponse response) {
            answers.add(response);
        }
    };

    private static String url(String groupAndMethod, String id, String params) {
        // Only params is url-encoded; group, method and id are put in as they are, so they must
        // already be url-safe.
        return "ymm-bridge://" + groupAndMethod + "?callbackId=" + id + "&params=" + Uri.encode(params);
    }

    @Test
    public void routesToTheHandlerAndAnswersUnderTheCallbackId() throws Exception {
        JsBridgeRouterImpl router = JsBridgeRouterImpl.getInstance(YmmJsContract.getInstance());
        router.getRequestHandlerManager().removeAllRequestHandlers();
        router.getRequestHandlerManager().addRequestHandler(StorageRequestHandler.create(RuntimeEnvironment.getApplication()));

        // An ordinary http url is not a bridge url, so route returns false and records no answer,
        // which keeps answers.get(0) for the first bridge call.
        assertFalse(router.route("http://example.com/page", callback));
        assertTrue(router.route(url("storage/setItem", "c1", "{\"key\":\"draft\",\"text\":\"hello\"}"), callback));
        assertTrue(router.route(url("storage/getItem", "c2", "{\"key\":\"draft\"}"), callback));
        // An unknown method in a known group is still taken (route returns true) but is answered
        // with NOT_SUPPORT.
        assertTrue(router.route(url("storage/nothing", "c3", "{}"), callback));

        assertEquals("c1", answers.get(0).getCallbackId());
        assertEquals(ResultCode.SUCCESS.getCode(), answers.get(0).getResultCode());
        // The getItem answer is parsed from its JSON form; the stored value comes back under
        // data.text, the key that setItem was given.
        JSONObject got = new JSONObject(answers.get(1).toJson());
        assertEquals("hello", got.getJSONObject("data").getString("text"));
        assertEquals(ResultCode.NOT_SUPPORT.getCode(), answers.get(2).getResultCode());
    }

    @Test
    public void locationRequestAnswersWithTheFixOfItsOwnStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        // The shadow location manager hands this fix back as the last known GPS location, so the
        // handler has a fix to answer with without a live update.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        JsBridgeRouterImpl router = JsBridgeRouterImpl.getInstance(YmmJsContract.getInstance());
        router.getRequestHandlerManager().removeAllRequestHandlers();
        router.getRequestHandlerManager().addRequestHandler(GeoRequestHandler.create(app));

        assertTrue(router.route(url("geo/getLocationInfo", "g1", "{}"), callback));
        // Idling the main looper runs the work the handler posted there, so the answer is in
        // answers before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ResultCode.SUCCESS.getCode(), answers.get(0).getResultCode());
        // The 1e-9 tolerance expects the latitude 31.2 to come back as the same double.
        assertEquals(31.2, new JSONObject(answers.get(0).toJson()).getJSONObject("data").getDouble("lat"), 1e-9);
    }
}
