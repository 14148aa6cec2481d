package com.fentadex.logistics;

import com.fentadex.commonbusiness.comment.TagGroup;
import com.fentadex.logistics.comment.CommentApi;
import com.fentadex.logistics.comment.NotCommentInfoResponse;
import com.fentadex.logistics.pay.PayServiceProvider;
import com.fentadex.logistics.pay.http.PayRequests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** A paid order (the server is shared by the tests of one run) waits for the driver's comment, which is taken once with tags of its score. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class CommentTest {
    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void paidOrderIsCommentedOnceWithTagsOfItsScore() throws Exception {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        PayRequests.PlaceOrderRequest place = new PayRequests.PlaceOrderRequest();
        place.messageId = 2;
        place.total = 10000;
        long orderId = Long.parseLong(PayServiceProvider.getPayService().placeOrder(place).execute().body().info.getOrderId());
        assertNotEquals("unpaid: not to rate", String.valueOf(orderId), CommentApi.fetchNotCommentInfo().orderId);

        ProgramStart.server().orderPaid(orderId);
        NotCommentInfoResponse info = CommentApi.fetchNotCommentInfo();
        assertEquals(String.valueOf(orderId), info.orderId);
        TagGroup good = info.tags.get(0);
        TagGroup bad = info.tags.get(info.tags.size() - 1);
        assertEquals(0, CommentApi.buildSubmitCall("", good.score, orderId, bad.tagList).execute().body().getResult());
        assertEquals(1, CommentApi.buildSubmitCall("准时", good.score, orderId, good.tagList.subList(0, 1)).execute().body().getResult());

        assertNotEquals("rated", String.valueOf(orderId), CommentApi.fetchNotCommentInfo().orderId);
        assertEquals(0, CommentApi.buildSubmitCall("", good.score, orderId, null).execute().body().getResult());
    }
}
