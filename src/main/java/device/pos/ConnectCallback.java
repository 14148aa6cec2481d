package device.pos;

import link.ConnectionCallback;

class ConnectCallback extends ConnectionCallback {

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
    public void onFailure(int errorResult) {
        device.connected = false;
        device.postError(callback, errorResult);
    }
}
