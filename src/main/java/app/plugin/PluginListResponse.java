/*
 * Response model whose JSON "list" array maps through Gson's SerializedName into items.
 */
package app.plugin;

import com.google.gson.annotations.SerializedName;
import com.fentadex.logistics.model.InnerAppRecord;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import java.util.List;

public class PluginListResponse extends BaseResponse {
    @SerializedName("list")
    public List<InnerAppRecord> items;
}
