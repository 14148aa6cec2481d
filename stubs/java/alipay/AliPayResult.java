// Stand-in for the app's Alipay SDK wrapper (the Alipay SDK is not served by any registry):
// the outcome of one Alipay payment. Status "9000" is a completed payment.
package alipay;

public class AliPayResult {
    public static final String STATUS_SUCCESS = "9000";

    private final String resultStatus;
    private final String memo;

    public AliPayResult(String resultStatus, String memo) {
        this.resultStatus = resultStatus;
        this.memo = memo;
    }

    public boolean isSuccess() {
        return STATUS_SUCCESS.equals(resultStatus);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMessage() {
        return memo;
    }
}
