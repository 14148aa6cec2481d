/*
 * Reply to the check call. It adds to BaseResponse an integer status and a block number, read from
 * the JSON fields of the same names; the constructor and setters also let one be built by hand.
 */
package app.cv.response;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class CvResponse extends BaseResponse {

    @SerializedName("status")
    private int status;

    @SerializedName("blockNumber")
    private int blockNumber;

    public CvResponse(int status, int blockNumber) {
        this.status = status;
        this.blockNumber = blockNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBlockNumber() {
        return blockNumber;
    }

    public void setBlockNumber(int blockNumber) {
        this.blockNumber = blockNumber;
    }
}
