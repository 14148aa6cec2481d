package com.fentadex.logistics.subscriber;

import subscribe.RecommendData;
import subscribe.RecommendLineResponse;
import subscribe.SubscribeRepository;

public interface SubscribeListener {

    void onKeywordSelected(String keyword);

    void onItemSelected(RecommendData.RecommendLine item);

    void onFilterSelected(RecommendData options);

    void onOptionSelected(RecommendLineResponse.CargoCountResponse cargoCountResponse);

    void onDetailSelected(RecommendLineResponse.SubscriptionListResponse response);

    void onRecommendItemSelected(SubscribeRepository.RecommendLineItem item);

    void onStart2();

    void onRefresh();

    void onDone();
}
