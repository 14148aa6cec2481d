/*
 * No-op item listener that DataListAdapter installs by default, so dispatchItemEvent has a target
 * before setItemListener is called.
 */
package com.fentadex.logistics.common.uis.widgets;

/**
 * 默认的空实现
 */
class DefaultItemEventListener implements DataListAdapter.OnItemEventListener {
    final DataListAdapter adapter;

    DefaultItemEventListener(DataListAdapter dataListAdapter) {
        adapter = dataListAdapter;
    }

    @Override
    public void onItemEvent(long eventId, int position, Object item) {
    }
}
