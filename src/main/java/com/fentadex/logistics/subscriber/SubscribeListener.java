/*
 * Callback contract for the subscription screen: a presenter reports loaded recommend lines, cargo
 * counts, subscription lists and removed lines through it, and uses it to show messages and
 * progress, refresh counts and rebuild rows.
 */
package com.fentadex.logistics.subscriber;

import subscribe.RecommendData;
import subscribe.RecommendLineResponse;
import subscribe.SubscribeRepository;

public interface SubscribeListener {

    void showMessage(String text);

    void onRecommendLineSubscribed(RecommendData.RecommendLine item);

    void onRecommendLinesLoaded(RecommendData data);

    void onCargoCountsLoaded(SubscribeRepository.CargoCountResponse cargoCountResponse);

    void onSubscriptionListLoaded(SubscribeRepository.SubscriptionListResponse response);

    void onLineRemoved(RecommendLineResponse.RecommendLineItem item);

    void showProgress();

    void dismissProgress();

    void onRefreshCounts();

    void rebuildRows();
}
