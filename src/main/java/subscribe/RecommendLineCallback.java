package subscribe;

import com.lorvonix.lib.commonbusiness.ymmbase.network.LiveCallback;

class RecommendLineCallback extends LiveCallback<RecommendData> {


    final SubscribeRepository repository;

    RecommendLineCallback(SubscribeRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onPostData(RecommendData recommendData) {
        super.onPostData(recommendData);
        // 缓存推荐线路的JSON和拉取时间
        String json = SubscribeRepository.gson.toJson(recommendData, RecommendData.class);
        // Literal keys must equal CACHE_JSON_KEY and LAST_FETCH_KEY in SubscribeRepository.
        repository.cacheStorage.putString("key_recommond_line_json", json);
        // The freshness window is measured from this time, recorded after the stream has been
        // told.
        repository.cacheStorage.putLong("key_recommond_line_last_fetch_time", System.currentTimeMillis());
    }
}
