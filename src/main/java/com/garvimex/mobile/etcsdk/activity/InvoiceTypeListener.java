/*
 * Switches the invoice form between the two radio choices and stores the choice in
 * fragment.ticketType, which submit in EtcPrechargeFragment reads when building the invoice item.
 * The checked button gets my_color_1 and the other my_color_7. A checkedId matching neither button
 * changes nothing.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.view.View;
import android.widget.RadioGroup;

import res.AppResources;

class InvoiceTypeListener implements RadioGroup.OnCheckedChangeListener {
    final EtcPrechargeFragment fragment;

    InvoiceTypeListener(EtcPrechargeFragment etcPrechargeFragment) {
        this.fragment = etcPrechargeFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // With ticketType "2", submit needs non-empty address and name text and sends postAddress,
        // phone and addressee.
        if (AppResources.IdRes2.radioZhizhi == checkedId) {
            fragment.ticketType = "2";
            fragment.zhizhiRadio.setTextColor(fragment.getResources().getColor(AppResources.ColorIds.my_color_1));
            fragment.dianziRadio.setTextColor(fragment.getResources().getColor(AppResources.ColorIds.my_color_7));
            fragment.mobileText.setVisibility(View.GONE);
            fragment.addressText.setVisibility(View.VISIBLE);
            fragment.nameText.setVisibility(View.VISIBLE);
        } else if (AppResources.IdRes2.radioDianzi == checkedId) {
            // With ticketType "1", submit sends only the mobile text as the phone.
            fragment.ticketType = "1";
            fragment.zhizhiRadio.setTextColor(fragment.getResources().getColor(AppResources.ColorIds.my_color_7));
            fragment.dianziRadio.setTextColor(fragment.getResources().getColor(AppResources.ColorIds.my_color_1));
            fragment.mobileText.setVisibility(View.VISIBLE);
            fragment.addressText.setVisibility(View.GONE);
            fragment.nameText.setVisibility(View.GONE);
        }
    }
}
