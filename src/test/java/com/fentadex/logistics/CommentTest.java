/*
 * Checks that a driver's comment on an order is taken only after payment, only once, and only with
 * tags of the chosen score. The first test calls CommentApi directly: the placed order is not
 * offered for rating until the server marks it paid, a submission with another group's tags is
 * refused, a matching one is accepted, and after that the order is no longer offered and any
 * resubmission is refused. The second test takes the same path through the screens: order list,
 * pending list, comment screen, success dialog, returning the result to the pending list, then the
 * order detail. labelled finds views by their exact text.
 */
package com.fentadex.logistics;

import com.fentadex.commonbusiness.comment.TagGroup;
import com.fentadex.commonbusiness.order.OrderListItem;
import com.fentadex.logistics.comment.CommentApi;
import com.fentadex.logistics.comment.NotCommentInfoResponse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.comment.CommentActivity;
import com.fentadex.logistics.order.OrderDetailActivity;
import com.fentadex.logistics.order.orderlist.PendingCmtListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A paid order (the server is shared by the tests of one run) waits for the driver's comment, which
 * is taken once with tags of its score; rated from the pending list, it leaves that list and its
 * detail shows the comment.
 */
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
        long orderId = OrderListTest.placeOrder(ProgramStartTest.logIn(ProgramStartTest.toLogin()));
        // While the order is unpaid, the info to rate must name some other order or none at all.
        assertNotEquals("unpaid: not to rate", String.valueOf(orderId), CommentApi.fetchNotCommentInfo().orderId);

        ProgramStart.server().orderPaid(orderId);
        NotCommentInfoResponse info = CommentApi.fetchNotCommentInfo();
        assertEquals(String.valueOf(orderId), info.orderId);
        // The first tag group is taken as the good score's tags and the last as a different group,
        // so the test depends on the order of groups in the server's reply.
        TagGroup good = info.tags.get(0);
        TagGroup bad = info.tags.get(info.tags.size() - 1);
        // The good score combined with the last group's tags yields result 0. Tags must belong to
        // the score they are sent with.
        assertEquals(0, CommentApi.buildSubmitCall("", good.score, orderId, bad.tagList).execute().body().getResult());
        // One tag from the score's own group plus a text is accepted with result 1.
        assertEquals(1, CommentApi.buildSubmitCall("准时", good.score, orderId, good.tagList.subList(0, 1)).execute().body().getResult());

        assertNotEquals("rated", String.valueOf(orderId), CommentApi.fetchNotCommentInfo().orderId);
        // A second submission for the same order is refused even without tags, so the comment is
        // taken only once.
        assertEquals(0, CommentApi.buildSubmitCall("", good.score, orderId, null).execute().body().getResult());
    }

    @Test
    public void orderWaitingInThePendingListIsRatedOnTheCommentScreen() throws Exception {
        Activity main = ProgramStartTest.logIn(ProgramStartTest.toLogin());
        long orderId = OrderListTest.placeOrder(main);
        ProgramStart.server().orderPaid(orderId);

        Activity orders = OrderListTest.openOrders(main);
        orders.findViewById(R.id.order_hint_container).performClick();
        Activity pending = ProgramStart.runUntil(PendingCmtListActivity.class.getName(), ProgramStartTest.WAIT);
        ListView waiting = OrderListTest.waitForRows(ProgramStart.find(pending, ListView.class));
        // The row at index getHeaderViewsCount is the first data row. getView builds a fresh row
        // view for it, and that view's comment button opens the comment screen.
        waiting.getAdapter().getView(waiting.getHeaderViewsCount(), null, waiting).findViewById(R.id.tv_cmt).performClick();
        Activity comment = ProgramStart.runUntil(CommentActivity.class.getName(), ProgramStartTest.WAIT);
        ProgramStart.settle(300);
        // The score is chosen first and the screen is given time to render, so that the tag with
        // the expected text is on screen when labelled searches for it.
        comment.findViewById(R.id.ctv_good).performClick();
        ProgramStart.settle(300);
        labelled(comment.getWindow().getDecorView(), "装货快").performClick();
        ProgramStartTest.type(comment, R.id.et_comment, "装货很快");
        comment.findViewById(R.id.tv_commit_comment).performClick();
        // Waits up to 5 s for the success dialog. String.valueOf turns a missing dialog text into
        // "null" so that contains does not throw.
        for (int i = 0; i < 50 && !String.valueOf(ProgramStart.dialogText()).contains("评价成功"); i++) {
            ProgramStart.settle(100);
        }
        labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        // Hands the comment screen's result to the pending list as a return would. The list's
        // reaction to it is what removes the rated order below.
        ProgramStart.deliverResult(comment, pending);
        ProgramStart.settle(1000);
        // Rows that are not OrderListItem, such as other row kinds in the adapter, are skipped.
        // Only order rows are checked against the rated order's id.
        for (int i = 0; i < waiting.getAdapter().getCount(); i++) {
            Object row = waiting.getAdapter().getItem(i);
            assertTrue("rated: no longer waiting", !(row instanceof OrderListItem) || ((OrderListItem) row).orderId != orderId);
        }

        ListView list = ProgramStart.find(orders, ListView.class);
        // Opens the first row after the headers, which the test takes to be the order it just
        // placed.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Activity detail = ProgramStart.runUntil(OrderDetailActivity.class.getName(), ProgramStartTest.WAIT);
        ProgramStart.settle(1000);
        assertTrue(ProgramStart.screenTexts(detail), ProgramStart.screenTexts(detail).contains("装货很快")
                && ProgramStart.screenTexts(detail).contains("装货快"));
    }

    /** The first view under this one that shows this text. */
    private static View labelled(View view, String text) {
        // Only an exact match of the whole text counts, so searching for 装货快 does not return a
        // view showing 装货很快. The search is depth-first in child order and returns null when
        // nothing matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = labelled(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
