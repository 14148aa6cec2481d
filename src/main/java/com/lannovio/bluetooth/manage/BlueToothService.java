/*
 * Bound Android service that owns one BLE GATT link. It sets up the adapter, runs timed LE scans
 * and connects to a device. It enables notifications on a two-characteristic serial-style service,
 * then writes outgoing bytes to the rx characteristic. Values arriving on the tx characteristic go
 * to CardCommandFacade.sendData, and events are announced as LocalBroadcastManager intents. The
 * static UUIDs switch between two layouts according to the area value. Card and device operations
 * go to CardCommandFacade, CardInfoHelper and the BleCommand classes, gated on connectionState
 * being STATE_CONNECTED. A single PollThread, driven by the pollFlags bitmask, polls card, tamper
 * and flash state.
 */
package com.lannovio.bluetooth.manage;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import etc.obu.data.ApplicationRecord;
import etc.obu.data.CreditInfo;
import etc.obu.data.CardInformation;
import etc.obu.data.CardOwner;
import etc.obu.service.ScannedDevice;
import etc.obu.data.TransactionRecord;

import java.util.List;
import java.util.UUID;

public class BlueToothService extends Service implements ObuOperations {

    /**
     * Values for connectionState; checkPassword sets CONNECTING, and CONNECTED gates the card
     * operations below and keeps the poll loop alive.
     */
    private final static int STATE_DISCONNECTED = 0;
    private final static int STATE_CONNECTING = 1;
    private final static int STATE_CONNECTED = 2;

    public final static String ACTION_GATT_CONNECTED = "com.bluetooth.manage.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.bluetooth.manage.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.bluetooth.manage.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "com.bluetooth.manage.ACTION_DATA_AVAILABLE";
    public final static String EXTRA_DATA = "com.bluetooth.manage.EXTRA_DATA";
    public final static String RSSI_DATA = "com.bluetooth.manage.RSSI_DATA";
    public final static String DEVICE_DOES_NOT_SUPPORT_UART = "com.bluetooth.manage.DEVICE_DOES_NOT_SUPPORT_UART";
    public static final String ACTION_NOT_FIND_DEVICE = "com.bluetooth.manage.ACTION_NOT_FIND_DEVICE";
    public static final String ACTION_FIND_DEVICE = "com.bluetooth.manage.ACTION_FIND_DEVICE";
    public static final String ACTION_START_SCAN = "com.bluetooth.manage.ACTION_START_SCAN";
    public static final String ACTION_STOP_SCAN = "com.bluetooth.manage.ACTION_STOP_SCAN";
    public static final String ACTION_CARD_CHANGE = "com.bluetooth.manage.ACTION_CARD_CHANGE";
    public static final String ACTION_TAMPER_CHANGE = "com.bluetooth.manage.ACTION_TAMPER_CHANGE";
    public static final String ACTION_STOP_FLASH = "com.bluetooth.manage.ACTION_STOP_FLASH";

    static final String TAG = BlueToothService.class.getSimpleName();

    /**
     * Standard client characteristic configuration descriptor; enableNotifications writes it on
     * the tx characteristic to switch on notifications or indications.
     */
    private static UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * These three are static and reassigned by setAreaUuids, so the chosen layout is shared by
     * every instance, not held per connection.
     */
    private static UUID serviceUuid = UUID.fromString("0000FF12-0000-1000-8000-00805f9b34fb");
    private static UUID rxCharUuid = UUID.fromString("0000FF01-0000-1000-8000-00805f9b34fb");
    private static UUID txCharUuid = UUID.fromString("0000FF02-0000-1000-8000-00805f9b34fb");

    /**
     * Set by checkPassword and nulled by disconnect; methods that do not test it for null need a
     * live connection with discovered services.
     */
    BluetoothGatt bluetoothGatt;
    BluetoothAdapter bluetoothAdapter;
    private BluetoothManager bluetoothManager;

    private String deviceName;
    private String deviceAddress;

    int connectionState = STATE_DISCONNECTED;

