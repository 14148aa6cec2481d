/*
 * Issues the subscription network requests through one SubscribeApi service and routes each reply
 * to a LiveCallback. Each callback is registered with addCallback and bound to the caller's
 * stream, and some also apply local effects such as store writes or preference updates.
 * Recommended lines are cached as JSON in a preference file together with their fetch time.
 * getCachedRecommendLine returns them only while that time is within the configured refresh
 * interval. The list and recommendation callbacks are single reused instances whose stream is
 * replaced on each load, while every other request builds a new callback.
 */
package subscribe;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.model.AppPreferences;
import com.lorvonix.lib.commonbusiness.ymmbase.network.AppendableMap;
import com.lorvonix.lib.commonbusiness.ymmbase.network.CallbackStore;
import com.lorvonix.lib.commonbusiness.ymmbase.network.IDataStream;
import com.lorvonix.lib.commonbusiness.ymmbase.network.LiveCallback;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.storage.sharedpreference.PreferenceStorage;
import com.lorvonix.lib.util.logger.LogUtils;
import com.lorvonix.lib_config_center.ConfigManager;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import api.model.PlaceholderModel;
import app.config.ServerConfig;
import app.model2.ApiRequest;
import app.model2.ApiResponse;
import retrofit2.http.Body;
import retrofit2.http.POST;
import collection.ParamMap;

/**
 * 负责获取订阅相关数据
 */
public class SubscribeRepository extends CallbackStore {
    /**
     * These are the keys in cacheStorage for the recommendation JSON and its fetch time in epoch
     * milliseconds. RecommendLineCallback writes both together.
     */
    static final String CACHE_JSON_KEY = "key_recommond_line_json";
    static final String LAST_FETCH_KEY = "key_recommond_line_last_fetch_time";

    /**
     * Shared by this class and RecommendLineCallback, so the cached JSON is written and read by
     * the same Gson instance.
     */
    static Gson gson = new Gson();

    /**
     * Package-private so RecommendLineCallback can write to it. Its own file name keeps this cache
     * apart from other preference files.
     */
    PreferenceStorage cacheStorage = new PreferenceStorage(
            LogisticsApplication.getInstance(), "recommond_line_cache_v_4_9");

    /**
     * Both callbacks live as long as the repository, and each load rebinds the same instance to
     * the caller's stream before enqueueing.
     */
    private LiveCallback<SubscriptionListResponse> listCallback = new SubscribeListCallback(this);
    private LiveCallback<RecommendData> recommendCallback = new RecommendLineCallback(this);

    /**
     * 拉取服务器端订阅列表
     */
    public void loadSubscribeList(IDataStream<SubscriptionListResponse> stream) {
        listCallback.setDataStream(stream);
        ServiceManager.getService(SubscribeApi.class).getSubscribeList(new PlaceholderModel())
                .enqueue(addCallback(listCallback));
    }

    /**
     * 拉取推荐的订阅列表
     */
    public void loadRecommendLine(IDataStream<RecommendData> stream) {
        // Rebinds the reused recommendation callback before the request; its reply also rewrites
        // the cached JSON and fetch time.
        recommendCallback.setDataStream(stream);
        // The last city id is sent under "locationId" in the request map.
        int city = AppPreferences.getLastCityId();
        ServiceManager.getService(SubscribeApi.class)
                .getRecommendLine(new AppendableMap(new ParamMap<>()).append("locationId", city))
                .enqueue(addCallback(recommendCallback));
    }

    /**
     * 读取缓存中的推荐的订阅列表
     */
    @Nullable
    public RecommendData getCachedRecommendLine() {
        // Returns null when the cache is stale. When fresh, the stored JSON is parsed back into
        // RecommendData.
        if (isCacheFresh()) {
            String json = cacheStorage.getString(CACHE_JSON_KEY, "");
            return gson.fromJson(json, RecommendData.class);
        }
        return null;
    }

    public void loadCargoCount(IDataStream<CargoCountResponse> stream) {
        // Unlike the list and recommendation loads, a new callback is created on every call, so
        // concurrent calls keep their own streams.
        ServiceManager.getService(SubscribeApi.class).getCargoCountWithNearby(new PlaceholderModel())
                .enqueue(addCallback(new CargoCountCallback(this, stream)));
    }

