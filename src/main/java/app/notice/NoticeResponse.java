/*
 * Notice reply that adds to BaseResponse a boolean notice flag and the NoticeData to show. Both
 * are read-only here and are filled from the JSON fields notice and data.
 */
package app.notice;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class NoticeResponse extends BaseResponse {

    @SerializedName("notice")
    private boolean notice;

    @SerializedName("data")
    private NoticeData data;

    public boolean getNotice() {
        return notice;
    }

    public NoticeData getData() {
        return data;
    }
}
