/*
 * Brings the local city table up to date. syncCities compares the newest update time stored
 * locally with the configured city max time. Only when the config value is larger does it post the
 * local time to the getupdatecity endpoint, synchronously. It then writes each returned city with
 * replace, inside one transaction held under PlaceDatabase.LOCK. It blocks the calling thread on
 * network I/O and propagates IOException from execute.
 */
package app.place2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.config.CityTimeConfig;
import app.model.City;
import app.model2.ApiResponse;
import app.util.ParamMap;
import category.store.PlaceDao;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.model.provider.PlaceDatabase;
import com.fentadex.logistics.service.PlaceDBManagerService;
import com.lorvonix.lib.commonbusiness.ymmbase.network.AppendableMap;
import com.lorvonix.lib.commonbusiness.ymmbase.network.CallbackStore;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.util.logger.LogUtils;
import com.lorvonix.lib_config_center.ConfigManager;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class CityUpdater extends CallbackStore {

    public void syncCities() throws IOException {
        LogUtils.i("PlaceModel====startUpdateCitySync");
        // Opened before the time check, so it happens even when no update follows.
        SQLiteDatabase localdb = PlaceDatabase.openDatabase(LogisticsApplication.getInstance());
        long localUpdatetime = PlaceDao.getInstance().getLatestUpdateTime(LogisticsApplication.getInstance());
        //当前需要更新的最大时间
        CityTimeConfig config = (CityTimeConfig) ConfigManager.getInstance().getConfig("config.city");
        if (config == null) {
            // not loaded from the config centre yet (service start): its default
            config = CityTimeConfig.createDefault();
        }
        LogUtil.i(PlaceDBManagerService.class.getSimpleName(), "init Place db: " + config.getCityMaxTime());
        LogUtils.i("PlaceModel====updateTime:" + localUpdatetime + ",maxTime:" + config.getCityMaxTime());
        // For example, a local time of 100 and a max time of 200 trigger the request; equal values
        // skip it.
        if (config.getCityMaxTime() > localUpdatetime) {
            Response<CityListResponse> response = ServiceManager.getService(CityApi.class).fetchUpdatedCities(
                    new AppendableMap<String, Object>(new ParamMap<String, Object>()).append("updateTime", localUpdatetime)).execute();
            // A failed HTTP response, an unsuccessful body or an empty list leaves the table
            // unchanged without reporting anything.
            if (response != null && response.isSuccessful()) {
                CityListResponse cityList = response.body();
                if (cityList != null && cityList.isSuccess()) {
                    List<City> updateCities = cityList.getList();
                    if (CollectionUtil.isNotEmpty(updateCities)) {
                        // The lock serialises this batch with other code that locks
                        // PlaceDatabase.LOCK, and the transaction applies all rows or none.
                        synchronized (PlaceDatabase.LOCK) {
                            localdb.beginTransaction();
                            try {
                                for (int i = 0; i < updateCities.size(); i++) {
                                    ContentValues cv = updateCities.get(i).getContentValues();
                                    // SQLite REPLACE inserts the row, or deletes and re-inserts a
                                    // row that conflicts on a unique key, so cities that already
                                    // exist are overwritten rather than duplicated.
                                    localdb.replace("city", null, cv);
                                }
                                // Without this call, endTransaction rolls back every replaced row,
                                // including when an exception escapes the loop.
                                localdb.setTransactionSuccessful();
                            } finally {
                                localdb.endTransaction();
                            }
                        }
                    }
                }
            }
        }
    }

    public interface CityApi {
        /**
         * Retrofit declaration obtained through ServiceManager.getService; the params map is sent
         * as the request body.
         */
        @Headers({"Set-Cookie:0", "With-Auth:0"})
        @POST("/logistics/user/getupdatecity")
        Call<CityListResponse> fetchUpdatedCities(@Body Map<String, Object> params);
    }

    /**
     * Response type whose isSuccess comes from ApiResponse, plus the changed cities; syncCities
     * checks the list with CollectionUtil.isNotEmpty before writing.
     */
    public static class CityListResponse extends ApiResponse {
        private List<City> list;

        public List<City> getList() {
            return list;
        }

        public void setList(List<City> list) {
            this.list = list;
        }
    }

}
