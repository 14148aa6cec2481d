/*
 * Finds a Bluetooth ETC card reader, remembers it, connects through one of three reader stacks,
 * then turns the card data and a server answer into the next screen. The saved name and MAC in
 * PrefStore drive the flow: connectSavedDevice picks a stack from them, or starts a four-second LE
 * scan that fills the shared devices list shown by DeviceListDialog. A pick in that dialog saves
 * the pair and calls connectSavedDevice again. Connections and reads run on worker threads and
 * report back through runOnUiThread, and the readers live in BaseApplication static fields.
 * onCardInfo fills cardData and starts a query, and handleStoreMoneyResponse chooses the next
 * activity.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.recharge.RechargeBleService;
import com.garvimex.mobile.application.BaseApplication;
import com.garvimex.mobile.widget.BluetoothInputDialog;
import com.soldavan.cardsdk.CardReadCallback;
import com.soldavan.cardsdk.CardSdk;
import com.soldavan.cardsdk.CardServiceLocator;
import etc.obu.data.ConnectStatus;
import etc.obu.data.ServiceStatus;
import etc.obu.service.ObuServiceStatus;
import device.pos.ResultCallback;
import device.pos.PosDevice;
import res.R;
import app.util.CommonUtils;
import app.util.DataHelper;
import app.util.PrefStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ReadETCBlueTooth extends BaseReadEtc {
    /**
     * Request code for the system enable-Bluetooth prompt; onActivityResult matches on it and
     * closes the screen if the user cancels.
     */
    private static final int REQUEST_ENABLE_CODE = 1001;

    private BluetoothAdapter bluetoothAdapter;

    /**
     * Row adapter over the devices list, shared by every DeviceListDialog so that scan results
     * added later show up in an open dialog.
     */
    private DeviceAdapter deviceAdapter = new DeviceAdapter();

    private BluetoothAdapter.LeScanCallback scanCallback = new BleScanCallback(
            this);

    private TextView statusText, connectButton;
    /**
     * MAC of the chosen reader, loaded from PrefStore at start and replaced when the user types
     * one or picks one from the list.
     */
    String deviceMac;
    /**
     * Created on the first scan timeout and reused for every later scan.
     */
    DeviceListDialog deviceListDialog;

    Handler handler = new Handler();

    /**
     * Length of one LE scan; after it the posted runnable in startScan stops scanning and shows
     * the found devices.
     */
    private static final long SCAN_TIMEOUT_MS = 4000; // 蓝牙搜索超时4秒

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate already runs with
        // this screen's views in place.
        setContentView(R.layout.read_etc_bluetooth);
        super.onCreate(savedInstanceState);
        // When true, a card with stored money opens the transfer page as type 0 instead of 2 (see
        // handleStoreMoneyResponse).
        autoWriteCard = getIntent().getBooleanExtra("autoWriteCard", false);
        initHeader(true, false, true, "", R.color.my_color_1, 0, 0, 1);
        statusText = (TextView) findViewById(R.id.readCardXinlb);
        connectButton = (TextView) findViewById(R.id.connectDevice);
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        /**连接设备的mac**/
        deviceMac = PrefStore.getInstance(context).getString(
                "blueToothDeviceMac", "");
        // Replaces the adapter taken above with the default one and may start an automatic
        // connection, so the header and text views must already be bound here.
        initBluetooth();
        connectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the radio on directly, without the system prompt, before searching.
                if (!bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.enable();
                }
                // Below API 16 the user types the reader's MAC by hand; otherwise an LE scan lists
                // the readers nearby.
                if (Build.VERSION.SDK_INT < 16) {
                    showDeviceDialog();
                } else {
                    startScan(true);
                }
            }
        });
        statusText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the status text retries the saved reader, or starts a scan if no name
                // and MAC are saved.
                connectSavedDevice();
            }
        });
    }

    /**
     * Lets the user enter a MAC by hand. The click listener goes on the dialog class's static
     * connectButton, so the dialog must be constructed first. Saving the MAC clears the saved
     * name, so the following connectSavedDevice call finds an empty name and starts a scan rather
     * than connecting.
     */
    final void showDeviceDialog() {
        final BluetoothInputDialog bluetoothInputDialog = new BluetoothInputDialog(
                this.context);
        BluetoothInputDialog.connectButton
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        String macString = bluetoothInputDialog.numberInput
                                .getText().toString().trim();

                        // An empty entry only shows an alert and keeps the input dialog open.
                        if ("".equals(macString)) {
                            new AlertDialog.Builder(context)
                                    .setTitle("").setMessage("")
                                    .setPositiveButton("", null)
                                    .show();

                            return;
                        }
                        deviceMac = macString;
                        PrefStore.getInstance(context).putString(
                                "blueToothDeviceMac", macString);
                        PrefStore.getInstance(context).putString(
                                "blueToothDeviceName", "");
                        bluetoothInputDialog.dismiss();
                        progressText.setText("蓝牙连接中,请确保信联宝已打开");
                        connectSavedDevice();
                    }
                });
        bluetoothInputDialog.show();

    }

    /**
     * With enable true, empties the device list, shows the progress overlay, starts an LE scan and
     * posts a stop after SCAN_TIMEOUT_MS. When that timeout runs, it stops both scan kinds, hides
     * the overlay and shows the reused list dialog. With enable false, it only stops scanning. The
     * posted stop is removed in onDestroy.
     */
    private void startScan(final boolean enable) {
        if (enable) {
            // 设定 SCAN_TIMEOUT_MS 毫秒后停止扫描
            if (!devices.isEmpty()) {
                devices.clear();
            }
            handler.postDelayed(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    stopDiscovery(3);
                    // the devices found: the choice is saved and connected
                    hideProgress();
                    if (deviceListDialog == null) {
                        deviceListDialog = new DeviceListDialog(context);
                    }
                    deviceListDialog.show();
                }
            }, SCAN_TIMEOUT_MS);
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setText("正在搜索设备");
            bluetoothAdapter.startLeScan(scanCallback);
        } else {
            stopDiscovery(3);
        }
    }

    /**
     * Adds a scanned device once, only if isTargetDevice accepts it. Duplicates are caught by
     * contains, which compares BluetoothDevice objects by address. The adapter is then told to
     * redraw the list.
     */
    void addDevice(BluetoothDevice device) {
        Log.i("garvimex", device.getName() + device.getAddress() + "");
        if (device != null && isTargetDevice(device)
                && !devices.contains(device)) {
            Log.i("garvimex", device.getName() + device.getAddress() + "");
            devices.add(device);
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Named devices pass on either name check or the second MAC pattern. Unnamed devices can only
     * be matched by MAC: the 37:01:00 prefix or the second pattern.
     */
    private boolean isTargetDevice(BluetoothDevice device) {
        if (device.getName() != null) {
            return showTransferPage(device.getName())
                    || isTypeTwoMac(device.getAddress())
                    || isKnownName(device.getName());
        } else {
            return showDialog(device.getAddress())
                    || isTypeTwoMac(device.getAddress());
        }
    }

    private boolean showTransferPage(String name) {
        return name.startsWith("");
    }

    /**
     * Needs exactly six colon-separated octets with the first three equal to 37, 01 and 00. For
     * example 37:01:00:AA:BB:CC passes, while 37:01:01:AA:BB:CC and a five-part string fail.
     */
    private boolean showDialog(String mac) {
        String[] spilets = mac.split(":");
        if (spilets.length == 6) {
            if (spilets[0].equals("37")
                    && spilets[1].equals("01")
                    && spilets[2].equals("00")) {
                return true;
            }
        }

        return false;
    }

    private boolean isKnownName(String name) {
        return name.startsWith("") || name.startsWith("");
    }

    /**
     * Like showDialog, this needs exactly six octets and tests only the first two of them;
     * connectSavedDevice uses it to choose reader type 4.
     */
    private boolean isTypeTwoMac(String mac) {
        String[] spilets = mac.split(":");
        if (spilets.length == 6) {
            if (spilets[0].equals("") && spilets[1].equals("46")) {
                return true;
            }
        }

        return false;
    }

    /**
     * A device with no adapter leaves the screen. A disabled adapter triggers the system enable
     * prompt, whose result arrives in onActivityResult. An enabled adapter with a saved MAC
     * connects at once. The receivers are registered on every path, and onDestroy unregisters
     * them.
     */
    final void initBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            CommonUtils.openPage(context, "");
            finish();
        } else if (!bluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_CODE);
        } else if (bluetoothAdapter.isEnabled() && !"".equals(deviceMac)) {
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setText("移动信联宝链接中,请确保信联宝已打开");
            connectSavedDevice();
        }

        IntentFilter filter = new IntentFilter(
                BluetoothAdapter.ACTION_STATE_CHANGED);
        // One receiver instance handles state changes, classic-discovery results and discovery
        // end; onDestroy's single unregisterReceiver removes all three filters.
        registerReceiver(stateReceiver, filter);

        filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(stateReceiver, filter);

        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(stateReceiver, filter);

    }

    /**
     * 连接上次存储的蓝牙设备
     */
    void connectSavedDevice() {
        // Reads the stored name and MAC again and shadows the field, so the persisted pair always
        // wins. Branch order matters: the name test for type 2 comes first, then the MAC pattern
        // for type 4, then the name test for type 5. A pair matching none of them does nothing.
        final String deviceName = PrefStore.getInstance(context).getString(
                "blueToothDeviceName", "");
        String deviceMac = PrefStore.getInstance(context).getString(
                "blueToothDeviceMac", "");
        if ("".equals(deviceName) || "".equals(deviceMac)) {
            startScan(true);// 开始扫描
            return;
        }
        CommonUtils.logInfo("" + deviceName + " " + deviceMac);
        if (isKnownName(deviceName)) {
            EtcCardActivity.readerType = "2";
            // The recharge service is created, opened and registered with CardSdk only once per
            // process; later screens reuse the BaseApplication instance.
            if (BaseApplication.rechargeHelper == null) {
                BaseApplication.rechargeHelper = new RechargeBleService(context);
                BaseApplication.rechargeHelper.openService();
                CardSdk.getInstance().setRechargeDevice(
                        BaseApplication.rechargeHelper);
                CommonUtils.logInfo("");
            }
            // An already discovered connection goes straight to reading. Otherwise
            // connect(deviceName) blocks, so it runs on its own thread and its status comes back
            // on the UI thread: 0 reads the card, anything else shows the service name in an error
            // dialog.
            if (BaseApplication.rechargeHelper.getConnectionState() != ConnectStatus.SERVICES_DISCOVERED) {
                // 连接
                final Thread connectThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final ServiceStatus status = BaseApplication.rechargeHelper.connect(deviceName);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (status.getStatus() == 0) {
                                    readCardData();
                                } else {
                                    showErrorDialog(status.getServiceName());
                                }
                            }
                        });
                    }
                });
                // the service that openService binds is handed over on this thread: connect after it
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        connectThread.start();
                    }
                });
            } else {
                CommonUtils
                        .logInfo("" + BaseApplication.rechargeHelper.getConnectionState().toString());
                readCardData();
            }
        } else if (isTypeTwoMac(deviceMac)) {
            EtcCardActivity.readerType = "4";
            final BluetoothDevice device = bluetoothAdapter
                    .getRemoteDevice(deviceMac);
            if (BaseApplication.etcService == null) {
                BaseApplication.etcService = CardServiceLocator.getInstance();
            }
            // Gets the POS reader bound to this MAC. Its connect callback starts the read on
            // success and shows an error on failure. When the reader is already ready, reading
            // starts at once.
            BaseApplication.cardReaderHelper = PosDevice.getInstance(deviceMac);
            if (!PosDevice.isReady()) {
                BaseApplication.cardReaderHelper.connect(new ResultCallback() {
                    @Override
                    public void onComplete() {
                        startReadCard(device);
                    }

                    @Override
                    public void onError(int flag) {
                        showErrorDialog("连接信联宝失败，请重新插拔");
                    }
                });
            } else {
                startReadCard(device);
            }

        } else if (showTransferPage(deviceName)) {
            EtcCardActivity.readerType = "5";
            final BluetoothDevice device = bluetoothAdapter
                    .getRemoteDevice(deviceMac);
            if (BaseApplication.etcService == null) {
                BaseApplication.etcService = CardServiceLocator.getInstance();
            }
            // The code treats the connect state "00" as already connected and reads at once;
            // anything else connects first with a 5000 ms timeout on ConnectThread.
            if ("00".equals(BaseApplication.etcService.getConnectState())) {
                startReadCard(device);
            } else {
                new ConnectThread(device, 5000).start();
            }

        }
    }

    /**
     * readCard blocks until the card is read, so it runs off the UI thread; the activity itself is
     * passed to the service as its first argument.
     */
    private void startReadCard(final BluetoothDevice device) {
        new Thread(new Runnable() {//将阻塞线程放入子线程中
            @Override
            public void run() {
                BaseApplication.etcService.readCard(ReadETCBlueTooth.this,
                        device);
            }
        }).start();
    }

    /**
     * Connects the ETC service to one device on a worker thread and reports on the UI thread. A
     * service code of 0 starts reading. Any other code picks its message by negating it, so -3
     * shows getErrorMessages()[3]. If connect throws or returns null, resultCode stays -1 and
     * message 1 is shown.
     */
    class ConnectThread extends Thread {
        BluetoothDevice device = null;
        private int timeoutMs = 0;
        int resultCode = -1;

        public ConnectThread(BluetoothDevice device, int timeoutMs) {
            this.device = device;
            this.timeoutMs = timeoutMs;
        }

        @Override
        public void run() {
            super.run();
            ObuServiceStatus serviceStatus = null;
            try {
                serviceStatus = BaseApplication.etcService.connect(device, timeoutMs);
            } catch (Exception e) {
                CommonUtils.logInfo(e.toString());
            }
            if (serviceStatus != null) {
                resultCode = serviceStatus.getServiceCode();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (resultCode == 0) {
                        startReadCard(device);
                    } else {
                        showErrorDialog(BaseApplication.etcService.getErrorMessages()[-resultCode]);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the cancel result of the enable request is handled; on success the state broadcast
        // and the user's buttons carry on.
        if (requestCode == REQUEST_ENABLE_CODE) {
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }

    /**
     * Set to true when a card read starts.
     */
    boolean cardReading = false;// 用于检查是否在读卡中
    private boolean autoWriteCard = false;

    /**
     * Stops classic discovery on a side thread, then shows the progress overlay and starts the SDK
     * card operation. Reader prompts and the final card data both come back through the callback.
     * Data on success goes to onCardInfo on the UI thread, and onResult is ignored.
     */
    final void readCardData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                bluetoothAdapter.cancelDiscovery();
            }
        }).start();
        cardReading = true;
        CommonUtils.logInfo("");
        progressLayout.setVisibility(View.VISIBLE);
        progressText.setText("");
        CardSdk.getInstance().startCardOperation(0, 0, new CardReadCallback() {
            @Override
            public void onResult(int result) {
            }

            @Override
            public void onError(int result, final String message) {
                // the reader's prompt (e.g. to insert the card) while it waits, shown on the screen's thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressText.setText(message);
                    }
                });
            }

            @Override
            public void onSuccess(final String cardInfo) {
                // the OBU reports the card on its polling thread; the screen takes it on its own
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCardInfo(cardInfo);
                    }
                });
            }
        });
    }

    /**
     * Hides the overlay when a scan times out, so the device list dialog shows on a clear screen.
     */
    final void hideProgress() {
        progressLayout.setVisibility(View.GONE);
        CommonUtils.logInfo("请确认设备打开并且已接入卡片");
    }

    /**
     * Expects JSON with result "0" and a data object. From it vlp, balance, cardno and cardfullno
     * are copied into cardData, and a CardQueryThread is started with cardno. Any other result
     * opens a page with the desc text. A parse error is swallowed and leaves the progress text as
     * it is.
     */
    @Override
    protected void onCardInfo(String cardInfo) {
        try {
            progressText.setText("读卡成功,正在联机查询,请稍后");
            // 添加交易信息
            JSONObject object = new JSONObject(cardInfo);
            JSONObject data;
            if ("0".equals(object.optString("result"))) {
                data = object.optJSONObject("data");
                cardData.put("vlp", data.optString("vlp"));
                cardData.put("balance", data.optString("balance")); //卡余额
                String cardno = data.optString("cardno");
                cardData.put("cardno", cardno);
                cardData.put("cardfullno", data.optString("cardfullno"));
                new CardQueryThread(this, cardno).start();
            } else {
                CommonUtils.openPage(ReadETCBlueTooth.this,
                        DataHelper.instance.getJsonString(object, "desc"));

            }

        } catch (JSONException e) {

        }
    }

    /**
     * Routes on the server answer. If result is not 0, a page shows desc. In read mode the
     * transfer page opens with type 3. Otherwise storemoney decides: storemoney "150" with
     * autoWriteCard false opens the transfer page as type 2, and storemoney "0" opens the home
     * page. Every route that starts an activity also finishes this one.
     */
    final void handleStoreMoneyResponse(String stringJson) {
        try {
            JSONObject jsonObject = new JSONObject(stringJson);

            String result = DataHelper.instance.getJsonString(jsonObject,
                    "result");
            if (Integer.valueOf(result) == 0) {
                JSONObject data = jsonObject.optJSONObject("data");
                String storemoney = DataHelper.instance.getJsonString(data,
                        "storemoney");
                // storemoney, adjustmoney and username join the card fields already in cardData,
                // so the next screen gets all of them in one map.
                cardData.put("storemoney", storemoney);
                cardData.put("adjustmoney",
                        DataHelper.instance.getJsonString(data, "adjustmoney"));
                cardData.put("username",
                        DataHelper.instance.getJsonString(data, "username"));
                if (isReadMode) {
                    Intent intent = new Intent(ReadETCBlueTooth.this,
                            EtcTranferInfoActivity.class);
                    intent.putExtra("data", cardData);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                    finish();
                } else {
                    if (Integer.valueOf(storemoney) > 0) {
                        Intent intent = new Intent(ReadETCBlueTooth.this,
                                EtcTranferInfoActivity.class);

                        intent.putExtra("data", cardData);
                        intent.putExtra("type", autoWriteCard ? 0 : 2);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent packageIntent = new Intent(context,
                                EtcTranferHomeActivity.class)
                                .putExtra("position", 0)
                                .putExtra("packageName",
                                        "com.garvimex.mobile.etc").addFlags(
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The home page receives plate, full card number and user name through its
                        // static fields, not through the intent.
                        EtcTranferHomeActivity.plateNum = cardData.get("vlp");
                        EtcTranferHomeActivity.cardNo = cardData.get("cardfullno");
                        EtcTranferHomeActivity.packageName = cardData.get("username");
                        startActivity(packageIntent);
                        finish();
                    }
                }
            } else {
                CommonUtils.openPage(ReadETCBlueTooth.this,
                        DataHelper.instance.getJsonString(jsonObject, "desc"));
            }
        } catch (JSONException e) {

        }
    }

    private final BroadcastReceiver stateReceiver = new BluetoothStateReceiver(this);

    /**
     * Modal alert with the given message; its button has no listener, so a tap only dismisses it.
     */
    private void showErrorDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("").setMessage(msg)
                .setPositiveButton("", null).show();
    }

    /**
     * Mode 1 stops the LE scan, mode 2 cancels classic discovery, and mode 3 (the only mode used
     * here) does both.
     */
    private void stopDiscovery(int mode) {
        if (mode == 1 || mode == 3) {
            bluetoothAdapter.stopLeScan(scanCallback);
        }
        if (mode == 2 || mode == 3) {
            bluetoothAdapter.cancelDiscovery();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopDiscovery(3);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopDiscovery(3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending scan timeout so the list dialog cannot open after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        try {
            // unregisterReceiver throws for a receiver that is not registered; the catch keeps
            // destroy from failing.
            unregisterReceiver(stateReceiver);
        } catch (Exception e) {
            // ignore this exception
        }
    }

    /**
     * Starts classic discovery; its ACTION_FOUND and finished broadcasts go to stateReceiver,
     * which is registered for them in initBluetooth.
     */
    final void startDiscovery() {
        bluetoothAdapter.startDiscovery();
    }

    /**
     * Builds a display name for unnamed devices from the fourth to sixth octets without colons, so
     * ..:..:..:A1:B2:C3 gives A1B2C3. It applies only to the second MAC pattern; any other MAC
     * gives an empty string.
     */
    final String macSuffix(String mac) {
        CommonUtils.logInfo("" + mac);
        String[] spilets = mac.split(":");
        if (spilets.length == 6) {
            if (spilets[0].equals("") && spilets[1].equals("46")) {
                return ""
                        + spilets[3] + spilets[4] + spilets[5];
            }
        }
        return "";
    }

    /**
     * Lists the scanned devices through the shared adapter. A tap saves the device's name, or its
     * macSuffix when it has none, together with its MAC, then connects and closes. An empty saved
     * name sends connectSavedDevice back to scanning.
     */
    class DeviceListDialog extends Dialog {
        Context context;
        public ListView deviceList;

        public DeviceListDialog(Context context) {
            super(context, R.style.edit_AlertDialog_style);
            this.context = context;
            setContentView(R.layout.select_custom_readcard);
            deviceList = (ListView) findViewById(R.id.mylist);
            deviceList.setAdapter(deviceAdapter);
            deviceList.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    // 连接设备
                    BluetoothDevice device = devices.get(position);
                    deviceMac = device.getAddress();
                    String name = device.getName();

                    if (TextUtils.isEmpty(name)) {
                        name = macSuffix(deviceMac);
                    }
                    PrefStore.getInstance(context).putString(
                            "blueToothDeviceName", name);
                    PrefStore.getInstance(context).putString(
                            "blueToothDeviceMac", deviceMac);
                    connectSavedDevice();
                    dismiss();
                }
            });
        }
    }

    /**
     * Rows come straight from devices; getItem returns null and the item id is the position, so
     * callers must index devices themselves.
     */
    private class DeviceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private ViewHolder2 holder = null;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.device_item, null);
                holder.indexText = (TextView) convertView
                        .findViewById(R.id.txt_devices_position);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.check_text);
                holder.macText = (TextView) convertView
                        .findViewById(R.id.bluetoothMac);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            BluetoothDevice device = devices.get(position);
            // Rows are numbered from 1: position 0 shows "1:".
            holder.indexText.setText(position + 1 + ":");
            holder.macText.setText(device.getAddress());
            String name = device.getName();
            if (name == null) {
                holder.nameText.setText(macSuffix(device.getAddress()));
            } else {
                holder.nameText.setText(name);
            }
            return convertView;
        }
    }

    /**
     * Shared device list: addDevice fills it, startScan clears it, and the adapter and dialog read
     * it by position.
     */
    List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

    String extraText = "";

    /**
     * Caches the three row views on each recycled convertView, so getView looks them up only once
     * per row.
     */
    class ViewHolder2 {
        TextView indexText;
        TextView nameText;
        TextView macText;
    }

}
