/*
 * Holds the status and memo that parse cuts out of the SDK's reply text; isSuccess compares the
 * status with STATUS_SUCCESS.
 */
package alipay;

/** The outcome of one Alipay payment. Status "9000" is a completed payment. */

public class AliPayResult {
    public static final String STATUS_SUCCESS = "9000";

    private final String resultStatus;
    private final String memo;

    public AliPayResult(String resultStatus, String memo) {
        this.resultStatus = resultStatus;
        this.memo = memo;
    }

    /** Reads the SDK's answer "resultStatus={..};memo={..};result={..}". */
    static AliPayResult parse(String raw) {
        return new AliPayResult(field(raw, "resultStatus"), field(raw, "memo"));
    }

    private static String field(String raw, String key) {
        int start = raw == null ? -1 : raw.indexOf(key + "={");
        if (start < 0) {
            return "";
        }
        // Skips the key and its "={", so the value starts right after the brace; for example, key
        // memo in "memo={abc}" yields "abc".
        start += key.length() + 2;
        int end = raw.indexOf('}', start);
        // Without a closing brace the rest of the text is taken; a missing key or null text gives
        // an empty string.
        return end < 0 ? raw.substring(start) : raw.substring(start, end);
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