    /**
     * Used only to post stopScanTask after scanPeriod and to cancel it when a scan is stopped
     * early.
     */
    private Handler handler = new Handler();
    /**
     * Scan length in milliseconds; checkTimestamp replaces it with a value between 2000 and 50000,
     * or resets it to 10000.
     */
    private long scanPeriod = (10 * 1000);
    /**
     * Created by isConnected, so sendCommand, writeRecords and scanLeDevice require that call to
     * have succeeded first.
     */
    DeviceScanFilter obuManager;
    /**
     * Guards scanLeDevice so a running scan is not restarted and a stopped one is not stopped
     * again.
     */
    boolean scanning = false;

    /**
     * Delay in milliseconds between poll rounds; enableCardPolling keeps it within 1000..120000.
     */
    private int pollInterval = 1000;
    private Thread pollThread = null;
    /**
     * Bit 0x1 polls the card, 0x2 the tamper state and 0x4 flash completion; PollThread keeps
     * running while any bit is set and the link is connected.
     */
    private int pollFlags = 0;

    /**
     * These listeners are invoked from PollThread, not from the thread that registered them.
     */
    private StatusCallback tamperListener = null;
    private CompletionCallback flashListener = null;
    private ValueCallback cardListener = null;

    /**
     * Stores the area through DeviceConfigStore, then chooses the UUID set by reading
     * CardCommandFacade.area, not the argument. Area 2 selects FEE7/FEC7/FEC8, and any other value
     * selects FF12/FF01/FF02.
     */
    public void setAreaUuids(int area) {
        DeviceConfigStore.setArea(area);
        if (CardCommandFacade.area == 2) {
            serviceUuid = UUID.fromString("0000FEE7-0000-1000-8000-00805f9b34fb");
            rxCharUuid = UUID.fromString("0000FEC7-0000-1000-8000-00805f9b34fb");
            txCharUuid = UUID.fromString("0000FEC8-0000-1000-8000-00805f9b34fb");
        } else {
            serviceUuid = UUID.fromString("0000FF12-0000-1000-8000-00805f9b34fb");
            rxCharUuid = UUID.fromString("0000FF01-0000-1000-8000-00805f9b34fb");
            txCharUuid = UUID.fromString("0000FF02-0000-1000-8000-00805f9b34fb");
        }
    }

    /**
     * Builds a bitmask from the discovered services: 2 if FEE7 is present, 1 if FF12 is present, 3
     * if both. It returns 0 when there is no GATT object or neither service is offered. Example: a
     * device listing only FF12 yields 1.
     */
    private int detectAreaFlags() {
        int flags = 0;

        List<BluetoothGattService> gattServices = getServices();
        if (gattServices != null) {
            UUID newServiceUuid = UUID.fromString("0000FEE7-0000-1000-8000-00805f9b34fb");
            UUID oldServiceUuid = UUID.fromString("0000FF12-0000-1000-8000-00805f9b34fb");
            for (BluetoothGattService gattService : gattServices) {
                ByteUtils.logBleMessage("UUID = " + gattService.getUuid());
                if (gattService.getUuid().equals(newServiceUuid)) {
                    flags |= 2;
                } else if (gattService.getUuid().equals(oldServiceUuid)) {
                    flags |= 1;
                }
            }
        }

        return flags;
    }

    /**
     * Applies the stored area first, then corrects it from what the device actually offers.
     * Because it reads getServices, it is meaningful only after service discovery has completed.
     */
    final void selectDeviceArea() {
        ByteUtils.logBleMessage("selectDeviceArea:");
        // load at first
        setAreaUuids(CardCommandFacade.area);

        int flags = detectAreaFlags();
        // Flags 0 or 3 keep the stored area. Example: stored area 0 with a device offering only
        // FEE7 gives flags 2, and area is not 2, so setAreaUuids(2) switches layouts.
        if (flags != 0) {
            if (flags == 1
                    && CardCommandFacade.area == 2) {
                setAreaUuids(1);
            } else if (flags == 2
                    && CardCommandFacade.area != 2) {
                setAreaUuids(2);
            }

            ByteUtils.logBleMessage("Area = " + (int) CardCommandFacade.area);
        }

    }

    private void logAllServices() {
        List<BluetoothGattService> gattServices = getServices();
        if (gattServices != null) {
            ByteUtils.logBleMessage("list all services:");
            for (final BluetoothGattService gattService : gattServices) {
                ByteUtils.logBleMessage("UUID = " + gattService.getUuid());
            }
        }
    }

