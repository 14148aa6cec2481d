/*
 * Fetches cargo lists from two POST endpoints, one for nearby cargo and one nationwide, and keeps
 * one VersionRecord per list in RangeDao under a fixed key. The record holds the updateTime bounds
 * of the fetched items and the reported total. A load call sends after = Long.MAX_VALUE and before
 * = 0, and its CargoCacheSaveCallback rewrites the record from the response. A refresh call reads
 * the record first, sends its stored before value as after, and its CargoCacheUpdateCallback
 * replaces before. When no record exists yet, refresh falls back to the matching load.
 */
package cargo.cache;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.model.VersionRecord;
import com.fentadex.logistics.model.GoodsRecord;
import com.lorvonix.lib.commonbusiness.ymmbase.network.CallbackStore;
import com.lorvonix.lib.commonbusiness.ymmbase.network.IDataStream;
import com.lorvonix.lib.commonbusiness.ymmbase.network.IResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.LiveCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import java.util.List;

import app.model2.ApiRequest;
import app.model2.ApiResponse;
import category.store.CallLogDao;
import category.store.RangeDao;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Each callback is passed through the inherited addCallback, and the call's enqueue receives what
 * addCallback returns.
 */
public class CargoSearchCache extends CallbackStore {

    /**
     * RangeDao id of the record for the nearby list, chosen when the callback's nearby flag is
     * true.
     */
    private static final String nearbyKey = "goods_key_near_by";
    /**
     * RangeDao id of the record for the nationwide list.
     */
    private static final String goodsKey = "goods_key";

    /**
     * Response body for both endpoints: its list sets the cached bounds, all is stored as the
     * record's full byte, and requestId is copied onto each GoodsRecord.
     */
    public static class CargoSearchResult extends ApiResponse {
        private int all;
        private List<GoodsRecord> list;
        private String requestId;
        /**
         * Holds 1 unless the response or a caller sets another value.
         */
        private int cityFlag = 1;

        public int getAll() {
            return all;
        }

        public void setAll(int all) {
            this.all = all;
        }

        public List<GoodsRecord> getList() {
            return list;
        }

        public void setList(List<GoodsRecord> list) {
            this.list = list;
        }

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public int getCityFlag() {
            return cityFlag;
        }

        public void setCityFlag(int cityFlag) {
            this.cityFlag = cityFlag;
        }
    }

    /**
     * Request body shared by both endpoints; every load and refresh overwrites after and before,
     * so values a caller sets for them are lost.
     */
    public static class CargoSearchRequest implements ApiRequest {

        private long after;

        private long before;

        private int start;

        private int end;

        /**
         * Stays 10 unless the caller calls setCount.
         */
        private int count = 10;

        private int truckType;

        private int weightRange;

        private String truckLength;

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

        public int getTruckType() {
            return truckType;
        }

        public void setTruckType(int truckType) {
            this.truckType = truckType;
        }

        public int getWeightRange() {
            return weightRange;
        }

        public void setWeightRange(int weightRange) {
            this.weightRange = weightRange;
        }

        public String getTruckLength() {
            return truckLength;
        }

        public void setTruckLength(String truckLength) {
            this.truckLength = truckLength;
        }

        public long getAfter() {
            return after;
        }

        public void setAfter(long after) {
            this.after = after;
        }

        public long getBefore() {
            return before;
        }

