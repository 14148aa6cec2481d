package com.fentadex.commonbusiness.usercenter.accountlist;

import android.view.View;

import com.fentadex.logistics.common.uis.widgets.DimPopupMenu;

/**
 * Reads and writes package-visible fields of AccountListFragment, so it has to stay in the same
 * package.
 */
class FilterSelectListener implements DimPopupMenu.OnMenuItemClickListener {
    final AccountListFragment fragment;

    FilterSelectListener(AccountListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Menu items are the FilterOption objects from createAccountListAdapter. The refresh reloads the
        // list with the new type.
        AccountListFragment.FilterOption option = (AccountListFragment.FilterOption) fragment.typeSpinner.getAdapter().getItem(position);
        fragment.selectedType = option.type;
        fragment.typeView.setText(option.toString());
        fragment.autoRefresh();
    }
}
