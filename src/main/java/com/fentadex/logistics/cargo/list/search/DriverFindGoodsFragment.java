package com.fentadex.logistics.cargo.list.search;

import android.support.annotation.Keep;

import com.fentadex.commonbusiness.cargo.list.BaseGoodsAdapter;
import com.fentadex.logistics.cargo.GoodsChangedEvent;
import com.fentadex.logistics.cargo.list.GoodsListAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventSubscribe;

import findgoods.BaseFindGoodsFragment;

/**
 * Search results list that refreshes itself on its next resume after any GoodsChangedEvent.
 */
public class DriverFindGoodsFragment extends BaseFindGoodsFragment {

    /**
     * Set by events that can arrive while the fragment is hidden. It is cleared only after a
     * refresh.
     */
    private boolean needRefresh = false;

    @Override
    protected RecyclerViewAdapter createAdapter() {
        BaseGoodsAdapter adapter = new GoodsListAdapter();
        adapter.setFragment(this);
        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Several events before one resume still cause a single refresh.
        if (needRefresh) {
            refreshList();
            needRefresh = false;
        }

    }

    @EventSubscribe
    @Keep
    public void markNeedRefresh(GoodsChangedEvent event) {
        needRefresh = true;
    }
}
