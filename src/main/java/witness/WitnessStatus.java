/*
 * Response model with the complaint, transport and seal page URLs, on top of the fields
 * BaseResponse adds.
 */
package witness;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class WitnessStatus extends BaseResponse {
    @SerializedName("complaintUrl")
    public String complaintUrl;

    @SerializedName("transportUrl")
    public String transportUrl;

    @SerializedName("sealUrl")
    public String sealUrl;
}
