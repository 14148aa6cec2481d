/*
 * Handles a tap on one preset amount button. It clears the custom field, shows that amount in the
 * total and marks the button selected, then moves focus to the title so the keyboard goes away.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.util.Log;
import android.view.View;

class AmountItemClickListener implements View.OnClickListener {
    final EtcPrechargeFragment.AmountAdapter adapter;
    private final int position;

    AmountItemClickListener(EtcPrechargeFragment.AmountAdapter amountAdapter, int position) {
        this.adapter = amountAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!"".equals(adapter.fragment.otherEdit.getText().toString())) {
            // Clearing comes first because AmountTextWatcher then rewrites the total to ￥0.00, and
            // the next line overwrites it with the chosen amount.
            adapter.fragment.otherEdit.setText("");
        }
        adapter.fragment.totalText.setText("￥"
                + adapter.fragment.amounts.get(position));
        Log.i("garvimex", adapter.fragment.amounts.get(position));
        adapter.fragment.selectedIndex = position;
        adapter.notifyDataSetChanged();
        adapter.fragment.etcTitle.setFocusable(true);
        adapter.fragment.etcTitle.setFocusableInTouchMode(true);
        adapter.fragment.etcTitle.requestFocus();
        adapter.fragment.hideKeyboard();
    }
}
