package com.fentadex.logistics;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.pay.PayServiceProvider;
import com.fentadex.logistics.pay.http.PayRequests;
import com.lorvonix.lib.inbox.InboxActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Order events arrive in the inbox screen's waybill group, with the unread count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class InboxTest {
    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void orderEventsArriveInTheInbox() throws Exception {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        PayRequests.PlaceOrderRequest place = new PayRequests.PlaceOrderRequest();
        place.messageId = 6;
        place.total = 10000;
        long orderId = Long.parseLong(PayServiceProvider.getPayService().placeOrder(place).execute().body().info.getOrderId());
        ProgramStart.server().orderPaid(orderId);

        InboxActivity activity = Robolectric.buildActivity(InboxActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getChildCount() < 2); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
        }
        View waybills = list.getChildAt(0);
        assertEquals("定金已支付", ((TextView) waybills.findViewById(R.id.text)).getText().toString());
        assertEquals("2", ((TextView) waybills.findViewById(R.id.badge)).getText().toString());
    }
}
