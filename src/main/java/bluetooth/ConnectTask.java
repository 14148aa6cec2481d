/*
 * Opens the RFCOMM connection on the worker thread that BluetoothManager.connect starts, using the
 * adapter from initAdapter and the stored device address. It stores the new socket in
 * BluetoothManager's static field, then posts a what = 2 message that ResultHandler turns into
 * onSuccess. Any failure is reported as CONNECT_ERROR through sendError instead.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

class ConnectTask implements Runnable {
    private static final String TAG = "ZFBluetoothManage";

    final BluetoothManager bluetoothManager;

    private final Callback callback;

    ConnectTask(BluetoothManager bluetoothManager, Callback callback) {
        this.bluetoothManager = bluetoothManager;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // getRemoteDevice throws on a malformed address, and a null adapter throws here too;
            // both reach the outer catch and report CONNECT_ERROR.
            BluetoothDevice device = bluetoothManager.adapter.getRemoteDevice(BluetoothManager.deviceAddress);
            Log.e(TAG, "connect to: " + device);
            BluetoothSocket tmp = device.createRfcommSocketToServiceRecord(BluetoothManager.SPP_UUID);

            Log.e(TAG, "createRfcommSocketToService");
            // Stored before connecting, so after a failed attempt the static socket still refers
            // to this socket, now closed.
            BluetoothManager.socket = tmp;

            // Discovery is stopped first because an active scan slows connection attempts.
            bluetoothManager.adapter.cancelDiscovery();


            try {
                BluetoothManager.socket.connect();
                Log.e(TAG, "socket connect...");
                BluetoothManager.connected = true;

                bluetoothManager.inputStream = BluetoothManager.socket.getInputStream();
                bluetoothManager.outputStream = BluetoothManager.socket.getOutputStream();
                bluetoothManager.message = new Message();
                bluetoothManager.message.obj = callback;
                bluetoothManager.message.what = 2;
                BluetoothManager.resultHandler.sendMessage(bluetoothManager.message);

            } catch (IOException connectException) {

                Log.e(TAG, "connect Failed!");

                bluetoothManager.sendError(BluetoothManager.CONNECT_ERROR, callback);
                try {
                    BluetoothManager.socket.close();
                    Log.e(TAG, "socket connect err", connectException);
                } catch (IOException e2) {
                    Log.e(TAG, "unable to close() socket during connection failure", e2);
                }

            }
        } catch (Exception e1) {
            Log.e(TAG, "create() failed", e1);
            bluetoothManager.sendError(BluetoothManager.CONNECT_ERROR, callback);
        }


    }

}