        public void setBefore(long before) {
            this.before = before;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Service interface obtained through ServiceManager.getService; each method posts the request
     * object as the body and returns a Call that the methods below enqueue.
     */
    public interface CargoSearchApi {

        @POST("/ymm-cargo-search-app/cargo/searchnearbyCargos")
        Call<CargoSearchResult> searchNearby(@Body CargoSearchRequest start);

        @POST("/ymm-cargo-search-app/cargo/searchCargos")
        Call<CargoSearchResult> search(@Body CargoSearchRequest start);

    }

    /**
     * 加载附近货源
     */
    public void loadNearby(boolean showToast, CargoSearchRequest request,
                           IDataStream<CargoSearchResult> callback) {
        // A null request is ignored: nothing is sent and the callback is never invoked.
        if (request != null) {
            // A full reset window that does not depend on any cached record.
            request.setAfter(Long.MAX_VALUE);
            request.setBefore(0);
            // The showToast argument becomes the callback's reset flag, so true also clears the
            // record's bounds before the response is applied; nearby = true selects nearbyKey.
            ServiceManager.getService(CargoSearchApi.class)
                    .searchNearby(request)
                    .enqueue(addCallback(new CargoCacheSaveCallback(callback, showToast, true)));
        }
    }

    /**
     * 加载全国货源
     */
    public void loadGoods(boolean showToast, CargoSearchRequest request, IDataStream<CargoSearchResult> callback) {
        if (request != null) {
            request.setAfter(Long.MAX_VALUE);
            request.setBefore(0);
            // Same flow as loadNearby against the nationwide endpoint, with nearby = false so the
            // record is saved under goodsKey.
            ServiceManager.getService(CargoSearchApi.class)
                    .search(request)
                    .enqueue(addCallback(new CargoCacheSaveCallback(callback, showToast, false)));
        }
    }

    /**
     * 刷新附近货源
     */
    public void refreshNearby(boolean showToast, CargoSearchRequest request, IDataStream<CargoSearchResult> callback) {
        if (request != null) {
            // A record here means an earlier load saved bounds for this list.
            VersionRecord record = loadCache(nearbyKey);
            if (record == null) {
                // 没有缓存，请求最新时间起的货源
                loadNearby(showToast, request, callback);
                return;
            }

            // The record's before, which the last save took from the final item's updateTime, is
            // sent as after; for example a cached before of 1500 gives after = 1500 and before =
            // 0.
            request.setAfter(record.getBefore());
            request.setBefore(0);
            // The update callback changes only before and full, so the record's after keeps the
            // value from the last load.
            ServiceManager.getService(CargoSearchApi.class)
                    .searchNearby(request)
                    .enqueue(addCallback(new CargoCacheUpdateCallback(record, callback)));
        }
    }

    /**
     * 刷新全国货源
     */
    public void refreshGoods(boolean showToast, CargoSearchRequest request, IDataStream<CargoSearchResult> callback) {
        if (request != null) {
            VersionRecord record = loadCache(goodsKey);
            if (record == null) {
                // 没有缓存，请求最新时间起的货源
                loadGoods(showToast, request, callback);
                return;
            }

            // Same incremental request as refreshNearby, using the record stored under goodsKey.
            request.setAfter(record.getBefore());
            request.setBefore(0);
            ServiceManager.getService(CargoSearchApi.class)
                    .search(request)
                    .enqueue(addCallback(new CargoCacheUpdateCallback(record, callback)));
        }
    }

    /**
     * Looks up the record by key with the application context; callers treat a null result as no
     * record saved yet.
     */
    private static VersionRecord loadCache(String key) {
        return RangeDao.getInstance().findById(LogisticsApplication.getInstance(), key);
    }

    /**
     * 首次加载缓存
     */
    private static class CargoCacheSaveCallback extends LiveCallback {

        /**
         * When true, before, after and full go back to 1, 0 and 0 before the response is applied;
         * it comes from the loader's showToast argument.
         */
        private boolean reset;
        /**
         * Picks nearbyKey when true and goodsKey when false, and is also passed to deleteNearby as
         * 1 or 0.
         */
        private boolean nearby;

        /**
         * Both overloads cast straight to CargoSearchResult, so a payload of any other type throws
         * ClassCastException.
         */
        @Override
        public void onPostData(IResponse response) {
            saveResponse((CargoSearchResult) response);
        }

        @Override
        public void onPostData(Object data) {
            saveResponse((CargoSearchResult) data);
        }

        public CargoCacheSaveCallback(IDataStream<CargoSearchResult> callback, boolean reset, boolean nearby) {
            super(callback);
            this.reset = reset;
            this.nearby = nearby;
        }

        public void saveResponse(CargoSearchResult result) {
            // The result is handed to the LiveCallback base before any cache work below.
            super.onPostData(result);

            String key = nearby ? nearbyKey : goodsKey;

            // 保存缓存记录
            VersionRecord record = loadCache(key);
            // First save for this key: a new record is created with its id set to the key, after 0
            // and before 1.
            if (record == null) {
                record = new VersionRecord(key);
                record.setId(key);
                record.setAfter(0);
                record.setBefore(1);
            }

            if (reset) {
                // 重置全部的缓存
                record.setBefore(1);
                record.setAfter(0);
                record.setFull((byte) 0);
            }

            // deleteNearby runs on every save of a load, whether or not the response has items.
            CallLogDao.getInstance().deleteNearby(LogisticsApplication.getInstance(), (nearby ? 1 : 0));
            List<GoodsRecord> list = result.getList();
            // When the list has no items, the bounds keep their reset or earlier values and only
            // full changes.
            if (CollectionUtil.isNotEmpty(list)) {
                for (GoodsRecord goods : list) {
                    goods.setRequestId(result.getRequestId());
                }

                // 更新缓存标记
                record.setBefore(list.get(list.size() - 1).getUpdateTime());
                // The first item's updateTime becomes after and the last item's becomes before;
                // for items with updateTimes 900, 700, 500 the record ends with after 900 and
                // before 500, and the next refresh sends after = 500.
                record.setAfter(list.get(0).getUpdateTime());
            }

            // The cast keeps only the low 8 bits of all, so totals above 127 wrap; for example all
            // = 300 is stored as 44.
            record.setFull((byte) result.getAll());
            // The record is saved even when the list was empty.
            RangeDao.getInstance().save(LogisticsApplication.getInstance(), record);
        }

    }

    /**
     * 缓存更新回调
     */
    private static class CargoCacheUpdateCallback extends LiveCallback {

        /**
         * The record that refresh loaded; this callback changes and saves that same instance.
         */
        private VersionRecord cache;

        @Override
        public void onPostData(IResponse response) {
            saveResponse((CargoSearchResult) response);
        }

        @Override
        public void onPostData(Object data) {
            saveResponse((CargoSearchResult) data);
        }

        public CargoCacheUpdateCallback(VersionRecord cache, IDataStream<CargoSearchResult> callback) {
            super(callback);
            this.cache = cache;
        }

        public void saveResponse(CargoSearchResult result) {
            // Handed to the base callback before the record is updated.
            super.onPostData(result);

            List<GoodsRecord> list = result.getList();
            // Items get the response's requestId, and only before changes, to the last item's
            // updateTime; after is left as it was, and with no items both bounds stay unchanged.
            if (CollectionUtil.isNotEmpty(list)) {
                for (GoodsRecord goods : list) {
                    goods.setRequestId(result.getRequestId());
                }

                // 更新缓存标记
                cache.setBefore(list.get(list.size() - 1).getUpdateTime());
            }

            // full is overwritten with the byte-cast total even when no items arrived, and the
            // record is then saved.
            cache.setFull((byte) result.getAll());
            RangeDao.getInstance().save(LogisticsApplication.getInstance(), cache);
        }

    }

}
