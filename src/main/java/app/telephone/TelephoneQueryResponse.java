/*
 * Response body for CallLogApi.queryTelsByMessageId; it extends BaseResponse and carries one
 * TelephoneInfo.
 */
package app.telephone;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import app.model2.ApiRequest;

public class TelephoneQueryResponse extends BaseResponse implements ApiRequest {
    private TelephoneInfo info;

    public TelephoneQueryResponse(TelephoneInfo info) {
        this.info = info;
    }

    public TelephoneInfo getInfo() {
        return info;
    }

    public void setInfo(TelephoneInfo info) {
        this.info = info;
    }

    @Override
    public String toString() {
        // The nested info prints through TelephoneInfo.toString, or as "null" when unset.
        return "TelephoneQueryResponse{" +
                "info=" + info +
                '}';
    }
}
