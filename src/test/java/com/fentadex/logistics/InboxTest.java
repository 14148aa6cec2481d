package com.fentadex.logistics;

import com.fentadex.logistics.pay.PayServiceProvider;
import com.fentadex.logistics.pay.http.PayRequests;
import com.lorvonix.lib.inbox.model.GetMessageRequest;
import com.lorvonix.lib.inbox.model.MessageGroup;
import com.lorvonix.lib.inbox.model.MessageItem;
import com.lorvonix.lib.inbox.model.MessageService;
import com.lorvonix.lib.network.core.ServiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Order events arrive in the inbox's waybill group, newest first, beside the announcements. */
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
        MessageService inbox = ServiceManager.getService(MessageService.class);
        int before = inbox.getInboxNewsCount(new HashMap<String, Object>()).execute().body().newsCount;
        PayRequests.PlaceOrderRequest place = new PayRequests.PlaceOrderRequest();
        place.messageId = 6;
        place.total = 10000;
        long orderId = Long.parseLong(PayServiceProvider.getPayService().placeOrder(place).execute().body().info.getOrderId());
        ProgramStart.server().orderPaid(orderId);

        assertEquals(before + 2, inbox.getInboxNewsCount(new HashMap<String, Object>()).execute().body().newsCount);
        List<MessageGroup> groups = inbox.getInboxGroups(new HashMap<String, Object>()).execute().body().getGroupList();
        MessageGroup waybills = groups.get(0);
        assertEquals("定金已支付", waybills.getLatestMessage());
        assertTrue(groups.get(1).isBroadcastGroup());

        List<MessageItem> page = inbox.getInboxMessages(new GetMessageRequest(waybills.getGroup(), Long.MAX_VALUE))
                .execute().body().getMessageList();
        assertEquals("定金已支付", page.get(0).getTitle());
        assertEquals("订单已生成", page.get(1).getTitle());
        List<MessageItem> older = inbox.getInboxMessages(new GetMessageRequest(waybills.getGroup(), page.get(0).getMessageId()))
                .execute().body().getMessageList();
        assertEquals(page.get(1).getMessageId(), older.get(0).getMessageId());
    }
}
