/*
 * Fetches the invitation sub-app record and stores it under the MyQrCode category. Failures are
 * printed and leave the store unchanged.
 */
package promotion.task;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.fentadex.logistics.model.InnerAppRecord;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import api.model.PlaceholderModel;
import app.plugin.InnerAppBase;
import category.store.AppCategoryDao;

/**
 * 我的二维码
 */
public class MyQrCodeTask extends InnerAppBase {

    /**
     * Passed to the base class and also written onto the fetched record, so the two names always
     * match.
     */
    public static final String TYPE = "MyQrCode";

    public MyQrCodeTask(@NonNull Context context) {
        super(context, TYPE);
    }

    @Override
    public void execute(String from) {
        //调用接口拿到子应用信息
        Call<MyQrCodeResponse> call = ServiceManager.getService(PromotionService.class).getInvitationApp(new PlaceholderModel());
        try {
            // Blocks for the response; a null body throws on the next line and falls through to
            // the catch.
            MyQrCodeResponse response = call.execute().body();
            // Only result code 1 with a non-null record is stored, and unlike the mall and BigGun
            // tasks the app id is kept as returned.
            if (response.getResult() == 1) {
                if (response.data != null) {
                    response.data.setCategoryType(TYPE);
                    AppCategoryDao.getInstance().insert(getContext(), response.data);
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Gson-mapped body whose data field holds the single record.
     */
    public static class MyQrCodeResponse extends BaseResponse {

        @SerializedName("data")
        public InnerAppRecord data;
    }
}