    final void broadcastAction(final String action) {
        final Intent intent = new Intent(action);
        LocalBroadcastManager
                .getInstance(this)
                .sendBroadcast(intent);
    }

    /**
     * Only a non-empty value from the tx characteristic is passed to CardCommandFacade.sendData.
     * The broadcast itself carries only the action, not the bytes.
     */
    void broadcastCharacteristic(final String action,
                                         final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);

        if (txCharUuid.equals(characteristic.getUuid())) {
            byte[] value = characteristic.getValue();
            if (value != null && value.length > 0) {
                CardCommandFacade.sendData(value);
            }
        }

        LocalBroadcastManager
                .getInstance(this)
                .sendBroadcast(intent);
    }

    /**
     * Sends the message as a string under EXTRA_DATA; PollThread uses it for card, tamper and
     * flash events.
     */
    void broadcastExtra(final String action, final String msg) {
        final Intent intent = new Intent(action);

        intent.putExtra(EXTRA_DATA, msg);

        LocalBroadcastManager
                .getInstance(this)
                .sendBroadcast(intent);
    }

    /**
     * Lets in-process clients that bind through onBind reach this service instance directly.
     */
    public class LocalBinder extends Binder {
        public BlueToothService getService() {
            return BlueToothService.this;
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * One binder per service instance; onBind returns this same object to every client.
     */
    private final IBinder binder = new LocalBinder();

    /**
     * Initializes a reference to the local Bluetooth adapter.
     *
     * @return Return true if the initialization is successful.
     */
    @Override
    public boolean isConnected() {
        // Fetches the BluetoothManager only once. Every successful call re-reads the adapter and
        // replaces obuManager with a new DeviceScanFilter.
        final boolean ret;
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            ret = false;
        } else {
            obuManager = new DeviceScanFilter();
            ret = true;
        }
        return ret;
    }

    /**
     * Does nothing until checkPassword has stored an address. Requires bluetoothAdapter from
     * isConnected, and persists the device's name and address through DeviceConfigStore.
     */
    final void loadDeviceInfo() {
        if (deviceAddress != null) {
            final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceAddress);
            if (device == null) {
                Log.w(TAG, "Device not found.  Unable to connect.");
            } else {
                deviceAddress = device.getAddress();
                deviceName = device.getName();
                DeviceConfigStore.saveDeviceInfo(deviceName, deviceAddress);
            }
        }
    }

    /**
     * Forwards the string to the scan filter as a device name; isConnected must have run first.
     */
    public void sendCommand(String cmd) {
        obuManager.setDeviceName(cmd);
    }

    public boolean writeRecords(List<ScannedDevice> records) {
        return obuManager.fillSortedDevices(records);
    }

    /**
     * Starting posts the timeout, resets obuManager and starts the LE scan with leScanCallback. A
     * request in the direction already in effect is ignored through the scanning flag.
     */
    private void scanLeDevice(final boolean enable) {
        Log.i(TAG, "scanLeDevice: enable = " + enable);
        Log.i(TAG, "scanLeDevice: mScanning = " + scanning);
        if (enable) {
            if (!scanning) {
                // Stops scanning after a pre-defined scan period.
                handler.postDelayed(stopScanTask, scanPeriod);

                ByteUtils.logBleMessage("mBluetoothAdapter.startLeScan");

                obuManager.clear();
                scanning = true;
                bluetoothAdapter.startLeScan(leScanCallback);

                broadcastAction(ACTION_START_SCAN);
            }

        } else if (scanning) {
            ByteUtils.logBleMessage("mBluetoothAdapter.stopLeScan");

            // Cancels the timeout posted at start, so it does not run after this manual stop.
            handler.removeCallbacks(stopScanTask);
            scanning = false;
            bluetoothAdapter.stopLeScan(leScanCallback);

            broadcastAction(ACTION_STOP_SCAN);
        }
    }

    /**
     * Each round checks the enabled bits in the order card, tamper, flash, then sleeps
     * pollInterval. The loop ends when the link leaves STATE_CONNECTED or every bit is cleared.
     */
    public class PollThread extends Thread {
        @Override
        public void run() {
            boolean firstCard = true;
            boolean firstTamper = true;
            int cardState = 0;
            int tamperState = 0;

            while (connectionState == STATE_CONNECTED && pollFlags != 0) {
                if ((pollFlags & 0x1) == 0x1) {
                    int card = CardCommandFacade.getCardState();
                    // Negative readings are skipped. Events fire on the first valid reading, then
                    // only when exactly 1 follows a zero state or 0 follows a nonzero state.
                    // Example: readings 0, 0, 1, 2, 0 report 0, 1 and 0; the 2 is silent because
                    // the state is already 1. A 2 right after 0 would also be silent.
                    if (card >= 0
                            && (firstCard
                            || (card == 1 && cardState == 0)
                            || (card == 0 && cardState != 0))) {
                        if (cardListener != null) {
                            cardListener.onValue(card);
                        }

                        String msg = Integer.toString(card);
                        broadcastExtra(ACTION_CARD_CHANGE, msg);

                        firstCard = false;
                        // Collapses any positive reading to 1, so the transition test above
                        // compares only zero against nonzero.
                        cardState = card > 0 ? 1 : 0;
                    }
                }

                if ((pollFlags & 0x2) == 0x2) {
                    int tamper = CardCommandFacade.getTamperState();
                    if (tamper >= 0
                            && (firstTamper
                            || (tamper == 1 && tamperState == 0)
                            || (tamper == 0 && tamperState != 0))) {
                        if (tamperListener != null) {
                            tamperListener.onStatus(tamper);
                        }

                        String str = Integer.toString(tamper);
                        broadcastExtra(ACTION_TAMPER_CHANGE, str);

                        firstTamper = false;
                        tamperState = tamper > 0 ? 1 : 0;
                    }
                }

                // The flash bit is one-shot. Once getParam returns 0 the listener fires and the
                // bit is cleared, while any other result keeps polling.
                if ((pollFlags & 0x4) == 0x4) {
                    // Polled with parameter 1; only a result of exactly 0 counts as completion.
                    int ret = CardCommandFacade.getParam((byte) 1);
                    if (ret == 0) {
                        if (flashListener != null) {
                            flashListener.onDone();
                        }

                        String str = Integer.toString(ret);
                        broadcastExtra(ACTION_STOP_FLASH, str);

                        pollFlags &= ~0x4;
                    }
                }

                // Exits as soon as the last bit has been cleared this round, for example after the
                // flash bit, without sleeping again.
                if (pollFlags == 0) {
                    return;
                }

                ByteUtils.sleepMillis(pollInterval);
            }

            // Reached when the link drops. Clearing every bit lets the enable methods start a
            // fresh thread later, because they spawn one only when their bit becomes the sole bit
            // set.
            pollFlags = 0;
        }
    }

    /**
     * Stops an ongoing LE scan.
     *
     * @return Return true if the adapter is initialized.
     */
    @Override
    public boolean isReady() {
        // Returns true whenever the adapter exists, even if no scan was running, since
        // scanLeDevice(false) then does nothing.
        final boolean ret;
        Log.i(TAG, "cancelDiscovery");

        if (bluetoothAdapter == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            ret = false;
        } else {
            scanLeDevice(false);
            ret = true;
        }

        return ret;
    }

    @Override
    public boolean checkTimestamp(long timer) {
        // Starts a timed LE scan, with the timer given in milliseconds. Out-of-range values fall
        // back to 10000: 1500 becomes 10000, while 30000 is kept. If a scan is already running,
        // only scanPeriod changes; the pending timeout keeps its original delay.
        final boolean ret;
        Log.i(TAG, "startDiscovery");

        if (bluetoothAdapter == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            ret = false;
        } else {
            if (timer < 2000 || timer > 50000) {
                scanPeriod = 10000;
            } else {
                scanPeriod = timer;
            }

            scanLeDevice(true);
            ret = true;
        }

        return ret;
    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param address The device address of the destination device.
     * @return Return true if the connection is initiated successfully. The connection result is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)} callback.
     */
    @Override
    public boolean checkPassword(String address) {
        // The address stored here is the one loadDeviceInfo resolves and getPlateNumber returns.
        // connectionState is set to CONNECTING before the asynchronous result arrives.
        final boolean ret;
        if (bluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            ret = false;
        } else {
            final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            if (device == null) {
                Log.w(TAG, "Device not found.  Unable to connect.");
                ret = false;
            } else {

                // We want to directly connect to the device, so we are setting the autoConnect parameter to
                // false.
                bluetoothGatt = device.connectGatt(this, false, gattCallback);
                Log.i(TAG, "Trying to create a new connection.");
                deviceAddress = address;
                connectionState = STATE_CONNECTING;
                ret = true;
            }
        }

        return ret;
    }


    /**
     * 使蓝牙返回断开状态
     */
    @Override
    public void connect() {

        // Calls CardCommandFacade.release only when fully connected, then asks the GATT to
        // disconnect. bluetoothGatt stays open, so disconnect must follow to close it.
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
        } else {
            if (connectionState == STATE_CONNECTED) {
                CardCommandFacade.release();
            }

            bluetoothGatt.disconnect();
        }
    }

    /**
     * After using a given BLE device, the app must call this method to ensure resources are released properly.
     * 在使用蓝牙之后要在app中要调用这个方法去释放蓝牙连接的资源
     */
    @Override
    public void disconnect() {

        // Clears the address and closes the GATT object. Afterwards connect, readCharacteristic
        // and getServices take their early-return paths.
        deviceAddress = null;
        if (bluetoothGatt != null) {
            ByteUtils.logBleMessage("mBluetoothGatt closed");
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    /**
     * Request a read on a given {@code BluetoothGattCharacteristic}. The read result is reported asynchronously through the {@code BluetoothGattCallback#onCharacteristicRead(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic,
     * int)} callback.
     *
     * @param characteristic The characteristic to read from.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * Enables notifications on the UART characteristics of the connected device.
     *
     * @return Return true if the descriptor write was issued. The result is reported asynchronously through the
     * {@code BluetoothGattCallback#onDescriptorWrite(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattDescriptor, int)} callback.
     */
    public boolean enableNotifications() {
        // Notifications are enabled on rx before tx is looked up, so a missing tx leaves rx
        // enabled. The descriptor is written only on tx: indications for area 2, notifications
        // otherwise. A true result means the write was issued, not that it completed.
        boolean success;
        BluetoothGattService rxService = bluetoothGatt.getService(serviceUuid);
        if (rxService == null) {
            logError("Rx service not found!");
            broadcastAction(DEVICE_DOES_NOT_SUPPORT_UART);
            success = false;
        } else {
            BluetoothGattCharacteristic rxChar = rxService.getCharacteristic(rxCharUuid);
            if (rxChar == null) {
                logError("Tx charateristic not found!");
                broadcastAction(DEVICE_DOES_NOT_SUPPORT_UART);
                success = false;
            } else {
                bluetoothGatt.setCharacteristicNotification(rxChar, true);

                BluetoothGattCharacteristic txChar = rxService.getCharacteristic(txCharUuid);
                if (txChar == null) {
                    logError("Tx charateristic not found!");
                    broadcastAction(DEVICE_DOES_NOT_SUPPORT_UART);
                    success = false;
                } else {
                    bluetoothGatt.setCharacteristicNotification(txChar, true);
                    BluetoothGattDescriptor descriptor = txChar.getDescriptor(descriptorUuid);
                    if (CardCommandFacade.area == 2) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    } else {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    }
                    bluetoothGatt.writeDescriptor(descriptor);
                    success = true;
                }
            }
        }
        return success;
    }

    /**
     * Outgoing data goes to the rx characteristic; replies come back on tx through
     * broadcastCharacteristic. The write status is only logged and is not reported to the caller.
     */
    public void writeData(byte[] data) {
        BluetoothGattService rxService = bluetoothGatt.getService(serviceUuid);
        logError("mBluetoothGatt null" + bluetoothGatt);
        if (rxService == null) {
            logError("Rx service not found!");
            broadcastAction(DEVICE_DOES_NOT_SUPPORT_UART);
            return;
        }
        BluetoothGattCharacteristic rxChar = rxService.getCharacteristic(rxCharUuid);
        if (rxChar == null) {
            logError("Rx charateristic not found!");
            broadcastAction(DEVICE_DOES_NOT_SUPPORT_UART);
            return;
        }
        rxChar.setValue(data);
        boolean status = bluetoothGatt.writeCharacteristic(rxChar);

        Log.d(TAG, "write TXchar - status=" + status);
    }

    private void logError(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Retrieves a list of supported GATT services on the connected device. This should be invoked only after {@code BluetoothGatt#discoverServices()} completes successfully.
     *
     * @return A {@code List} of supported services.
     */
    public List<BluetoothGattService> getServices() {
        // Returns null before checkPassword or after disconnect; otherwise returns the services
        // from the last discovery.
        if (bluetoothGatt == null) return null;

        return bluetoothGatt.getServices();
    }

    public void requestRssi() {
        // Only whether the request was accepted is logged here; the RSSI value itself arrives
        // later through the GATT callback.
        boolean success = bluetoothGatt.readRemoteRssi();
        if (success) {
            Log.v("RSSI", "the RSSI value has been requested successfully");
        } else {
            Log.v("RSSI", "the RSSI value has been requested unsuccessfully");
        }
    }

    /**
     * The scan callback and the timeout task both receive this service; stopScanTask is the
     * Runnable that scanLeDevice posts and cancels.
     */
    BluetoothAdapter.LeScanCallback leScanCallback = new LeScanHandler(BlueToothService.this);

    Runnable stopScanTask = new ScanTimeoutTask(BlueToothService.this);

    @Override
    public String getSerialNumber() {
        // Returns null when not connected. Area 0 must first succeed with BleCommand.setParams(0)
        // or null is returned. Area 1 and any other area each query their own protocol class.
        String ret = null;
        if (connectionState != STATE_CONNECTED) {
        } else {
            if (CardCommandFacade.area == 0) {
                if (!BleCommand.setParams((byte) 0)) {
                    return ret;
                }
                ret = BleCommand.getDeviceInfo();
            } else if (CardCommandFacade.area == 1) {
                ret = BleCommandProtocol.getDescription();
            } else {
                ret = BleCommandClient.getFirmwareInfo();
            }

            ByteUtils.logAuthMessage("获取版本：" + ret);
        }

        return ret;

    }

    @Override
    public String getCardNumber() {
        // Returns null unless connected; otherwise returns the string read by
        // CardCommandFacade.readIssuerInfo.
        String ret;
        if (connectionState != STATE_CONNECTED) {
            ret = null;
        } else {
            ret = CardCommandFacade.readIssuerInfo();
            ByteUtils.logAuthMessage("获取版本：" + ret);
        }
        return ret;
    }

    @Override
    public void readCounters(int[] list) {
        // Not gated on the connection; it only hands the index array to CardCommandFacade.
        CardCommandFacade.setBlockIndexes(list);
    }

    @Override
    public int transmitFrame(boolean sendOnly, byte option, byte[] plainData, int plainSize, byte[] encryptedResult) {
        // Returns -4 when not connected, the same code the methods below use. Only area 0 uses
        // sendOnly and option; the other areas take just the data, size and result buffer.
        int ret;
        if (connectionState != STATE_CONNECTED) {
            ret = -4;
        } else {
            if (CardCommandFacade.area == 0) {
                ret = BleCommand.sendCommand(sendOnly, option, plainData, plainSize, encryptedResult);
            } else if (CardCommandFacade.area == 1) {
                ret = BleCommandProtocol.sendCommand(plainData, plainSize, encryptedResult);
            } else {
                ret = BleCommandClient.executeCommand(plainData, plainSize, encryptedResult);
            }
        }

        return ret;
    }

    @Override
    public int handleRequest(CardData data) {
        int ret;
        if (connectionState != STATE_CONNECTED) {
            ret = -4;
        } else {
            // The card data is filled by CardCommandFacade, and its return code is passed through
            // unchanged.
            ret = CardCommandFacade.loadCardInfo(data);
        }
        return ret;
    }

    @Override
    public String getVersion() {
        // SDK版本获取
        return "Ble-TongYong-V1.0.7";
    }

    @Override
    public int updateCardInfo(CardInformation data) {
        int ret;
        if (connectionState != STATE_CONNECTED) {
            ret = -4;
        } else {
            // Goes through CardInfoHelper rather than CardCommandFacade, with the same -4 gate.
            ret = CardInfoHelper.loadCardInfo(data);
        }

        return ret;
    }

    @Override
    public int runOperation(int keyType, String serialId, String statusInfo, String userInfo, String signature, CreditInfo data) {
        int ret;
        if (connectionState != STATE_CONNECTED) {
            ret = -4;
        } else {
            ret = CardInfoHelper.loadCardDetails(keyType, serialId, statusInfo, userInfo, signature, data);
        }
        return ret;
    }

    @Override
    public int applyAcl(String accessKey, CreditInfo data) {
        int ret;
        if (connectionState != STATE_CONNECTED) {
            ret = -4;
        } else {
            ret = CardInfoHelper.loadCardNumber(accessKey, data);
        }
        return ret;
    }

    /**
     * Returns deviceName, which only loadDeviceInfo sets.
     */
    @Override
    public String getMacAddress() {
        return deviceName;
    }

    @Override
    public String getPlateNumber() {
        // Returns deviceAddress as last set by checkPassword or loadDeviceInfo, or null after
        // disconnect.
        return deviceAddress;
    }


    @Override
    public int loadRecords(String licensePlate, int recordId, List<TransactionRecord> rechargeRecords) {
        int ret;
        if (connectionState != STATE_CONNECTED) {
            ret = -4;
        } else {
            ret = CardCommandFacade.readTransactionRecords(licensePlate, recordId, rechargeRecords);
        }
        return ret;
    }

    @Override
    public int readRecordList(final int consumeId, final List<ApplicationRecord> consumeRecords) {
        int ret;
        if (connectionState != STATE_CONNECTED) {
            ret = -4;
        } else {
            ret = CardCommandFacade.readConsumeRecords(consumeId, consumeRecords);
        }
        return ret;
    }

    @Override
    public int applyConfig(final String networkId, final CardOwner cardInfo) {
        int ret;
        if (connectionState != STATE_CONNECTED) {
            ret = -4;
        } else {
            ret = CardCommandFacade.readCardPublicInfo(networkId, cardInfo);
        }

        return ret;
    }

    /**
     * The listener is replaced even when disabling. An interval outside 1000..120000 becomes 1000,
     * so 500 gives 1000. A new thread starts only when the card bit becomes the only bit;
     * otherwise a running thread picks the bit up in its next round.
     */
    public void enableCardPolling(boolean enable, int interval, ValueCallback callback) {
        cardListener = callback;

        if (!enable) {
            pollFlags &= ~0x1;

            try {
                // Stops the thread only when no other bit remains. join blocks the caller until
                // the loop exits, so this must not be called from a poll listener, where it would
                // wait on its own thread.
                if (pollFlags == 0 && pollThread != null) {
                    pollThread.interrupt();
                    pollThread.join();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } else {
            if (interval >= 1000 && interval <= 120000) {
                pollInterval = interval;
            } else {
                pollInterval = 1000;
            }

            if ((pollFlags & 0x1) != 0x1) {
                pollFlags |= 0x1;

                if (pollFlags == 0x1) {
                    pollThread = new PollThread();
                    pollThread.start();
                }
            }
        }
    }

    /**
     * Follows the same scheme as card polling with bit 0x2, but leaves pollInterval unchanged.
     */
    public void enableTamperPolling(boolean enable, StatusCallback callback) {
        tamperListener = callback;

        if (!enable) {
            pollFlags &= ~0x2;

            try {
                if (pollFlags == 0 && pollThread != null) {
                    pollThread.interrupt();
                    pollThread.join();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } else {
            if ((pollFlags & 0x2) != 0x2) {
                pollFlags |= 0x2;

                if (pollFlags == 0x2) {
                    pollThread = new PollThread();
                    pollThread.start();
                }
            }
        }
    }

    /**
     * There is no disable path here. The flash bit is cleared only by the poll thread once
     * getParam reports completion.
     */
    public void setFlashListener(CompletionCallback callback) {
        // If the flash bit is already set, only the callback is swapped. Otherwise a thread is
        // started only when flash becomes the sole bit.
        flashListener = callback;

        if ((pollFlags & 0x4) != 0x4) {
            pollFlags |= 0x4;

            if (pollFlags == 0x4) {
                pollThread = new PollThread();
                pollThread.start();
            }
        }
    }

    // Various callback methods defined by the BLE API.

    private final BluetoothGattCallback gattCallback =
            new GattCallbackHandler(BlueToothService.this);
}
