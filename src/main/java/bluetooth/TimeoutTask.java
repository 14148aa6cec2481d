/*
 * Runs on the Timer's thread when a send's timeout expires: it interrupts and drops the current
 * transfer thread, then posts TIMEOUT_ERROR to the callback of the send that scheduled it.
 */
package bluetooth;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    final BluetoothManager bluetoothManager;

    private final Callback callback;

    TimeoutTask(BluetoothManager bluetoothManager, Callback callback) {
        this.bluetoothManager = bluetoothManager;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (bluetoothManager.transferThread != null) {
            bluetoothManager.transferThread.stopThread();
            bluetoothManager.transferThread = null;
        }
        bluetoothManager.sendError(BluetoothManager.TIMEOUT_ERROR,callback);
    }

}
