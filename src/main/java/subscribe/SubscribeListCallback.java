/*
 * Mirrors the server's subscription list into the local search store after
 * SubscribeRepository.loadSubscribeList's request returns. The repository reuses one instance and
 * swaps its stream on each call.
 */
package subscribe;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.FocusLine;
import com.lorvonix.lib.commonbusiness.ymmbase.network.LiveCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

import java.util.ArrayList;

import category.store.SearchDao;

class SubscribeListCallback extends LiveCallback<SubscribeRepository.SubscriptionListResponse> {

    final SubscribeRepository repository;

    SubscribeListCallback(SubscribeRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onPostData(SubscribeRepository.SubscriptionListResponse response) {
        super.onPostData(response);
        // Nothing is written when the list has no entries, so existing stored rows stay as they
        // were.
        if (CollectionUtil.isNotEmpty(response.getList())) {
            ArrayList<FocusLine> items = new ArrayList<>();
            // Each subscription becomes a FocusLine keyed by user id and search id, owned by the
            // current user and flagged 1. All of them are inserted in a single call.
            for (SubscribeRepository.SearchSubscription i : response.getList()) {
                FocusLine line = new FocusLine(i);
                line.setLineId(RouteTextUtils.buildKey(i.getSearchId()));
                line.setOwnerId(AppPreferences.getUserId());
                line.setFlag(1);
                items.add(line);
            }
            SearchDao.getInstance().insertAll(LogisticsApplication.getInstance(), items);
        }
    }
}
