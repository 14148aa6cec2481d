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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.common.ui.ViewWebContentActivity;
import com.alipay.sdk.app.PayTask;
import com.garvimex.mobile.activity.CardNoEtcNo;
import com.garvimex.mobile.activity.CityActivity;
import com.garvimex.mobile.activity.OpenCardEtcActivity;
import com.garvimex.mobile.etcsdk.activity.AddressDetail;
import com.garvimex.mobile.etcsdk.activity.AddressList;
import com.garvimex.mobile.etcsdk.activity.ETCList;
import com.garvimex.mobile.etcsdk.activity.EtcOrderDetailsActivity;
import com.garvimex.mobile.etcsdk.activity.EtcProductListActivity;
import com.garvimex.mobile.etcsdk.activity.EtcTranferHomeActivity;
import com.garvimex.mobile.etcsdk.activity.EtcTranferInfoActivity;
import com.garvimex.mobile.etcsdk.activity.EtcTranferShip;
import com.garvimex.mobile.etcsdk.activity.MyListView;
import com.garvimex.mobile.etcsdk.activity.ReadEtcNFC;
import com.garvimex.mobile.etcsdk.activity.ReadEtcUSB;
import com.garvimex.mobile.etcsdk.activity.WalletPaySelect;
import com.garvimex.mobile.etcsdk.activity.WapPayActivity;
import com.garvimex.mobile.widget.CustEditTextLRTB;
import com.garvimex.mobile.widget.SelectDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import card.SimulatedEtcCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The embedded ETC SDK from the program's start: logged in, a page's ETC link signs the driver in to ETC
 * and opens the page it names; cards are read from the simulated card (USB reader, NFC), topped up, paid
 * (by the test's own call) and loaded; "my cards" adds, sets default and unbinds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class, shadows = EtcCardTest.CardIsoDep.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ProgramStartTest's sandbox: the app's native library loads once per JVM
public class EtcCardTest {
    @Before
    public void newProcess() {
        // Statics outlive the test's application; a start is a new process.
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
        EtcSdkManager.clearAccount();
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

        // no reader plugged in: the USB read screen's 无卡充值 opens the top-up page too
        tap(etcLink("page=6", ReadEtcUSB.class), "无卡充值", EtcTranferHomeActivity.class);
    }

    /** Taps the screen's words; the screen they open. */
    private static void tap(Activity screen, String words, Class<? extends Activity> opens) {
        ProgramStart.withText(screen.getWindow().getDecorView(), words).performClick();
        assertNotNull(words, ProgramStart.runUntil(opens.getName(), ProgramStartTest.WAIT));
    }

    /** Job 31: a card is read by the USB reader (twice, the reader staying connected) and by NFC, and shown with the card-load server's answer. */
    @Test
    public void cardIsReadByUsbAndNfc() throws Exception {
        ShadowNfcAdapter.setNfcHardwareExists(true); // the phone has NFC, switched on
        shadowOf(ProgramStart.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(ProgramStart.app())).setEnabled(true);
        String etcCode = ProgramStart.server().etcCardNumbers().get(0);
        // the reader plugged in empty: the read screen asks for the card, and reads it once it is put in
        SimulatedEtcCard.insert(null);
        Activity usb = plugReader("page=6&isRead=1");
        for (int i = 0; i < 50 && !ProgramStart.screenTexts(usb).contains("请插卡"); i++) {
            ProgramStart.settle(100);
        }
        assertTrue(ProgramStart.screenTexts(usb), ProgramStart.screenTexts(usb).contains("请插卡"));
        SimulatedEtcCard.insert(new SimulatedEtcCard(etcCode, "鲁A3K521", 0x16, 5000));
        String texts = ProgramStart.screenTexts(ProgramStart.runUntil(EtcTranferInfoActivity.class.getName(), ProgramStartTest.WAIT));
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

        // the NFC read screen's words
        nfc = etcLink("page=3", ReadEtcNFC.class);
        tap(nfc, "支持的ETC卡", EtcProductListActivity.class);
        tap(nfc, "无卡充值", EtcTranferHomeActivity.class);
        tap(nfc, "换读卡器", EtcTranferShip.class);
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
        assertEquals(android.view.View.VISIBLE, write.findViewById(res.AppResources.ViewIds.btn_etc).getVisibility());
        write.findViewById(res.AppResources.ViewIds.btn_etc).performClick();
        for (int i = 0; i < 100 && card.balance == 15000; i++) {
            ProgramStart.settle(100);
        }
        assertEquals(35000, card.balance);

        // the write screen opened again for the loaded card: nothing is left to write, and its button stays usable
        write.startActivity(new Intent(write, EtcTranferInfoActivity.class).putExtra("type", 1));
        Activity again = ProgramStart.runUntil(EtcTranferInfoActivity.class.getName(), ProgramStartTest.WAIT);
        for (int i = 0; i < 50 && !texts.contains("可写卡金额: 0.00元"); i++) {
            ProgramStart.settle(100);
            texts = ProgramStart.screenTexts(again);
        }
        assertTrue(texts, texts.contains("可写卡金额: 0.00元"));
        again.findViewById(res.AppResources.ViewIds.btn_etc).performClick();
        assertTrue(again.findViewById(res.AppResources.ViewIds.btn_etc).isEnabled());
    }

    /** Job 33 by NFC: on the card-writing screen a read that fails (the card taken away too soon) reports no empty load record. */
    @Test
    public void failedNfcReadOnTheWriteScreenReportsNoEmptyLoad() throws Exception {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(ProgramStart.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(ProgramStart.app())).setEnabled(true);
        SimulatedEtcCard.insert(null);
        Activity nfc = etcLink("page=3&isRead=1", ReadEtcNFC.class);
        nfc.startActivity(new Intent(nfc, EtcTranferInfoActivity.class).putExtra("type", 1));
        Activity write = ProgramStart.runUntil(EtcTranferInfoActivity.class.getName(), ProgramStartTest.WAIT);
        Tag tag = Tag.createMockTag(new byte[] {1, 2, 3, 4}, new int[] {3}, new Bundle[] {new Bundle()}, 0);
        new Instrumentation().callActivityOnNewIntent(write, new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        TextView state = write.findViewById(res.AppResources.ViewIds.txt_state);
        for (int i = 0; i < 50 && state.getText().toString().equals("读卡等待中"); i++) {
            ProgramStart.settle(100);
        }
        assertFalse(state.getText().toString().equals("读卡等待中"));
        ProgramStart.settle(1000);
        assertFalse(ProgramStart.server().calls().contains("/baseWeb/app/etc/creditForLoad/add"));
    }

    /** The ACS reader plugged in, an ETC link to the USB read, the user letting the app use the reader: the screen the read opens. */
    private Activity plugReaderAndRead(String query, Class<? extends Activity> next) {
        plugReader(query);
        Activity opened = ProgramStart.runUntil(next.getName(), ProgramStartTest.WAIT);
        assertNotNull(next.getSimpleName(), opened);
        return opened;
    }

    /** The ACS reader plugged in, an ETC link to the USB read, the user letting the app use the reader: the read screen. */
    private Activity plugReader(String query) {
        UsbDevice device = acsReader();
        shadowOf(ProgramStart.app().getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, true);
        Activity usb = etcLink(query, ReadEtcUSB.class);
        // the system's permission dialog, allowed
        ProgramStart.app().sendBroadcast(new Intent("com.android.example.USB_PERMISSION")
                .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        return usb;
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
     * Job 32, the phone on Wi-Fi: on the top-up page the driver picks a card (adding it to his cards on the way);
     * submitting no amount gets the amount check's word; a typed 300 goes to the pay screen with no 2G warning,
     * showing 300.00 to pay, where 钱包支付 opens the wallet page for 300. Then 200, paid with Alipay (paid by the test's own call): the
     * order detail shows it. Job 35: the pending orders' row showing 300.00 opens that order.
     */
    @Test
    public void topUpOrderIsPlacedPaidAndShown() throws Exception {
        shadowOf(ProgramStart.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String etcCode = ProgramStart.server().etcCardNumbers().get(1);
        Activity home = etcLink("page=2", EtcTranferHomeActivity.class);
        pickCard(home, etcCode, true);
        ProgramStart.settle(300);
        home.findViewById(res.AppResources.IdRes2.btn_submit).performClick();
        assertEquals("请选择或输入充值金额!", ShadowToast.getTextOfLatestToast());
        ProgramStartTest.type(home, res.AppResources.IdRes2.edt_other, "300");
        home.findViewById(res.AppResources.IdRes2.btn_submit).performClick();
        Activity wallet = ProgramStart.runUntil(WalletPaySelect.class.getName(), ProgramStartTest.WAIT);
        assertNull(ProgramStart.dialogText());
        assertEquals("300.00", ((TextView) wallet.findViewById(resource.AppResources.id.txtAmount)).getText().toString()); // to pay, no voucher
        ProgramStart.settle(500);
        ((ListView) wallet.findViewById(resource.AppResources.id.mylistview)).performItemClick(null, 0, 0); // 钱包支付
        Intent wap = shadowOf(ProgramStart.app()).getNextStartedActivity();
        assertEquals(WapPayActivity.class.getName(), wap.getComponent().getClassName());
        assertEquals(300, Float.parseFloat(wap.getStringExtra("amount")), 0);

        home = etcLink("page=2", EtcTranferHomeActivity.class);
        pickCard(home, etcCode, false);
        Activity pay = submitOrder(home, etcCode);
        String seqNo = pay.getIntent().getStringExtra("seqNo");
        Activity detail = payWithAlipay(pay, false, EtcOrderDetailsActivity.class);
        String texts = "";
        for (int i = 0; i < 50 && !texts.contains(seqNo); i++) {
            ProgramStart.settle(100);
            texts = ProgramStart.screenTexts(detail);
        }
        assertTrue(texts, texts.contains(seqNo) && texts.contains("200.00"));
        assertTrue(ProgramStart.server().etcOrderPaid(seqNo));

        ListView rows = etcLink("page=4", MyListView.class).findViewById(res.AppResources.Ids.mylistview);
        for (int i = 0; i < 50 && rows.getAdapter().getCount() < 2; i++) {
            ProgramStart.settle(100);
        }
        int row = rows.getAdapter().getCount() - 1;
        View shown = rows.getAdapter().getView(row, null, rows);
        assertEquals("300.00", ((TextView) shown.findViewById(res.AppResources.Ids.txtOrderAmount)).getText().toString());
        rows.performItemClick(shown, row, row);
        detail = ProgramStart.runUntil(EtcOrderDetailsActivity.class.getName(), ProgramStartTest.WAIT);
        assertEquals(wallet.getIntent().getStringExtra("seqNo"), detail.getIntent().getStringExtra("seqNo"));
    }

    /** Job 32: on the top-up page the picked card is cleared by its delete icon; submit then waits for a card again. */
    @Test
    public void topUpCardIsClearedByItsDeleteIcon() throws Exception {
        Activity home = etcLink("page=2", EtcTranferHomeActivity.class);
        ProgramStart.settle(300);
        TextView cardNo = home.findViewById(res.AppResources.IdRes2.txt_etc_no);
        if (cardNo.getText().toString().isEmpty()) { // no card read or bound before: the driver picks one
            pickCard(home, ProgramStart.server().etcCardNumbers().get(1), true);
            ProgramStart.settle(300);
        }
        assertFalse(cardNo.getText().toString().isEmpty());
        home.findViewById(res.AppResources.IdRes2.imageDelete).performClick();
        assertEquals("", cardNo.getText().toString());
        assertFalse(home.findViewById(res.AppResources.IdRes2.btn_submit).isEnabled());
    }

    /** Job 35: the top-up page's mailing address opens the driver's addresses as the server keeps them (none yet: the hint to add one); a new one needs its city. */
    @Test
    public void topUpAddressOpensTheAddressList() throws Exception {
        Activity home = etcLink("page=2", EtcTranferHomeActivity.class);
        home.findViewById(res.AppResources.IdRes2.txt_address).performClick();
        Activity addresses = ProgramStart.runUntil(AddressList.class.getName(), ProgramStartTest.WAIT);
        ProgramStart.settle(500);
        assertTrue(ProgramStart.server().calls().contains("/baseWeb/app/usercenter/address/query"));
        assertFalse(ProgramStart.server().unanswered().contains("/baseWeb/app/usercenter/address/query"));
        assertEquals(View.VISIBLE, addresses.findViewById(res.AppResources.ViewIds.layout_2).getVisibility());
        addresses.findViewById(res.AppResources.ViewIds.addaddress).performClick();
        Activity form = ProgramStart.runUntil(AddressDetail.class.getName(), ProgramStartTest.WAIT);
        CargoDetailTest.tap(((android.view.ViewGroup) form.findViewById(res.AppResources.ViewIds.edit_3)).getChildAt(0)); // the city field
        assertEquals(CityActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertNull("one tap, one city screen", shadowOf(form).getNextStartedActivity());
        // all else filled in, no city picked: submit asks for the city
        ((CustEditTextLRTB) form.findViewById(res.AppResources.ViewIds.edit_1)).setChildText("张三");
        ((CustEditTextLRTB) form.findViewById(res.AppResources.ViewIds.edit_2)).setChildText("13800138000");
        ((CustEditTextLRTB) form.findViewById(res.AppResources.ViewIds.edit_4)).setChildText("经十路1号");
        ((CustEditTextLRTB) form.findViewById(res.AppResources.ViewIds.edit_5)).setChildText("250000");
        form.findViewById(res.AppResources.ViewIds.btn_submit).performClick();
        assertEquals("地址信息不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** The owner's card form: what he types and picks reaches the server, which takes the application. */
    @Test
    public void openCardFormSendsTheOwnersData() throws Exception {
        Activity form = ProgramStart.launch(OpenCardEtcActivity.class.getName(), null);
        ((CustEditTextLRTB) form.findViewById(res.AppResources.IdRes2.editName)).setChildText("张三");
        ((CustEditTextLRTB) form.findViewById(res.AppResources.IdRes2.identificationCardId)).setChildText("370102198001011234");
        ((CustEditTextLRTB) form.findViewById(res.AppResources.IdRes2.plateNum)).setChildText("鲁A12345");
        form.findViewById(res.AppResources.IdRes2.relativeplateColor).performClick();
        SelectDialog.listView.performItemClick(null, 1, 1);
        form.findViewById(res.AppResources.IdRes2.submmit).performClick();
        List<com.google.gson.JsonObject> sent = ProgramStart.server().received("/baseWeb/etc3rd/openCard");
        for (int i = 0; i < 100 && sent.isEmpty(); i++) {
            ProgramStart.settle(100);
            sent = ProgramStart.server().received("/baseWeb/etc3rd/openCard");
        }
        assertEquals(1, sent.size());
        assertEquals("张三", sent.get(0).get("name").getAsString());
        assertEquals("鲁A12345", sent.get(0).get("plateNum").getAsString());
        assertEquals("1", sent.get(0).get("plateColor").getAsString());
    }

    /** On the top-up page: picks the card from the picker, adding it there first if asked. */
    private static void pickCard(Activity home, String etcCode, boolean add) {
        home.findViewById(res.AppResources.IdRes2.layout_etcno).performClick();
        ETCList list = (ETCList) ProgramStart.runUntil(ETCList.class.getName(), ProgramStartTest.WAIT);
        ListView rows = add ? addCard(list, etcCode) : list.findViewById(res.AppResources.Ids.mylistview);
        for (int i = 0; i < 50 && rowOf(rows, etcCode) < 0; i++) {
            ProgramStart.settle(100);
        }
        rows.performItemClick(null, rowOf(rows, etcCode), 0);
        returnResult(home, list);
    }

    /** On "my cards": adds the card by its number; returns the list once it shows the card. */
    private static ListView addCard(ETCList list, String etcCode) {
        ListView rows = list.findViewById(res.AppResources.Ids.mylistview);
        int before = rows.getAdapter().getCount();
        list.findViewById(res.AppResources.Ids.btnAdd).performClick();
        Activity add = ProgramStart.runUntil(CardNoEtcNo.class.getName(), ProgramStartTest.WAIT);
        ProgramStartTest.type(add, resources.AppResources.IdRes2.edit_etcno, etcCode);
        add.findViewById(resources.AppResources.IdRes2.btnSave).performClick();
        for (int i = 0; i < 50 && !add.isFinishing(); i++) {
            ProgramStart.settle(100);
        }
        returnResult(list, add);
        assertSame(list, com.garvimex.mobile.baseactivity.ParentActivity.activity); // the ETC screens' screen in front
        for (int i = 0; i < 50 && rows.getAdapter().getCount() == before; i++) {
            ProgramStart.settle(100);
        }
        return rows;
    }

    /**
     * Job 34: on "my cards" the driver adds two cards, makes the second the default and unbinds the first; the
     * list refreshes after each.
     */
    @Test
    public void cardsAreAddedSetDefaultAndUnbound() throws Exception {
        List<String> numbers = ProgramStart.server().etcCardNumbers();
        ETCList list = (ETCList) etcLink("page=5", ETCList.class);
        addCard(list, numbers.get(0));
        ListView rows = addCard(list, numbers.get(2));
        assertTrue(rowOf(rows, "鲁A3K521") > 0);
        assertTrue(rowOf(rows, "冀C5M886") > 0);

        rows.performItemClick(null, rowOf(rows, "冀C5M886"), 0);
        SelectDialog.listView.performItemClick(null, 1, 1); // make it the default
        for (int i = 0; i < 50 && !cardRow(rows, rowOf(rows, "冀C5M886")).contains("default"); i++) {
            ProgramStart.settle(100);
        }
        assertTrue(cardRow(rows, rowOf(rows, "冀C5M886")).contains("default"));
        assertFalse(cardRow(rows, rowOf(rows, "鲁A3K521")).contains("default"));

        rows.performItemClick(null, rowOf(rows, "鲁A3K521"), 0);
        SelectDialog.listView.performItemClick(null, 0, 0); // unbind
        for (int i = 0; i < 50 && rowOf(rows, "鲁A3K521") > 0; i++) {
            ProgramStart.settle(100);
        }
        assertEquals(-1, rowOf(rows, "鲁A3K521"));
        assertTrue(rowOf(rows, "冀C5M886") > 0);

        // the card's note opens the card's edit screen from the list
        rows.getAdapter().getView(rowOf(rows, "冀C5M886"), null, rows).findViewById(res.AppResources.Ids.myetcnote).performClick();
        assertNotNull(ProgramStart.runUntil(CardNoEtcNo.class.getName(), ProgramStartTest.WAIT));
    }

    /** The list position of the card with this plate or number, or -1. */
    private static int rowOf(ListView rows, String plateOrNumber) {
        for (int i = 1; i < rows.getAdapter().getCount(); i++) {
            if (cardRow(rows, i).replace(" ", "").contains(plateOrNumber)) {
                return i;
            }
        }
        return -1;
    }

    /** The texts of the list's row at this position, and "default" when its default mark shows. */
    private static String cardRow(ListView rows, int position) {
        View row = rows.getAdapter().getView(position, null, rows);
        StringBuilder sb = new StringBuilder();
        for (int id : new int[] {res.AppResources.Ids.txtPlateNum, res.AppResources.Ids.txtEtCode}) {
            sb.append(((TextView) row.findViewById(id)).getText()).append(' ');
        }
        return sb.append(row.findViewById(res.AppResources.Ids.defaultImage).getVisibility() == View.VISIBLE ? "default" : "").toString();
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

    /** Android handing a finished screen's result to the screen that started it for one, which comes back in front. */
    private static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.getClass().getSimpleName(), finished.isFinishing());
        ProgramStart.deliverResult(finished, caller);
    }

    /** The web page with the ETC links, opened after logging in from the start. */
    private Activity page;

    /** Follows the page's link ymm://view/etc?tel=…&<query> to the screen (from the start: logs in and opens the page first). */
    private Activity etcLink(String query, Class<? extends Activity> screen) {
        if (page == null) {
            Activity main = ProgramStartTest.logIn(ProgramStartTest.toLogin());
            page = ProgramStart.launch(new Intent(main, ViewWebContentActivity.class).putExtra("url", ProgramStart.server().url() + "/"));
        }
        WebView view = ProgramStart.find(page, WebView.class);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "ymm://view/etc?tel=" + ProgramStartTest.PHONE + "&" + query));
        Activity opened = ProgramStart.runUntil(screen.getName(), ProgramStartTest.WAIT);
        assertNotNull(screen.getSimpleName(), opened);
        return opened;
    }

    /** Runs what waits on the main looper, without moving its clock. */
    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
