package com.fentadex.logistics;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.app.Instrumentation;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logisitcs.lib.websdk.ui.XWWebContentActivity;
import com.garvimex.mobile.application.BaseApplication;
import com.alipay.sdk.app.PayTask;
import com.garvimex.mobile.activity.CardNoEtcNo;
import com.garvimex.mobile.etcsdk.activity.ETCList;
import com.garvimex.mobile.etcsdk.activity.EtcCardActivity;
import com.garvimex.mobile.etcsdk.activity.EtcOrderDetailsActivity;
import com.garvimex.mobile.etcsdk.activity.EtcTranferHomeActivity;
import com.garvimex.mobile.etcsdk.activity.EtcTranferInfoActivity;
import com.garvimex.mobile.etcsdk.activity.ReadEtcNFC;
import com.garvimex.mobile.etcsdk.activity.ReadEtcUSB;
import com.garvimex.mobile.etcsdk.activity.WalletPaySelect;
import com.soldavan.cardsdk.CardManager;
import com.soldavan.cardsdk.StringResultHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import app.callback.LoadingResponseHandler;
import app.callback.ResultCallback;
import app.callback.ResultCallback2;
import app.etc.request.EtcApi;
import app.net.HttpHelper;
import app.net.PayJsonBuilder;
import app.net.ServerUrls;
import app.wallet.recharge.RechargeOrder;
import card.SimulatedEtcCard;
import request.CardRequest;
import resource.AppResources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The embedded ETC SDK against the server stand-in: the joint login, binding a card to "my cards",
 * and a top-up order that stays pending until the payment provider reports it paid, then waits on
 * the card for the card-load server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class, shadows = EtcCardTest.CardIsoDep.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class EtcCardTest {
    private static final String PHONE = "13912345678";
    private Activity activity;

    @Before
    public void signIn() throws Exception {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] auth = new String[1];
        EtcSdkManager.clearAccount();
        EtcSdkManager.authorize(activity, PHONE, new AuthListener() {
            @Override
            public void onSuccess(String s) {
                auth[0] = "ok";
            }

            @Override
            public void onFailure(String errorMsg) {
                auth[0] = errorMsg;
            }
        });
        await(auth);
        assertEquals("ok", auth[0]);
        assertTrue(BaseApplication.isOnline);
    }

    @Test
    public void cardOfTheCardServerIsBoundAndListed() throws Exception {
        String etcCode = ProgramStart.server().etcCardNumbers().get(1);
        assertTrue(bind("11112222333344445555").startsWith("fail"));
        assertEquals("ok", bind(etcCode));
        assertTrue("bound once", bind(etcCode).startsWith("fail"));

        JSONObject card = find(cards(), "etcCode", etcCode);
        assertEquals("鲁B7H209", card.getString("plateNum"));
        assertEquals("李强", card.getString("name"));
        assertEquals("货车", card.getString("note"));

        // another card made the default, then unbound
        String other = ProgramStart.server().etcCardNumbers().get(2);
        bind(other);
        final String[] done = new String[2];
        EtcApi.getInstance().updateDefaultEtcCard(activity, other, null, answer(done, 0));
        await(done);
        assertTrue(find(cards(), "etcCode", other).getBoolean("isDefault"));
        EtcApi.getInstance().deleteEtcCard(activity, other, null, answer(done, 1));
        for (int i = 0; i < 200 && done[1] == null; i++) {
            idle();
        }
        assertEquals("ok", done[1]);
        assertEquals(null, find(cards(), "etcCode", other));
    }

    private JSONArray cards() throws Exception {
        final String[] list = new String[1];
        EtcApi.getInstance().queryEtcCard(activity, 1, null, new ResultCallback2() {
            @Override
            public void onSuccess(String result) {
                list[0] = result;
            }

            @Override
            public void onFailure(String error) {
                list[0] = "fail " + error;
            }
        });
        await(list);
        return new JSONObject(list[0]).getJSONArray("body");
    }

    private static ResultCallback answer(final String[] done, final int index) {
        return new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                done[index] = "ok";
            }

            @Override
            public void onFailure(String error) {
                done[index] = "fail " + error;
            }
        };
    }

    @Test
    public void topUpOrderWaitsForPayment() throws Exception {
        String etcCode = ProgramStart.server().etcCardNumbers().get(0);
        bind(etcCode);
        String payJson = PayJsonBuilder.buildPayJson(false, BaseApplication.sessionToken, etcCode, "100", "100", "0", 10, 1,
                EtcCardActivity.CARD_TYPE, new ArrayList<Map<String, String>>());
        HttpHelper.postJson(activity, payJson, ServerUrls.baseUrl + "/app/order/subscribe",
                new RechargeOrder(activity, null, "/app/order/subscribe", 0));
        Intent pay = null;
        for (int i = 0; i < 100 && pay == null; i++) {
            idle();
            pay = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the pay screen opens", pay);
        assertEquals(WalletPaySelect.class.getName(), pay.getComponent().getClassName());
        String seqNo = pay.getStringExtra("seqNo");
        assertEquals(seqNo, EtcCardActivity.seqNo);
        assertEquals("100.00", pay.getStringExtra("amount"));
        assertEquals(etcCode, pay.getStringExtra("etcNo"));

        WalletPaySelect payScreen = Robolectric.buildActivity(WalletPaySelect.class, pay).setup().get();
        ListView channels = payScreen.findViewById(AppResources.id.mylistview);
        for (int i = 0; i < 100 && channels.getAdapter() == null; i++) {
            idle();
        }
        assertEquals("wallet and Alipay", 2, channels.getAdapter().getCount());

        assertNotNull(find(orders("pending"), "seqNo", seqNo));
        // the card-load server (the driver checked in at sign-in) has nothing to load yet
        assertEquals("0", cardMessage(etcCode).getString("storemoney"));

        assertFalse(ProgramStart.server().etcOrderPaid("E0"));
        assertTrue(ProgramStart.server().etcOrderPaid(seqNo));
        assertEquals(null, find(orders("pending"), "seqNo", seqNo));
        assertEquals("100.00", find(orders("success"), "seqNo", seqNo).getString("paidAmount"));
        JSONObject card = cardMessage(etcCode);
        assertEquals("10000", card.getString("storemoney"));
        assertEquals("鲁A3K521", card.getString("vlp"));
    }

    /** The card-load server's online query of a card (CardRequest.query, as the "my cards" screens ask it). */
    private JSONObject cardMessage(String etcCode) throws Exception {
        final String[] reply = new String[1];
        CardRequest.getInstance().query(activity, "", etcCode, new ResultCallback2() {
            @Override
            public void onSuccess(String result) {
                reply[0] = result;
            }

            @Override
            public void onFailure(String error) {
                reply[0] = "fail " + error;
            }
        });
        await(reply);
        return new JSONObject(reply[0]).getJSONObject("data");
    }

    @Test
    public void oldPaidTopUpIsLoadedOntoTheCard() throws Exception {
        String etcCode = ProgramStart.server().etcCardNumbers().get(2);
        bind(etcCode);
        final String[] placed = new String[1];
        HttpHelper.postJson(activity, PayJsonBuilder.buildPayJson(false, BaseApplication.sessionToken, etcCode, "200", "200", "0",
                10, 1, EtcCardActivity.CARD_TYPE, new ArrayList<Map<String, String>>()),
                ServerUrls.baseUrl + "/app/order/subscribe", new LoadingResponseHandler(activity, null) {
                    @Override
                    public void onSuccess(String b) {
                        placed[0] = b;
                    }
                });
        await(placed);
        String seqNo = new JSONObject(placed[0]).getJSONObject("body").getString("seqNo");
        assertTrue(ProgramStart.server().etcOrderPaid(seqNo));

        // the card (balance 150.00 yuan, as the card-load server knows it) in the USB reader
        SimulatedEtcCard card = new SimulatedEtcCard(etcCode, "冀C5M886", 0x16, 15000);
        SimulatedEtcCard.insert(card);
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x072F, 0x2200, 0, 0, 0,
                "ACS", "ACR1281", "1.0", new UsbConfiguration[0], "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        com.acs.smartcard.Reader reader = new com.acs.smartcard.Reader(null);
        reader.open(device);
        CardManager.initUsbReader(device, reader);
        try {
            String reply = CardManager.sendData("{\"cardno\":\"" + etcCode + "\",\"loadamount\":\"20000\",\"wastesn\":\"1\"}",
                    new StringResultHandler() {
                        @Override
                        public void onStatus(int statusCode, String string) {
                        }

                        @Override
                        public void onSuccess2(Object t) {
                        }

                        @Override
                        public void onFailure(Object result) {
                        }
                    });
            assertEquals(reply, 0, new JSONObject(reply).getInt("result"));
            assertEquals(35000, card.balance);
            assertEquals("0", cardMessage(etcCode).getString("storemoney"));
            assertEquals("success", find(orders("success"), "seqNo", seqNo).getJSONArray("itemList").getJSONObject(0).getString("state"));
        } finally {
            SimulatedEtcCard.insert(null);
        }
    }

    /** Job 30: logged in, an ETC link in a page signs the driver in to ETC and opens the page it names. */
    @Test
    public void etcLinkInAPageOpensTheTopUpPage() throws Exception {
        Activity home = etcLink("page=2", EtcTranferHomeActivity.class);
        String texts = "";
        for (int i = 0; i < 100 && !texts.contains("充值金额范围"); i++) {
            idle();
            texts = ProgramStart.screenTexts(home);
        }
        assertTrue(texts, texts.contains("充值金额范围：100元 ~ 5000元之间且满足100的整数倍"));
        assertTrue(texts, texts.contains("2000"));
    }

    /** Job 31: a card is read by the USB reader (twice, the reader staying connected) and by NFC, and shown with the card-load server's answer. */
    @Test
    public void cardIsReadByUsbAndNfc() throws Exception {
        ShadowNfcAdapter.setNfcHardwareExists(true); // the phone has NFC, switched on
        shadowOf(ProgramStart.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(ProgramStart.app())).setEnabled(true);
        String etcCode = ProgramStart.server().etcCardNumbers().get(0);
        SimulatedEtcCard.insert(new SimulatedEtcCard(etcCode, "鲁A3K521", 0x16, 5000));
        String texts = ProgramStart.screenTexts(plugReaderAndRead("page=6&isRead=1", EtcTranferInfoActivity.class));
        assertTrue(texts, texts.contains("3701 1601 0000 0123 4567") && texts.contains("鲁A3K521") && texts.contains("50.00元"));

        // read again to top it up: nothing waits on the card, so the top-up page opens for it
        etcLink("page=6", ReadEtcUSB.class);
        assertNotNull(ProgramStart.runUntil(EtcTranferHomeActivity.class.getName(), ProgramStartTest.WAIT));
        assertEquals(etcCode, EtcTranferHomeActivity.cardNo);

        // another card held to the phone (NFC): Android hands its tag to the reading screen in front
        SimulatedEtcCard.insert(new SimulatedEtcCard(ProgramStart.server().etcCardNumbers().get(1), "鲁B7H209", 0x16, 12345));
        Activity nfc = etcLink("page=3&isRead=1", ReadEtcNFC.class);
        Tag tag = Tag.createMockTag(new byte[] {1, 2, 3, 4}, new int[] {3}, new Bundle[] {new Bundle()}, 0);
        new Instrumentation().callActivityOnNewIntent(nfc, new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        texts = ProgramStart.screenTexts(ProgramStart.runUntil(EtcTranferInfoActivity.class.getName(), ProgramStartTest.WAIT));
        assertTrue(texts, texts.contains("鲁B7H209") && texts.contains("123.45元"));
    }

    /** The phone's NFC: a tag's IsoDep exchanges its APDUs with the simulated card held to the phone. */
    @Implements(IsoDep.class)
    public static class CardIsoDep extends ShadowIsoDep {
        @Implementation
        @Override
        protected byte[] transceive(byte[] data) throws IOException {
            if (SimulatedEtcCard.current() == null) {
                throw new TagLostException();
            }
            return SimulatedEtcCard.current().transceive(data);
        }
    }

    /**
     * Job 33: the driver reads his card by USB, tops it up, pays (the order paid by the test's own call) and the
     * card-writing screen loads the amount onto the card.
     */
    @Test
    public void paidTopUpIsLoadedOntoTheCard() throws Exception {
        String etcCode = ProgramStart.server().etcCardNumbers().get(2);
        SimulatedEtcCard card = new SimulatedEtcCard(etcCode, "冀C5M886", 0x16, 15000);
        SimulatedEtcCard.insert(card);
        Activity pay = submitOrder(plugReaderAndRead("page=6", EtcTranferHomeActivity.class), etcCode);
        EtcTranferInfoActivity write = (EtcTranferInfoActivity) payWithAlipay(pay, true, EtcTranferInfoActivity.class);
        String texts = "";
        for (int i = 0; i < 50 && !texts.contains("200.00"); i++) {
            ProgramStart.settle(100);
            texts = ProgramStart.screenTexts(write);
        }
        assertTrue(texts, texts.contains("可写卡金额: 200.00元"));
        write.findViewById(res.AppResources.ViewIds.btn_etc).performClick();
        for (int i = 0; i < 100 && card.balance == 15000; i++) {
            ProgramStart.settle(100);
        }
        assertEquals(35000, card.balance);
    }

    /** The ACS reader plugged in, an ETC link to the USB read, the user letting the app use the reader: the screen the read opens. */
    private Activity plugReaderAndRead(String query, Class<? extends Activity> next) {
        UsbDevice device = acsReader();
        shadowOf(ProgramStart.app().getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, true);
        etcLink(query, ReadEtcUSB.class);
        // the system's permission dialog, allowed
        ProgramStart.app().sendBroadcast(new Intent("com.android.example.USB_PERMISSION")
                .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        Activity opened = ProgramStart.runUntil(next.getName(), ProgramStartTest.WAIT);
        assertNotNull(next.getSimpleName(), opened);
        return opened;
    }

    private static UsbDevice acsReader() {
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x072F, 0x2200, 0, 0, 0,
                "ACS", "ACR1281", "1.0", new UsbConfiguration[0], "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
    }

    /**
     * Job 32: on the top-up page the driver picks a card (adding it to his cards on the way), an amount, and
     * places the order; he pays with Alipay (paid by the test's own call); the order detail shows it.
     */
    @Test
    public void topUpOrderIsPlacedPaidAndShown() throws Exception {
        String etcCode = ProgramStart.server().etcCardNumbers().get(1);
        Activity home = etcLink("page=2", EtcTranferHomeActivity.class);
        Activity pay = placeOrder(home, etcCode);
        String seqNo = pay.getIntent().getStringExtra("seqNo");
        Activity detail = payWithAlipay(pay, false, EtcOrderDetailsActivity.class);
        String texts = "";
        for (int i = 0; i < 50 && !texts.contains(seqNo); i++) {
            ProgramStart.settle(100);
            texts = ProgramStart.screenTexts(detail);
        }
        assertTrue(texts, texts.contains(seqNo) && texts.contains("200.00"));
        assertTrue(ProgramStart.server().etcOrderPaid(seqNo));
    }

    /** On the top-up page: picks the card (added from the picker), 200 yuan, submits; returns the pay screen. */
    private Activity placeOrder(Activity home, String etcCode) {
        home.findViewById(res.AppResources.IdRes2.layout_etcno).performClick();
        ETCList list = (ETCList) ProgramStart.runUntil(ETCList.class.getName(), ProgramStartTest.WAIT);
        list.findViewById(res.AppResources.Ids.btnAdd).performClick();
        Activity add = ProgramStart.runUntil(CardNoEtcNo.class.getName(), ProgramStartTest.WAIT);
        ProgramStartTest.type(add, resources.AppResources.IdRes2.edit_etcno, etcCode);
        add.findViewById(resources.AppResources.IdRes2.btnSave).performClick();
        for (int i = 0; i < 50 && !add.isFinishing(); i++) {
            ProgramStart.settle(100);
        }
        returnResult(list, add);
        ListView rows = list.findViewById(res.AppResources.Ids.mylistview);
        for (int i = 0; i < 50 && rows.getAdapter().getCount() < 2; i++) {
            ProgramStart.settle(100);
        }
        rows.performItemClick(null, 1, 0);
        returnResult(home, list);
        return submitOrder(home, etcCode);
    }

    /** On the top-up page with its card: 200 yuan, submit; returns the pay screen. */
    private static Activity submitOrder(Activity home, String etcCode) {
        ProgramStart.settle(300);
        android.widget.GridView amounts = home.findViewById(res.AppResources.IdRes2.my_gridview);
        amounts.getChildAt(1).findViewById(res.AppResources.IdRes2.button_amount).performClick();
        home.findViewById(res.AppResources.IdRes2.btn_submit).performClick();
        Activity pay = ProgramStart.runUntil(WalletPaySelect.class.getName(), ProgramStartTest.WAIT);
        assertEquals(etcCode, ((TextView) pay.findViewById(resource.AppResources.id.txtEtcNo)).getText().toString());
        return pay;
    }

    /**
     * Taps Alipay on the pay screen, Alipay answering paid (the test's own call), then, if notified, Alipay's
     * notice to the server that the order is paid; returns the screen that follows.
     */
    private static Activity payWithAlipay(Activity pay, boolean notified, Class<? extends Activity> next) throws Exception {
        ListView channels = pay.findViewById(resource.AppResources.id.mylistview);
        PayTask.nextResult = "resultStatus={9000};memo={};result={}";
        channels.performItemClick(null, 1, 1);
        for (int i = 0; i < 100 && !PayTask.NOT_PAID.equals(PayTask.nextResult); i++) {
            idle();
        }
        if (notified) {
            assertTrue(ProgramStart.server().etcOrderPaid(pay.getIntent().getStringExtra("seqNo")));
        }
        Activity opened = ProgramStart.runUntil(next.getName(), ProgramStartTest.WAIT);
        assertNotNull(next.getSimpleName(), opened);
        return opened;
    }

    /** Android handing a finished screen's result to the screen that started it for one. */
    private static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.getClass().getSimpleName(), finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        ProgramStart.settle(300);
    }

    /** The web page with the ETC links, opened after logging in from the start. */
    private Activity page;

    /** Follows the page's link ymm://view/etc?tel=…&<query> to the screen (from the start: logs in and opens the page first). */
    private Activity etcLink(String query, Class<? extends Activity> screen) {
        if (page == null) {
            Activity main = ProgramStartTest.logIn(ProgramStartTest.toLogin());
            page = ProgramStart.launch(XWWebContentActivity.createIntent(main, ProgramStart.server().url() + "/", "ETC"));
        }
        WebView view = ProgramStart.find(page, WebView.class);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "ymm://view/etc?tel=" + ProgramStartTest.PHONE + "&" + query));
        Activity opened = ProgramStart.runUntil(screen.getName(), ProgramStartTest.WAIT);
        assertNotNull(screen.getSimpleName(), opened);
        return opened;
    }

    private String bind(String etcCode) throws Exception {
        final String[] done = new String[1];
        CardRequest.getInstance().addEtcCard(activity, "货车", etcCode, "", "", false, null, answer(done, 0));
        await(done);
        return done[0];
    }

    private JSONArray orders(String state) throws Exception {
        final String[] body = new String[1];
        HttpHelper.postJson(activity, PayJsonBuilder.toJsonObject(new String[][] {{"state", state}, {"page", "1"}}).toString(),
                ServerUrls.baseUrl + "/app/order/query", new LoadingResponseHandler(activity, null) {
                    @Override
                    public void onSuccess(String b) {
                        body[0] = b;
                    }
                });
        await(body);
        return new JSONObject(body[0]).getJSONArray("body");
    }

    private static JSONObject find(JSONArray list, String key, String value) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (value.equals(list.getJSONObject(i).optString(key))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** The SDK's client answers on the main thread: run it until the answer is there. */
    private static void await(Object[] answer) throws InterruptedException {
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            idle();
        }
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
