/*
 * Refreshes the BigGun entry in the app-category store. execute is gated on a server config flag.
 * It fetches a transport-order count and then either stores the returned records under the BigGun
 * category and posts an event, or deletes that category. Each response also saves the outcome to
 * preferences. The two check methods read the saved outcome and the last call time and compare
 * them with configured intervals to decide whether to schedule another fetch; they record the call
 * time when they do.
 */
package promotion.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.fentadex.logistics.common.utils.event.EventBus;
import com.fentadex.logistics.model.InnerAppRecord;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib_config_center.ConfigManager;

import api.model.PlaceholderModel;
import app.config.ServerConfig;
import app.plugin.InnerAppBase;
import category.store.AppCategoryDao;

import java.util.List;

public class BigGunTask extends InnerAppBase {

    public static final String TYPE = "BigGun";

    /**
     * The app's default shared preferences, holding the last result and the last call time.
     */
    private SharedPreferences preferences;

    public BigGunTask(@NonNull Context context) {
        super(context, TYPE);
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    @Override
    public void execute(String from) {
        boolean shouldExecute = false;
        ServerConfig config = (ServerConfig) ConfigManager.getInstance().getConfig("config.other");
        // Missing config or a non-positive access value skips the request, leaving the stored
        // state unchanged.
        if (config != null) {
            if (config.getCannonAccess() > 0) {
                shouldExecute = true;
            }
        }

        if (shouldExecute) {
            Call<BigGunResponse> call = ServiceManager.getService(PromotionService.class).getTransportOrderCount(new PlaceholderModel());
            try {
                // Blocks for the response; a null body throws on the next line and lands in the
                // catch, leaving the saved result and category rows as they were.
                BigGunResponse response = call.execute().body();
                // Success needs result code 1 and at least one record; anything else counts as no
                // BigGun.
                if (response.getResult() == 1 && response.list != null && response.list.size() > 0) {
                    saveResult(true);
                    // Only the first record is retagged and re-numbered, even though the whole
                    // list is inserted.
                    response.list.get(0).setCategoryType("BigGun");
                    // Offsets the id by 999, e.g. 12 becomes 1011, as MallOrderTask also does.
                    response.list.get(0).setAppId(response.list.get(0).getAppId() + 999);
                    AppCategoryDao.getInstance().insertAll(getContext(), response.list);
                    // Subscribers receive the count and description; the event's name field is
                    // left null.
                    EventBus.getInstance().post(new BigGunEvent(response.count, response.desc));
                } else {
                    saveResult(false);
                    // Removes any earlier BigGun rows so that no old entry remains.
                    AppCategoryDao.getInstance().deleteByCategory(getContext(), "BigGun");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs execute on the loader's refresh thread.
     */
    void fetch() {
        // The check methods save the call time right after this returns, whatever the fetch's
        // outcome.
        scheduleRefresh();
    }

    public void saveResult(boolean ret) {
        log("save result: " + ret);
        // commit writes synchronously and blocks until the value is saved.
        preferences.edit().putBoolean("BigGun_LastResult", ret).commit();
    }

    public boolean getLastResult() {
        return preferences.getBoolean("BigGun_LastResult", false);
    }

    private void saveCallTime() {
        preferences.edit().putLong("BigGun_CallTime", System.currentTimeMillis()).commit();
    }

    private long getCallTime() {
        return preferences.getLong("BigGun_CallTime", 0);
    }

    private void log(String msg) {
        LogUtil.i("BigGun", msg);
    }

    /**
     * Synchronized with checkOnTabSelected so that two checks cannot read the same call time and
     * both schedule a fetch.
     */
    public synchronized void checkOnEnterApp() {
        boolean hasBigGun = getLastResult();
        // The config value in seconds is scaled to millis; the long literal makes the product a
        // long.
        long a = ConfigManager.getInstance().getCommonConfig().getCannonLoginInterval() * 1000L;
        long callTime = getCallTime();

        log("call from enter app");
        log("last result is: " + hasBigGun);
        // After a positive result, a refetch waits for the login interval; after a negative or
        // unset result, every app entry fetches.
        if (hasBigGun) {
            // E.g. an interval of 600 s with the last call 700 s ago gives 700,000 ≥ 600,000, so a
            // fetch is scheduled; a never-saved call time of 0 passes for any realistic interval.
            if (System.currentTimeMillis() - callTime >= a) {
                log("interval > a: " + a);
                fetch();
                saveCallTime();
            } else {
                log("interval < a: " + a);
            }
        } else {
            fetch();
            saveCallTime();
        }
    }

    public synchronized void checkOnTabSelected() {
        boolean hasBigGun = getLastResult();
        long b = ConfigManager.getInstance().getCommonConfig().getCannonTabInterval() * 1000L;
        long a = ConfigManager.getInstance().getCommonConfig().getCannonLoginInterval() * 1000L;
        long callTime = getCallTime();

        log("call from tab sel");
        log("last result is: " + hasBigGun);
        // The login interval applies after a positive result and the separate tab interval after a
        // negative one, so the two states can be polled at different rates.
        if (hasBigGun) {
            if (System.currentTimeMillis() - callTime >= a) {
                log("interval > a: " + a);
                fetch();
                saveCallTime();
            } else {
                log("interval < a: " + a);
            }
        } else {
            if (System.currentTimeMillis() - callTime >= b) {
                log("interval > b: " + b);
                fetch();
                saveCallTime();
            } else {
                log("interval < b: " + b);
            }
        }
    }

    /**
     * Posted on the event bus after a successful fetch, carrying the response's count and
     * description.
     */
    public static class BigGunEvent {

        public BigGunEvent(int count, String desc) {
            this.count = count;
            this.desc = desc;
        }

        @SerializedName("name")
        public String name;

        @SerializedName("count")
        public int count;

        @SerializedName("desc")
        public String desc;
    }

    /**
     * Gson-mapped response body; the result code comes from BaseResponse.
     */
    public static class BigGunResponse extends BaseResponse {

        @SerializedName("count")
        public int count;

        @SerializedName("desc")
        public String desc;

        @SerializedName("list")
        public List<InnerAppRecord> list;
    }
}
