/*
 * Shows one group's messages. It keeps InboxFragment's state handling but uses InboxGroupAdapter
 * and builds its list itself, with no item animations and no inbox divider.
 */
package com.lorvonix.lib.inbox;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewAdapter;
import com.lorvonix.lib.inbox.model.InboxGroupAdapter;

public class InboxGroupFragment extends InboxFragment {
    @Override
    protected RecyclerView findListView(View view) {
        RecyclerView listView = (RecyclerView) view.findViewById(getListViewId());
        listView.setItemAnimator(null);
        // The base findListView is not called, so the layout manager must be set here.
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return listView;
    }

    @Override
    protected RecyclerViewAdapter createAdapter() {
        return new InboxGroupAdapter();
    }

}
