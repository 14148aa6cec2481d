/*
 * Refilters the contact list on every change to the search text. It asks the activity for the
 * matching contacts and re-marks as checked any whose number is among the selected numbers. It
 * then hands the result to the adapter and either shows the empty view or restores the section
 * header, labelled with the first match's sort key.
 */
package com.fentadex.logistics.common.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

class ContactsSearchWatcher implements TextWatcher {
    final ContactsActivity activity;

    ContactsSearchWatcher(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        ArrayList<ContactItem> filtered = activity.filter(s
                .toString());

        // 搜索后的列表项也要保留原有的选中状态
        for (int i = 0; i < filtered.size(); i++) {
            String number = filtered.get(i).getNumber();

            // Matching is by number only, so entries that share a number are all marked. Entries
            // not in the selection keep whatever flag they already had.
            if (activity.selectedNumbers.contains(number)) {
                filtered.get(i).setChecked(true);
            }
        }

        activity.adapter.setContacts(filtered);
        activity.adapter.notifyDataSetChanged();

        if (filtered.size() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.titleLayout.setVisibility(View.INVISIBLE);
        } else {
            activity.emptyView.setVisibility(View.INVISIBLE);
            activity.titleLayout.setVisibility(View.VISIBLE);

            // 强制刷新
            if (!activity.contactsListView.isStackFromBottom()) {
                activity.contactsListView.setStackFromBottom(true);
            }
            // Whatever the earlier value, the list ends with stackFromBottom false, so it lays out
            // from the top after each search.
            activity.contactsListView.setStackFromBottom(false);

            // This is only reached when the list is non-empty; a null first item leaves the header
            // text null.
            String label = activity.adapter.getItem(0) != null ? ((ContactItem) activity.adapter.getItem(0))
                    .getSortKey() : null;
            activity.titleText.setText(label);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
