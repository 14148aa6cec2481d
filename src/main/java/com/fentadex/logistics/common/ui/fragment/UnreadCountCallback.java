package com.fentadex.logistics.common.ui.fragment;

import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.inbox.Bookmark;
import com.lorvonix.lib.inbox.model.GetNewsCountResult;
import com.lorvonix.lib.network.core.Call;

class UnreadCountCallback extends YMMCallBack {
    final SearchCargoesFragment owner;

    UnreadCountCallback(SearchCargoesFragment searchCargoesFragment) {
        owner = searchCargoesFragment;
    }

    @Override
    protected void onSuccessResponse(Object result) {
        handleNewsCount((GetNewsCountResult) result);
    }

    protected void handleNewsCount(GetNewsCountResult result) {
        // The result can arrive after the fragment has left its activity. In that case nothing is
        // stored or redrawn.
        if (!owner.isAdded() || owner.isDetached()) {
            return;
        }
        // The count is stored before refreshBadge runs.
        Bookmark.setUnreadCount(result.newsCount);
        Bookmark.removeFromAll();
        owner.refreshBadge();
    }


    /**
     * Failures are ignored, so the badge keeps its last count.
     */
    @Override
    public void onFailure(Call call, Throwable error) {

    }
}
