package com.fentadex.logistics;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewHolder;
import com.lorvonix.lib.inbox.InboxActivity;
import com.lorvonix.lib.inbox.model.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Order events arrive in the inbox screen's waybill group, with the unread count; the group's messages name the route's cities, and a tapped message alone is marked read. */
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
        Activity main = ProgramStartTest.logIn(ProgramStartTest.toLogin());
        ProgramStart.server().orderPaid(OrderListTest.placeOrder(main));

        ProgramStart.withText(main.getWindow().getDecorView(), "消息").performClick();
        Activity inbox = ProgramStart.runUntil(InboxActivity.class.getName(), ProgramStartTest.WAIT);
        RecyclerView list = (RecyclerView) inbox.findViewById(R.id.recyclerView);
        for (int i = 0; i < 50 && list.getChildCount() < 2; i++) {
            ProgramStart.settle(100);
        }
        View waybills = list.getChildAt(0);
        assertEquals("定金已支付", ((TextView) waybills.findViewById(R.id.text)).getText().toString());
        assertEquals("2", ((TextView) waybills.findViewById(R.id.badge)).getText().toString());

        // the group's messages name the order's route by its cities
        waybills.performClick();
        Activity group = ProgramStart.runUntil(InboxActivity.class.getName(), ProgramStartTest.WAIT);
        for (int i = 0; i < 50 && !ProgramStart.screenTexts(group).contains("订单已生成"); i++) {
            ProgramStart.settle(100);
        }
        assertTrue(ProgramStart.screenTexts(group), ProgramStart.screenTexts(group).contains("上海-北京 定金50元待支付"));

        // tapping one of the two unread messages marks that one read; the other stays unread
        RecyclerView messages = (RecyclerView) group.findViewById(R.id.recyclerView);
        View tapped = row(messages, "订单已生成");
        View other = row(messages, "定金已支付");
        assertFalse(message(messages, tapped).isRead());
        tapped.performClick();
        ProgramStart.settle(300);
        assertTrue(message(messages, tapped).isRead());
        assertFalse(message(messages, other).isRead());
    }

    /** The row of the list whose message has this title. */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView titleView = (TextView) list.getChildAt(i).findViewById(R.id.title);
            if (titleView != null && title.equals(titleView.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no message " + title);
    }

    /** The message a row of the list shows. */
    private static Message message(RecyclerView list, View row) {
        return ((RecyclerViewHolder<Message>) list.getChildViewHolder(row)).getData();
    }
}
