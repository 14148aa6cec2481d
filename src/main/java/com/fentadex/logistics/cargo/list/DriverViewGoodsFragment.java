package com.fentadex.logistics.cargo.list;

import android.support.annotation.Keep;

import com.fentadex.logistics.cargo.CargoDefaults;
import com.fentadex.logistics.common.utils.event.EventSubscribe;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewAdapter;

/**
 * Goods list that refreshes itself on its next resume after any CargoDefaults event (posted when
 * a cargo changed, e.g. its deposit was paid).
 */
public class DriverViewGoodsFragment extends ViewGoodsFragment {

    /**
     * Set by events that can arrive while the fragment is hidden. It is cleared only after a
     * refresh.
     */
    private boolean needRefresh = false;

    @Override
    protected RecyclerViewAdapter createAdapter() {
        CargoAdapter adapter = new CargoAdapter<>();
        adapter.setReporter(this);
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
    public void markNeedRefresh(CargoDefaults event) {
        needRefresh = true;
    }
}
