/*
 * Receives GATT events for the BluetoothLeManager connection and feeds them back into that
 * manager's shared state. A link-up event advances the connect state machine, and service
 * discovery collects characteristics from one fixed service. It then starts a chain in which each
 * completed descriptor write turns on the next notification. Incoming notification bytes go to
 * onDataReceived, and write completions update static timing fields.
 */
package app.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import device.support.FileLogger;

import java.util.List;
import java.util.UUID;

class GattCallback extends BluetoothGattCallback {
    final BluetoothLeManager service;

    GattCallback(BluetoothLeManager bluetoothService) {
        super();
        service = bluetoothService;
    }

    /**
     * Only STATE_CONNECTED and STATE_DISCONNECTED are acted on; any other newState is logged and
     * dropped.
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int state, int newState) {
        FileLogger.logDebug(BluetoothLeManager.TAG, "onConnectionStateChange : " + state + "  newState : " + newState);
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            service.runConnectStateMachine(0, 3);
            FileLogger.logError(BluetoothLeManager.TAG, "onConnectionStateChange: STATE_CONNECTED");
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            FileLogger.logError(BluetoothLeManager.TAG, "onConnectionStateChange: STATE_DISCONNECTED");
            // The disconnect status is reported only if the link had reached the apduReady stage,
            // so a drop during setup stays silent.
            if (service.apduReady) {
                service.updateStatus(2, 5, "", "");
            }
            // The gatt held by the manager is closed, not the callback's argument, and apduReady
            // is cleared afterwards so the next disconnect does not report again.
            service.gatt.close();
            service.apduReady = false;
        }
    }

    /**
     * Looks up a single service by fixed UUID; if it or the service list is missing, connected is
     * set to false and no notifications are enabled.
     */
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        FileLogger.logError(BluetoothLeManager.TAG, "onServicesDiscovered");
        List<BluetoothGattService> gattServices = gatt.getServices();
        BluetoothGattService targetService = gatt.getService(UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb"));

        if (gattServices == null || targetService == null) {
            Log.e(BluetoothLeManager.TAG, "Qpp service not found");
            service.connected = false;
            return;
        }
        // A characteristic can qualify for both checks. Every notify-capable one is appended to
        // the shared static list. When several can be written, the last one seen becomes
        // writeCharacteristic.
        for (final BluetoothGattCharacteristic gattCharacteristic : targetService.getCharacteristics()) {
            final int charaProp = gattCharacteristic.getProperties();
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                Log.e(BluetoothLeManager.TAG, "通知开启UUID：" + gattCharacteristic.getUuid());
                BluetoothLeManager.characteristics.add(gattCharacteristic);
            }

            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                BluetoothLeManager.writeCharacteristic = gattCharacteristic;
                Log.e(BluetoothLeManager.TAG, "记录写UUID:" + gattCharacteristic.getUuid());
            }
        }
        // The list is static and is not cleared here, so its size counts entries from earlier
        // discoveries too.
        if (BluetoothLeManager.characteristics.size() < 1) {
            service.connected = false;
            return;
        }
        // The post-increment enables the entry at characteristicIndex and leaves the index on the
        // next one. onDescriptorWrite then continues from there.
        service.connected = true;
        //开启第一个notification
        BluetoothLeManager.enableNotification(gatt,
                BluetoothLeManager.characteristics.get(BluetoothLeManager.characteristicIndex++), true);

        service.runConnectStateMachine(0, 5);
        service.connecting = false;
    }

    /**
     * Hands the raw notification bytes, unparsed, to the manager together with the gatt that
     * produced them.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        FileLogger.logDebug(BluetoothLeManager.TAG, "onCharacteristicChanged");
        byte[] data = characteristic.getValue();
        service.onDataReceived(gatt, data);
    }

    /**
     * Called after each descriptor write, whatever the status, so it keeps the notification chain
     * moving one characteristic at a time.
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        FileLogger.logDebug(BluetoothLeManager.TAG, "onDescriptorWrite");
        BluetoothLeManager.enableNextCharacteristic(gatt, true);
    }

    /**
     * The logged value is the time between consecutive write callbacks. With startTime at 1000 and
     * a callback at 1250, it logs 250 and moves startTime to 1250. A failed status is logged only
     * after the timing update.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        FileLogger.logDebug(BluetoothLeManager.TAG, "onCharacteristicWrite");
        BluetoothLeManager.lastTime = System.currentTimeMillis();
        Log.i(BluetoothLeManager.TAG, "发送成功时间t1=" + (BluetoothLeManager.lastTime - BluetoothLeManager.startTime));
        BluetoothLeManager.startTime = BluetoothLeManager.lastTime;
        if (status != BluetoothGatt.GATT_SUCCESS) {
            FileLogger.logDebug(BluetoothLeManager.TAG, "Send failed!!!!");
        }
    }
}
