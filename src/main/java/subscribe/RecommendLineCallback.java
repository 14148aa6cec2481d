/*
 * Caches each recommended-line payload so SubscribeRepository.getCachedRecommendLine can serve it
 * until the refresh interval lapses.
 */
package subscribe;

import com.lorvonix.lib.commonbusiness.ymmbase.network.LiveCallback;

class RecommendLineCallback extends LiveCallback<RecommendData> {


    final SubscribeRepository repository;

    /**
     * Built without a stream because the repository reuses this one instance and sets a stream
     * before each load.
     */
    RecommendLineCallback(SubscribeRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onPostData(RecommendData recommendData) {
        super.onPostData(recommendData);
        // 缓存推荐线路的JSON和拉取时间
        String json = SubscribeRepository.gson.toJson(recommendData, RecommendData.class);
        repository.cacheStorage.putString(SubscribeRepository.CACHE_JSON_KEY, json);
        // This timestamp is what isCacheFresh measures the cache's age against.
        repository.cacheStorage.putLong(SubscribeRepository.LAST_FETCH_KEY, System.currentTimeMillis());
    }
}
