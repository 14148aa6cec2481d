/*
 * Handler for connection messages. Message 1 advances BluetoothLeManager's connect state machine
 * with (1, 2); message 2 first sets ObuManager.connectResult to 2 and then runs it with (1, 99).
 * The handler is bound to the Looper of the thread that constructs it, and other message codes
 * reach only the base class.
 */
package etc.obu.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.bluetooth.BluetoothLeManager;

class ServiceMessageHandler extends Handler {
    final ObuManager service;

    ServiceMessageHandler(ObuManager service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.e("tag", "handleMessage");
        switch (msg.what) {
            case 1: {
                Log.e("tag", "1111111111111111111111");

                BluetoothLeManager.getInstance().runConnectStateMachine(1, 2);
                break;
            }
            case 2: {
                Log.e("tag", "22222222222222222222");

                ObuManager.connectResult = 2;
                BluetoothLeManager.getInstance().runConnectStateMachine(1, 99);
                break;
            }
        }
        super.handleMessage(msg);
    }
}
