/*
 * Response envelope that adds the update payload under the "data" key to the fields inherited from
 * BaseResponse; getData returns null when the JSON has no data.
 */
package com.lorvonix.lib.update.model;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class UpdateResponse extends BaseResponse {
    @SerializedName("data")
    private UpdateData data;

    public UpdateData getData() {
        return data;
    }

    public void setData(UpdateData data) {
        this.data = data;
    }
}
