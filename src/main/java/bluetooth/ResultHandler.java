/*
 * Delivers results to the Callback carried in msg.obj, on the Handler's thread. Data (4) and error
 * (3) both end a send, so the pending timeout is cancelled and cleared before onData or onError;
 * what 2 calls onSuccess, and other values are ignored.
 */
package bluetooth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        bluetooth.Callback callback = (bluetooth.Callback) msg.obj;
        Bundle data = msg.getData();
        switch (msg.what) {
            case 4:// 传递信息
                if (BluetoothManager.timer != null) {
                    BluetoothManager.timer.cancel();
                    BluetoothManager.timer = null;
                }
                // This key, like "ErrCode", must match BluetoothManager's DATA_KEY and
                // ERR_CODE_KEY.
                byte[] result = data.getByteArray("DataTrans");
                callback.onData(result);
                break;
            case 3:// 传递错误信息
                if (BluetoothManager.timer != null) {
                    BluetoothManager.timer.cancel();
                    BluetoothManager.timer = null;
                }
                int errorCode = data.getInt("ErrCode");
                callback.onError(errorCode);
                break;
            case 2:// 连接成功
                callback.onSuccess();
                break;
            default:
                break;
        }
    }
}
