/*
 * Receives pages of nearby places from PoiPresenter, with whether more remain. It also gets start
 * and stop signals around the first-page load and each load-more.
 */
package com.lorvonix.lib.im.sendpos;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/** The list of places near a point. */
public interface PoiView {
    void onGetFirstPage(List<PoiInfo> list, boolean hasMore);

    void onGetMoreData(List<PoiInfo> list, boolean hasMore);

    void refreshLoading();

    void stopRefreshLoading();

    void loadMoreLoading();

    void stopLoadMoreLoading();
}
