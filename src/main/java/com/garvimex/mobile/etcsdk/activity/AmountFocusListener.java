/*
 * Reacts to focus changes on the custom-amount field of EtcPrechargeFragment. Gaining focus
 * validates any typed amount (no currency sign, so checkAmount gets false) or resets the total,
 * then highlights the field and clears the grid selection. Losing focus restores the plain border.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.view.View;

import res.AppResources;

class AmountFocusListener implements View.OnFocusChangeListener {

    final EtcPrechargeFragment fragment;

    AmountFocusListener(EtcPrechargeFragment etcPrechargeFragment) {
        this.fragment = etcPrechargeFragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (!"".equals(fragment.otherEdit.getText().toString())) {
                fragment.checkAmount(fragment.otherEdit.getText().toString(), false);
            } else {
                fragment.totalText.setText("￥0.00");
            }
            view.setBackgroundResource(AppResources.Icons.layout_border_circle_green_border);
            // A selectedIndex of -1 matches no grid position, so notifying the adapter redraws
            // every preset button unselected.
            fragment.selectedIndex = -1;
            fragment.amountAdapter.notifyDataSetChanged();
        } else {
            fragment.otherEdit.setBackgroundResource(AppResources.Icons.layout_border_circle);
            fragment.otherEdit.setTextColor(-5855578);
        }
    }
}
