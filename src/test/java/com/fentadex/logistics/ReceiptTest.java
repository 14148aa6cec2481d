package com.fentadex.logistics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.fentadex.logistics.order.orderlist.ReceiptPreviewActivity;
import com.fentadex.logistics.order.orderlist.ShowReceiptActivity;
import com.fentadex.logistics.order.orderlist.UploadReceiptActivity;
import com.fentadex.logistics.pic.PicChooseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A paid order in transport offers 上传回单 in the order list: a photo taken of the receipt is
 * uploaded, and the order then offers 查看回单, which shows the receipt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class ReceiptTest {
    @Before
    public void newProcess() {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
    }

    @Test
    public void receiptOfAPaidOrderIsUploadedFromTheOrderListAndShown() throws Exception {
        Activity shown = receiptsOfAPaidOrder();
        RecyclerView receipts = shown.findViewById(R.id.recyclerview);
        for (int i = 0; i < 50 && receipts.getAdapter().getItemCount() < 2; i++) {
            ProgramStart.settle(100);
        }
        assertEquals("the receipt and the add cell", 2, receipts.getAdapter().getItemCount());
    }

    /**
     * Three receipts (one from the order list, two more from the receipts' add cell): paging
     * through them in the preview keeps only the pages beside the one shown.
     */
    @Test
    public void previewOfThreeReceiptsKeepsOnlyTheNearPages() throws Exception {
        Activity shown = receiptsOfAPaidOrder();
        RecyclerView receipts = shown.findViewById(R.id.recyclerview);
        for (int n = 2; n <= 3; n++) {
            ProgramStart.settle(300);
            receipts.findViewHolderForAdapterPosition(n - 1).itemView.performClick(); // the add cell
            ProgramStart.deliverResult(uploadAPhoto(), shown);
            for (int i = 0; i < 50 && receipts.getAdapter().getItemCount() < n + 1; i++) {
                ProgramStart.settle(100);
            }
            assertEquals(n + 1, receipts.getAdapter().getItemCount());
        }
        ProgramStart.settle(300);
        receipts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_pic).performClick();
        Activity preview = ProgramStart.runUntil(ReceiptPreviewActivity.class.getName(), ProgramStartTest.WAIT);
        ViewPager pager = preview.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        ProgramStart.settle(500);
        pager.setCurrentItem(2);
        ProgramStart.settle(500);
        assertEquals("the last page and the one before it", 2, pager.getChildCount());
    }

    /** Entering delete mode takes the add cell away; leaving it brings the add cell back. */
    @Test
    public void deleteModeHidesTheAddCell() throws Exception {
        Activity shown = receiptsOfAPaidOrder();
        RecyclerView receipts = shown.findViewById(R.id.recyclerview);
        for (int i = 0; i < 50 && receipts.getAdapter().getItemCount() < 2; i++) {
            ProgramStart.settle(100);
        }
        shown.findViewById(R.id.btn_title_right_text).performClick();
        ProgramStart.settle(500);
        assertEquals("the receipt alone", 1, receipts.getAdapter().getItemCount());
        assertEquals(1, receipts.getChildCount());
        shown.findViewById(R.id.btn_title_right_text).performClick();
        ProgramStart.settle(500);
        assertEquals("the receipt and the add cell", 2, receipts.getAdapter().getItemCount());
        assertEquals(2, receipts.getChildCount());
    }

    /** Logs in, places and pays an order, uploads its receipt from the order list and opens its receipts. */
    private static Activity receiptsOfAPaidOrder() throws Exception {
        Activity main = ProgramStartTest.logIn(ProgramStartTest.toLogin());
        long orderId = OrderListTest.placeOrder(main);
        ProgramStart.server().orderPaid(orderId);

        Activity orders = OrderListTest.openOrders(main);
        ProgramStart.withText(ProgramStart.find(orders, ListView.class), "上传回单").performClick();
        uploadAPhoto();

        orders = OrderListTest.openOrders(main);
        ProgramStart.withText(ProgramStart.find(orders, ListView.class), "查看回单").performClick();
        Activity shown = ProgramStart.runUntil(ShowReceiptActivity.class.getName(), ProgramStartTest.WAIT);
        assertNotNull("receipts", shown);
        return shown;
    }

    /** Takes a photo in the chooser in front and commits it on the upload screen; returns that screen. */
    private static Activity uploadAPhoto() throws Exception {
        Activity chooser = ProgramStart.runUntil(PicChooseActivity.class.getName(), ProgramStartTest.WAIT);
        assertNotNull("photo chooser", chooser);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        ProgramStart.settle(200);
        // the camera writes its photo where the app asks
        Intent camera = shadowOf(chooser).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 200, 190));
        new File(out.getPath()).getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Activity upload = ProgramStart.runUntil(UploadReceiptActivity.class.getName(), ProgramStartTest.WAIT);
        assertNotNull("upload screen", upload);
        upload.findViewById(R.id.commit_receipt).performClick();
        for (int i = 0; i < 50 && !upload.isFinishing(); i++) {
            ProgramStart.settle(100);
        }
        assertTrue(ProgramStart.screenTexts(upload), upload.isFinishing());
        return upload;
    }
}
