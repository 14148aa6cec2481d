/*
 * Keeps ETCList.selectedCards in step with a row's check box, matching cards by normalized ETC
 * code rather than by object identity.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.widget.CompoundButton;

import app.city.EtcAccount;

/** A row's check box in the choose-cards mode of the card list: adds or removes the card from the selection. */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ETCList.ETCAdapter adapter;
    private final EtcAccount card;

    CheckedChangeListener(ETCList.ETCAdapter adapter, EtcAccount card) {
        this.adapter = adapter;
        this.card = card;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        ETCList list = (ETCList) ETCList.activity;
        boolean selected = false;
        // Walks backwards so that remove(i) does not shift entries still to be visited, and null
        // entries are skipped. Unchecking removes every entry with the same normalized code, so
        // two copies of one card both go.
        for (int i = list.selectedCards.size() - 1; i >= 0; i--) {
            EtcAccount c = list.selectedCards.get(i);
            if (c != null && list.normalizeEtcCode(c.getetcCode()).equals(list.normalizeEtcCode(card.getetcCode()))) {
                if (checked) {
                    selected = true;
                } else {
                    list.selectedCards.remove(i);
                }
            }
        }
        // Adding only when no match was seen keeps a single entry per code when a box is checked
        // again.
        if (checked && !selected) {
            list.selectedCards.add(card);
        }
    }
}
