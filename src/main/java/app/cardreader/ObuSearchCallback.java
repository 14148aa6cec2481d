package app.cardreader;

import com.lannovio.bluetooth.manage.ValueCallback;
import com.soldavan.cardsdk.CardResultHandler;
import com.soldavan.cardsdk.CardSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns OBU scan results into CardResultHandler calls. A value of 0 reports error 176; any other value
 * resets and reads the card through CardSdk.
 */
class ObuSearchCallback implements ValueCallback{
    final ObuCardReader outer;

    private final CardResultHandler callback;

    ObuSearchCallback(ObuCardReader obuCardReader, CardResultHandler callback) {
        this.outer = obuCardReader;

        this.callback = callback;
    }

    @Override
    public void onValue(int i) {
        if(i == 0) {
            this.callback.onError(176, "请插卡");
        }
        else{
            // 要先复位
            callback.reset();

            // 接入上层逻辑
            String json = CardSdk.getInstance().readCardInfo();

            // Null or empty card info is reported as result -1.
            if(json == null || json.equals("") ) {
                outer.log.debug("调用新的回调函数处理...");

                this.callback.onReadFailure("{\"result\":-1,\"desc\":'返回数据为空',\"data\":''}");
            }
            else{
                try {
                    JSONObject respJson = new JSONObject(json);
                    // A missing result key reads as 0 and goes to onReadSuccess. Any non-zero result
                    // is final and goes to onReadFailure.
                    int result = respJson.optInt("result");

                    if(result != 0) {
                        outer.log.debug("调用新的回调函数处理...");

                        this.callback.onReadFailure(json);
                    }
                    else{
                        outer.log.debug("调用新的回调函数处理...");

                        this.callback.onReadSuccess(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    outer.log.error("解析返回结果JSON异常:%s", json);

                    this.callback.onReadFailure("{\"result\":-1,\"desc\":'解析结果异常',\"data\":''}");
                }
            }
        }
    }
}
