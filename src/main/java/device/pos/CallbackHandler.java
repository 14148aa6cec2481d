/*
 * Delivers posted device events to ResultCallback hooks on the thread of the handler's looper.
 * message.obj carries the callback, message.what picks the hook, and the bundle carries the error
 * code or text. Any other what value is ignored. The cases and keys must stay equal to PosDevice's
 * MSG_ and KEY_ constants.
 */
package device.pos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {
    @Override
    public void handleMessage(Message message) {
        ResultCallback callback = (ResultCallback)message.obj;
        Bundle bundle = message.getData();
        switch (message.what){
            case 0x6000:
                int errCode = bundle.getInt(KEY_ERR_CODE);
                callback.onError(errCode);
                break;

            case 0x600C:
                String strMessage = bundle.getString("SendMessage");
                callback.onMessage(strMessage);
                break;

            case 0x600A:
                callback.onComplete();
                break;
        }
    }

    private static final String KEY_ERR_CODE = "ErrCode";


}
