/*
 * Forwards connection events to the shared BluetoothLeManager on the thread that owns this
 * Handler. A message with what equal to 1 starts the connect state machine with arguments 0 and 1.
 * Any other code is ignored apart from the base-class call.
 */
package app.bluetooth;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ConnectHandler extends Handler {
    final BluetoothLeManager service;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this must be
     * built on a thread that has one.
     */
    ConnectHandler(BluetoothLeManager bluetoothService) {
        super();
        service = bluetoothService;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.e("tag", "handleMessage");
        switch (msg.what) {
            // Sent by the scan callback once the wanted device has been found
            case 1:
                Log.e("tag", "1111111111111111111111");
                service.runConnectStateMachine(0, 1);
                break;

            default:
                break;
        }
        super.handleMessage(msg);
    }
}
