/*
 * Requests one sub-app by a fixed id and stores it under the points_market category. Failures only
 * print the stack trace and leave the stored rows untouched.
 */
package promotion.task;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.fentadex.logistics.model.InnerAppRecord;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import api.model.AppIdParam;
import app.plugin.InnerAppBase;
import category.store.AppCategoryDao;

/**
 * 积分商城
 */
public class PointsMarketTask extends InnerAppBase {
    public static final String TYPE = "points_market";

    /**
     * Sent in the request body to select this app; the stored record keeps whatever id the server
     * returns.
     */
    public static final int APP_ID = 10051;

    public PointsMarketTask(@NonNull Context context) {
        super(context, TYPE);
    }

    @Override
    public void execute(String from) {
        //调用接口拿到子应用信息
        Call<PointsMarketResponse> call = ServiceManager.getService(PromotionService.class).getApp(new AppIdParam(APP_ID));
        try {
            // Blocks for the response; a null body or any other failure lands in the catch below.
            PointsMarketResponse response = call.execute().body();
            // Requires result code 1 and a non-null record; otherwise nothing is written.
            if (response.getResult() == 1) {
                if (response.data != null) {
                    // Tags the record with this task's category before it is inserted.
                    response.data.setCategoryType(TYPE);
                    AppCategoryDao.getInstance().insert(getContext(), response.data);
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Response body for the single-app lookup, with the record under data.
     */
    public static class PointsMarketResponse extends BaseResponse {

        @SerializedName("data")
        public InnerAppRecord data;
    }
}
