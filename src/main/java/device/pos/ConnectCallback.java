/*
 * Passes the Bluetooth layer's connect outcome to PosDevice. It first records the shared connected
 * flag, then posts completion or the error code to the caller's ResultCallback through the device
 * handler.
 */
package device.pos;

import bluetooth.Callback;

class ConnectCallback extends Callback {

    final PosDevice device;
    private final ResultCallback callback;

    ConnectCallback(PosDevice device, ResultCallback callback) {
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        device.connected = true;
        device.postMessage(callback, 0x600A, "");
    }

    @Override
    public void onError(int errorResult) {
        device.connected = false;
        device.postError(callback, errorResult);
    }
}
