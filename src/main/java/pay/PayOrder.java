/*
 * Wraps the JSON a page sends and reads each payment field from it on demand.
 */
package pay;

import org.json.JSONObject;

/**
 * The order a web page hands to native payment: the Alipay order string, the UnionPay
 * transaction data, or the WeChat pay fields (under their WeChat names).
 */
public class PayOrder {

    /**
     * Kept as given and read on every getter call; later changes to the same JSONObject show
     * through.
     */
    private final JSONObject json;

    public PayOrder(JSONObject json) {
        this.json = json;
    }

    public String getAlipayInfo() {
        // optString returns "" for a missing key, so an absent field never reads as null.
        return json.optString("alipayInfo");
    }

    public String getUnionPayInfo() {
        return json.optString("unionPayInfo");
    }

    public String getAppId() {
        return json.optString("appid");
    }

    public String getTimeStamp() {
        return json.optString("timestamp");
    }

    public String getPrepayId() {
        return json.optString("prepayid");
    }

    public String getNonceStr() {
        return json.optString("noncestr");
    }

    public String getSign() {
        return json.optString("sign");
    }

    public String getPackageValue() {
        return json.optString("package");
    }
}
