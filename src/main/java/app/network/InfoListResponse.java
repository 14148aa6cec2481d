/*
 * Response model for JewelboxApi.postJewelbox: the BaseResponse fields plus a list of
 * InnerAppRecord entries, which stays null until set.
 */
package app.network;

import com.fentadex.logistics.model.InnerAppRecord;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import app.model2.ApiRequest;

import java.util.List;

public class InfoListResponse extends BaseResponse implements ApiRequest {

    private List<InnerAppRecord> list;

    public List<InnerAppRecord> getList() {
        return list;
    }

    public void setList(List<InnerAppRecord> list) {
        this.list = list;
    }

}
