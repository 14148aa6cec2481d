package channel;

import org.json.JSONObject;

/**
 * 上报Sender
 */
public interface ReportSender {
    /**
     * 发送上报数据
     * @param body  body内容
     */
    void send(JSONObject body,ReportCallback callback);
}
