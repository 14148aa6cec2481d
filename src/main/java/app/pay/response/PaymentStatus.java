/*
 * Gson model holding a single integer status, with constants for success (1) and failure (0).
 */
package app.pay.response;

import com.google.gson.annotations.SerializedName;

public class PaymentStatus {
    public static final int STATUS_FAILURE = 0;
    public static final int STATUS_SUCCESS = 1;

    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
