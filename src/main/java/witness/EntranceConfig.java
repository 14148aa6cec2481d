/*
 * Gson model of the entrance banner: whether it is shown, its picture and the page it leads to.
 */
package witness;

import com.google.gson.annotations.SerializedName;

public class EntranceConfig {
    @SerializedName("entranceFlag")
    public boolean entranceFlag;

    @SerializedName("entrancePicUrl")
    public String entryPicUrl;

    @SerializedName("entranceUrl")
    public String entranceUrl;
}