    /**
     * Wraps a map from string keys to per-key cargo counts, as returned by both cargo-count
     * endpoints.
     */
    public static class CargoCountResponse extends ApiResponse {
        private Map<String, CargoCount> countMap;

        public Map<String, CargoCount> getCountMap() {
            return countMap;
        }

        public void setCountMap(Map<String, CargoCount> countMap) {
            this.countMap = countMap;
        }
    }

    public static class CargoCount implements ApiRequest {
        private int count;
        private String nearbyHint;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getNearbyHint() {
            return nearbyHint;
        }

        public void setNearbyHint(String nearbyHint) {
            this.nearbyHint = nearbyHint;
        }

        /**
         * Equal when the counts match and the hints match as text; TextUtils.equals treats two
         * null hints as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof CargoCount)) {
                return false;
            }
            CargoCount other = (CargoCount) o;
            return this == other || (getCount() == other.getCount() && TextUtils.equals(
                    getNearbyHint(), other.getNearbyHint()));
        }
    }

    public static class SubscriptionListResponse extends ApiResponse {
        private List<SearchSubscription> list;

        public List<SearchSubscription> getList() {
            return list;
        }

        public void setList(List<SearchSubscription> list) {
            this.list = list;
        }
    }

    /**
     * One server-side subscription. SubscribeListCallback turns its searchId into the local line
     * key and copies it into a FocusLine.
     */
    public static class SearchSubscription implements ApiRequest {
        private long searchId;
        private int start, end;
        private int pushSubscribe;

        public long getSearchId() {
            return searchId;
        }

        public void setSearchId(long searchId) {
            this.searchId = searchId;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public int getPushSubscribe() {
            return pushSubscribe;
        }

        public void setPushSubscribe(int pushSubscribe) {
            this.pushSubscribe = pushSubscribe;
        }
    }

    /**
     * Endpoint definitions. Each takes a parameter map or placeholder body and returns a Call that
     * the methods here enqueue or execute.
     */
    public interface SubscribeApi {
        /**
         * 设置服务器端订阅开关
         */
        @POST("/logistics/user/setsubpushconfig")
        Call<ApiResponse> setSubPushConfig(@Body Map<String, Object> params);

        /**
         * 将订阅的路线列表推送到服务器
         */
        @POST("/cargo-notify-app/subscribe/addbatch")
        Call<ApiResponse> addBatchSubscription(@Body Map<String, Object> params);

        /**
         * 发起订阅
         */
        @POST("/logistics/subscribe/add")
        Call<ApiResponse> addSubscription(@Body Map<String, Object> params);

        @POST("/cargo-notify-app/subscribe/updatequerytime")
        Call<ApiResponse> updateQueryTimeRequest(@Body Map<String, Object> params);

        @POST("/logistics/subscribe/cancel")
        Call<ApiResponse> cancelSubscription(@Body Map<String, Object> params);

        /**
         * 获取订阅列表
         */
        @POST("/cargo-notify-app/subscribe/subscribelist")
        Call<SubscriptionListResponse> getSubscribeList(@Body PlaceholderModel model);

        /**
         * 获取线路的货源数目（含附近提示）
         */
        @POST("/cargo-notify-app/subscribe/getCargoCountWithNearby")
        Call<CargoCountResponse> getCargoCountWithNearby(@Body PlaceholderModel model);

        /**
         * 获取线路的实时更新数目
         */
        @POST("/cargo-notify-app/subscribe/getcargocount")
        Call<CargoCountResponse> getCargoCount(@Body PlaceholderModel model);

        /**
         * 拉取推荐订阅列表
         */
        @POST("/ymm-info-app/subscribe/recommend")
        Call<RecommendData> getRecommendLine(@Body Map<String, Object> params);

        /**
         * 启用/关闭某条线路的推送订阅
         */
        @POST("/logistics/subscribe/pushtrigger")
        Call<ApiResponse> pushTrigger(@Body Map<String, Object> params);
    }

    /**
     * Sends the subscription id under "id". The reply goes to a ResponseCallback, which changes
     * nothing locally.
     */
    public void updateQueryTime(long searchId, IDataStream<ApiResponse> stream) {
        ServiceManager.getService(SubscribeApi.class).updateQueryTimeRequest(
                new AppendableMap(new ParamMap<>()).append("id", searchId))
                .enqueue(addCallback(new ResponseCallback(this, stream)));
    }

