package com.fentadex.logistics;

import com.fentadex.logistics.order.OrderDetailModel;
import com.fentadex.logistics.order.OrderUtils;
import com.fentadex.logistics.order.waybill.ReceiptFilePart;
import com.fentadex.logistics.order.waybill.ReceiptRepository;
import com.fentadex.logistics.order.waybill.ReceiptResp;
import com.fentadex.logistics.pay.PayServiceProvider;
import com.fentadex.logistics.pay.http.PayRequests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Receipt pictures of a paid order's waybill are uploaded, listed with their address, and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class ReceiptTest {
    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void receiptOfAPaidWaybillIsStoredAndComesBack() throws Exception {
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        PayRequests.PlaceOrderRequest place = new PayRequests.PlaceOrderRequest();
        place.messageId = 4;
        place.total = 10000;
        long orderId = Long.parseLong(PayServiceProvider.getPayService().placeOrder(place).execute().body().info.getOrderId());
        long waybillId = OrderUtils.fetchOrderDetail(orderId).waybillId;
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        List<ReceiptFilePart> parts = Collections.singletonList(
                new ReceiptFilePart(android.util.Base64.encodeToString(picture, android.util.Base64.DEFAULT), "r1.jpg"));
        assertEquals("unpaid: no receipt", 0,
                ReceiptRepository.uploadReceiptFiles(waybillId, orderId, 4, parts, 31.2, 121.4, "上海").getResult());

        ProgramStart.server().orderPaid(orderId);
        assertEquals(1, ReceiptRepository.uploadReceiptFiles(waybillId, orderId, 4, parts, 31.2, 121.4, "上海").getResult());
        ReceiptResp receipts = ReceiptRepository.loadReceipts(waybillId);
        assertEquals(1, receipts.getReceipts().size());
        assertArrayEquals(picture, download(receipts.getReceipts().get(0).url));
        OrderDetailModel detail = OrderUtils.fetchOrderDetail(orderId);
        assertTrue(detail.showReceipt);

        ReceiptRepository.deleteReceipts(waybillId, Collections.singletonList(receipts.getReceipts().get(0).id));
        assertTrue(ReceiptRepository.loadReceipts(waybillId).getReceipts().isEmpty());
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            return out.toByteArray();
        }
    }
}
