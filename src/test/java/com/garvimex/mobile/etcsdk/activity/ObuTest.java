package com.garvimex.mobile.etcsdk.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.ProgramStart;
import com.fentadex.logistics.ProgramStartTest;
import com.fentadex.logistics.StartApplication;
import com.fentadex.logistics.common.ui.ViewWebContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.bluetooth.BluetoothLeManager;
import card.SimulatedEtcCard;
import etc.obu.service.ObuManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ETC card read through an OBU (obu.SimulatedObu, put in range by the start harness) over
 * Bluetooth: on the ETC screen from the reader choice, and on the two OBU demo screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the app's native library loads once per JVM
public class ObuTest {

    @Before
    public void newProcess() throws Exception {
        com.fentadex.logistics.splash.SplashActivity.setInitialized(false);
        ProgramStart.provideDeclaredServices();
    }

    @Test
    public void cardIsReadThroughTheChosenObuAndQueriedOnline() throws Exception {
        String etcCode = ProgramStart.server().etcCardNumbers().get(0);
        SimulatedEtcCard card = new SimulatedEtcCard(etcCode, "鲁A3K521", 0x16, 15000);
        SimulatedEtcCard.insert(null); // put in the OBU once the screen asks for it
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);

        // logged in, a page's ETC link to the card read (signing the driver in to ETC); no USB reader is
        // plugged, so the driver changes the reader and picks 移动信联宝写卡
        ProgramStartTest.logIn(ProgramStartTest.toLogin());
        Activity page = ProgramStart.launch(ViewWebContentActivity.class.getName(), new Intent().putExtra("url", ProgramStart.server().url() + "/"));
        WebView view = ProgramStart.find(page, WebView.class);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "ymm://view/etc?tel=" + ProgramStartTest.PHONE + "&page=6&isRead=1"));
        Activity usb = ProgramStart.runUntil(ReadEtcUSB.class.getName(), 15000);
        assertNotNull(usb);
        ProgramStart.withText(usb.getWindow().getDecorView(), "换读卡器").performClick();
        Activity ship = ProgramStart.runUntil(EtcTranferShip.class.getName(), 5000);
        assertNotNull(ship);
        ListView channels = ProgramStart.find(ship, ListView.class);
        int bluetooth = channels.getAdapter().getCount() - 2; // 移动信联宝写卡 (after phone NFC when the phone has it)
        channels.performItemClick(channels.getAdapter().getView(bluetooth, null, channels), bluetooth, bluetooth);
        Activity read = ProgramStart.runUntil(ReadETCBlueTooth.class.getName(), 5000);
        assertNotNull(ProgramStart.withText(read.getWindow().getDecorView(), "连接设备"));
        assertNotNull(ProgramStart.withText(read.getWindow().getDecorView(), "信联宝读卡"));

        // Bluetooth is off: the screen asks for it, the user allows it
        ShadowActivity.IntentForResult ask = shadowOf(read).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        adapter.enable();
        read.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(read).receiveResult(ask.intent, Activity.RESULT_OK, null);

        // the scan ends with the two OBUs in the list; the first is chosen
        ProgramStart.settle(5000);
        ReadETCBlueTooth screen = (ReadETCBlueTooth) read;
        assertTrue(screen.deviceListDialog.isShowing());
        ListView devices = screen.deviceListDialog.deviceList;
        assertEquals(2, devices.getAdapter().getCount());
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);

        // no card in the OBU: the screen asks for it, and reads the card put in
        String asked = "";
        for (int i = 0; i < 300 && !asked.contains("请插卡"); i++) {
            ProgramStart.settle(100);
            asked = ProgramStart.screenTexts(read);
        }
        assertTrue(asked, asked.contains("请插卡"));
        SimulatedEtcCard.insert(card);

        // the card's number and balance reach onCardInfo, which asks the card-load server about the card;
        // its answer opens the card's page (read only)
        Activity info = ProgramStart.runUntil(EtcTranferInfoActivity.class.getName(), 60000);
        assertEquals(etcCode, screen.cardData.get("cardfullno"));
        assertEquals(etcCode.substring(4), screen.cardData.get("cardno"));
        assertEquals("15000", screen.cardData.get("balance")); // fen
        assertTrue(ProgramStart.server().calls().contains("/service/ltkbusiness/cardmessage"));
        assertNotNull(info);
        String texts = "";
        for (int i = 0; i < 50 && !texts.contains("150.00"); i++) {
            ProgramStart.settle(100);
            texts = ProgramStart.screenTexts(info);
        }
        assertTrue(texts, texts.contains("3701 1601 0000 0123 4567") && texts.contains("鲁A3K521") && texts.contains("150.00元"));
    }

    @Test
    public void bleDemoConnectsTheObuOffTheScreensThreadAndReadsTheBalance() {
        SimulatedEtcCard.insert(new SimulatedEtcCard("37011601230000012345", "鲁A12345", 0x16, 12345));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        Activity demo = ProgramStart.launch("com.example.ble.MainActivity", null);
        ShadowActivity.IntentForResult ask = shadowOf(demo).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        adapter.enable();
        shadowOf(demo).receiveResult(ask.intent, Activity.RESULT_OK, null);
        Button connect = demo.findViewById(com.fentadex.logistics.R.id.ble_demo_connect);
        Button read = demo.findViewById(com.fentadex.logistics.R.id.ble_demo_read);
        TextView result = demo.findViewById(com.fentadex.logistics.R.id.ble_demo_result);

        read.performClick(); // before connecting: the read fails with the code's own (empty) message
        assertEquals("", result.getText().toString());

        connect.performClick();
        for (int i = 0; i < 600 && !"Disconnect".contentEquals(connect.getText()); i++) {
            ProgramStart.settle(100);
        }
        assertEquals("Disconnect", connect.getText().toString());
        read.performClick();
        assertEquals("读卡成功，卡片余额为：123.45", result.getText().toString());

        connect.performClick(); // disconnects; the button offers to connect again
        assertEquals("Connect", connect.getText().toString());
    }

    /**
     * The other OBU demo, opened as its declared screen: device info before connecting gives the code's own
     * failure; the search lists both OBUs; the chosen one is connected over its FEE9 service (the handshake
     * acknowledged), then device info, key, encrypt, compute and disconnect show the OBU's answers.
     */
    @Test
    public void obuDemoConnectsAndAsksTheObu() {
        SimulatedEtcCard.insert(new SimulatedEtcCard("37011601230000012345", "鲁A12345", 0x16, 12345));
        Activity demo = ProgramStart.launch("com.example.obuserviceyn20160731.MainActivity", null);
        TextView status = demo.findViewById(com.fentadex.logistics.R.id.obu_demo_status);
        tapAndWait(demo, status, com.fentadex.logistics.R.id.obu_demo_device_info, "获取信息发生异常");

        demo.findViewById(com.fentadex.logistics.R.id.obu_demo_search).performClick();
        ListView devices = demo.findViewById(com.fentadex.logistics.R.id.obu_demo_devices);
        for (int i = 0; i < 100 && devices.getAdapter().getCount() < 2; i++) {
            ProgramStart.settle(100);
        }
        assertEquals(2, devices.getAdapter().getCount());
        devices.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick(); // 确定
        for (int i = 0; i < 600 && !status.getText().toString().startsWith("连接"); i++) {
            ProgramStart.settle(100);
        }
        assertEquals("连接成功", status.getText().toString());

        tapAndWait(demo, status, com.fentadex.logistics.R.id.obu_demo_device_info, "0011223344A1  37011601230000012345   12345  \u00010");
        tapAndWait(demo, status, com.fentadex.logistics.R.id.obu_demo_key, "密钥是   54FE11031BFB391B"); // 11223344's MAC under the device key
        tapAndWait(demo, status, com.fentadex.logistics.R.id.obu_demo_encrypt, "结果是   01"); // the demo's MAC is not the device's
        for (int i = 0; i < 3; i++) {
            status.performClick(); // the third tap clears the status line
        }
        tapAndWait(demo, status, com.fentadex.logistics.R.id.obu_demo_compute, "结果是   01");
        tapAndWait(demo, status, com.fentadex.logistics.R.id.obu_demo_disconnect, "返回结果：已断开连接");
    }

    /** The reader scan started and the screen left before its 4 s are up: no device list opens on the closed screen. */
    @Test
    public void scanLeftBeforeItEndsOpensNoListOnTheClosedScreen() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityController<ReadETCBlueTooth> controller = Robolectric.buildActivity(ReadETCBlueTooth.class).setup();
        ReadETCBlueTooth screen = controller.get();
        ProgramStart.withText(screen.getWindow().getDecorView(), "连接设备").performClick();
        controller.pause().stop().destroy();
        ProgramStart.settle(5000);
        assertNull(screen.deviceListDialog);
    }

    /** The OBU scan's 3 s run out before any device was chosen or found: the failure (not found, no reply) is reported. */
    @Test
    public void obuScanThatFindsNoDeviceReportsTheFailure() throws Exception {
        BluetoothLeManager ble = BluetoothLeManager.getInstance();
        ble.setDevice(null);
        ObuManager.responseState = 0;
        ble.runConnectStateMachine(1, 0);
        for (int i = 0; i < 60 && ObuManager.responseState == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, ObuManager.connectResult);
        assertEquals(2, ObuManager.responseState);
    }

    /** An OBU that never answers the connection, connected twice: each retry and the next connect close the GATT client they replace. */
    @Test
    public void obuConnectRetriesCloseTheClientTheyReplace() throws Exception {
        BluetoothLeManager ble = BluetoothLeManager.getInstance();
        BluetoothDevice silent = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        ble.setDevice(silent);
        int timeout = BluetoothLeManager.scanTimeout;
        BluetoothLeManager.scanTimeout = 100;
        for (int connect = 0; connect < 2; connect++) {
            ObuManager.connectPending = 1;
            ObuManager.responseState = 0;
            ble.runConnectStateMachine(1, 2);
            for (int i = 0; i < 60 && ObuManager.responseState == 0; i++) {
                Thread.sleep(100);
            }
        }
        BluetoothLeManager.scanTimeout = timeout;
        List<BluetoothGatt> clients = shadowOf(silent).getBluetoothGatts();
        assertEquals(8, clients.size()); // a first try and 3 retries each time
        for (int i = 0; i < 7; i++) {
            assertTrue("client " + i, shadowOf(clients.get(i)).isClosed());
        }
    }

    /** Taps the demo's button and waits for the status line to show this. */
    private static void tapAndWait(Activity demo, TextView status, int button, String shown) {
        demo.findViewById(button).performClick();
        for (int i = 0; i < 300 && !shown.equals(status.getText().toString().trim()); i++) {
            ProgramStart.settle(100);
        }
        assertEquals(shown, status.getText().toString().trim());
    }
}
