/*
 * Fetches mall apps and stores only the first returned record under the mall_order category, with
 * its id offset by 999.
 */
package promotion.task;

import android.content.Context;
import android.support.annotation.NonNull;

import api.model.ListResponse;
import api.model.PlaceholderModel;
import app.plugin.InnerAppBase;
import category.store.AppCategoryDao;
import com.fentadex.logistics.model.InnerAppRecord;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

public class MallOrderTask extends InnerAppBase {

    public MallOrderTask(@NonNull Context context) {
        super(context, "mall_order");
    }

    @Override
    public void execute(String from) {
        // The from argument is ignored; every run makes the same request.
        Call<ListResponse<InnerAppRecord>> call = ServiceManager.getService(PromotionService.class).getMallApps(new PlaceholderModel());

        try {
            ListResponse<InnerAppRecord> response = call.execute().body();
            // A failure code or a null or empty list writes nothing and leaves existing rows; a
            // null body throws and is caught below.
            if (response.getResult() == 1 && response.list != null && response.list.size() > 0) {
                InnerAppRecord record = response.list.get(0);
                record.setCategoryType("mall_order");
                // E.g. id 5 becomes 1004.
                record.setAppId(record.getAppId() + 999);
                // A single insert, with no delete on failure, unlike BigGunTask.
                AppCategoryDao.getInstance().insert(getContext(), record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
