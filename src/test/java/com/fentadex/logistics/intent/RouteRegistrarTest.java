package com.fentadex.logistics.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.fentadex.commonbusiness.complain.ComplainUserActivity;
import com.fentadex.logistics.calllog.CallLogActivity;
import com.fentadex.logistics.carrier.ui.CarrierMainActivity;
import com.lorvonix.lib.scheme.Router;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Deep links ymm://view/<route> open the screens the registered parsers name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteRegistrarTest {

    @BeforeClass
    public static void register() {
        RouteRegistrar.registerRoutes();
    }

    private static Intent route(String link) {
        return Router.route(RuntimeEnvironment.getApplication(), Uri.parse(link));
    }

    @Test
    public void ownAndJoinedParsersOpenTheirScreens() {
        assertEquals(CallLogActivity.class.getName(), route("ymm://view/calllogs").getComponent().getClassName());

        // The tab query parameter reaches the intent as the int extra tabIndex. The -1 default
        // would reveal a missing extra.
        Intent main = route("ymm://view/main?tab=2");
        assertEquals(CarrierMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("tabIndex", -1));

        assertEquals(ComplainUserActivity.class.getName(),
                route("ymm://view/complain?about=user").getComponent().getClassName());
    }

    @Test
    public void orderLinkWithoutItsIdOpensNothing() {
        // The order route needs an id; without it, route returns null instead of an intent.
        assertNull(route("ymm://view/order"));
    }

    @Test
    public void complainLinkWithoutAboutOpensTheUserComplaint() {
        // With no about parameter, the complain route still opens the user complaint screen.
        assertEquals(ComplainUserActivity.class.getName(),
                route("ymm://view/complain").getComponent().getClassName());
    }

    @Test
    public void unknownRouteOpensNothing() {
        assertNull(route("ymm://view/nosuchpage"));
    }
}