    /**
     * Sends "type" as 1 to receive notifications and 0 to stop. SubscribeSwitchCallback then saves
     * the same choice in AppPreferences.
     */
    public void setPushConfig(boolean receive, IDataStream<ApiResponse> stream) {
        ServiceManager.getService(SubscribeApi.class).setSubPushConfig(
                new AppendableMap(new ParamMap<>()).append("type", (receive ? 1 : 0)))
                .enqueue(addCallback(new SubscribeSwitchCallback(this, stream, receive)));
    }

    /**
     * CancelSubscribeCallback deletes the local row for searchId once the reply arrives.
     */
    public void cancelSubscribe(long searchId, IDataStream<ApiResponse> stream) {
        ServiceManager.getService(SubscribeApi.class).cancelSubscription(
                new AppendableMap(new ParamMap<>()).append("id", searchId))
                .enqueue(addCallback(new CancelSubscribeCallback(this, stream, searchId)));
    }

    /**
     * Uses a plain LiveCallback, so subscribing updates no local store.
     */
    public void subscribeLine(int start, int end, IDataStream<ApiResponse> stream) {
        createSubscribeLineCall(start, end).enqueue(addCallback(new LiveCallback<ApiResponse>(stream)));
    }

    /**
     * Like subscribeLine, but with a list of end city ids sent to the batch endpoint.
     */
    public void subscribeLines(int start, List<String> endCityIds, IDataStream<ApiResponse> stream) {
        createSubscribeLinesCall(start, endCityIds).enqueue(addCallback(new LiveCallback<ApiResponse>(stream)));
    }

    /**
     * Synchronous counterpart of subscribeLine. It returns the response directly without
     * addCallback and passes on any IOException from execute.
     */
    public Response<ApiResponse> executeSubscribeLine(int start, int end) throws IOException {
        return createSubscribeLineCall(start, end).execute();
    }

    /**
     * messageType 2 is also sent by createSubscribeLinesCall; keep the two in step.
     */
    private Call<ApiResponse> createSubscribeLineCall(int start, int end) {
        return ServiceManager.getService(SubscribeApi.class).addSubscription(
                new AppendableMap(new ParamMap<>()).append("start", start)
                        .append("end", end)
                        .append("messageType", 2));
    }

    /**
     * Unlike createSubscribeLineCall, "end" here holds a list of ids, not a single int.
     */
    public Call<ApiResponse> createSubscribeLinesCall(int start, List<String> endCityIds) {
        return ServiceManager.getService(SubscribeApi.class).addBatchSubscription(
                new AppendableMap(new ParamMap<>()).append("start", start)
                        .append("end", endCityIds)
                        .append("messageType", 2));
    }

    /**
     * Sends "type" as 1 to enable or 0 to disable, along with the line id. PushConfigCallback
     * updates the local push flag only on a successful reply.
     */
    public void triggerPush(long id, boolean addFlag, IDataStream<ApiResponse> stream) {
        ServiceManager.getService(SubscribeApi.class).pushTrigger(
                new AppendableMap(new ParamMap<>()).append("type", (addFlag ? 1 : 0))
                        .append("id", id))
                .enqueue(addCallback(new PushConfigCallback(this, stream, id, addFlag)));
    }

    /**
     * The interval is in minutes: 30 becomes 30 × 60 × 1000 = 1,800,000 ms, and the cache is fresh
     * only while the last fetch is younger than that.
     */
    private boolean isCacheFresh() {
        long interval = ConfigManager.getInstance().getConfig().getRecommondLineRefreshInterval();
        LogUtils.i("interval===%d", interval);
        if (interval <= 0) { // 使用默认间隔
            interval = ServerConfig.createDefault().getRecommondLineRefreshInterval();
        }
        // A missing fetch time reads as 0, so the elapsed time exceeds any interval and an
        // unfilled cache always counts as stale.
        long lastFetchTime = cacheStorage.getLong(LAST_FETCH_KEY, 0L);
        long min = interval * 60L * 1000L;
        return (System.currentTimeMillis() - lastFetchTime) < min;
    }

}
