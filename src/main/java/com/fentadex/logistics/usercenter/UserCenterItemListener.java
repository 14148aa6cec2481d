/*
 * Routes user center grid taps by item id: each known id logs a tap through the fragment's
 * trackClick, then opens a screen or runs a loader. Mall orders and invite codes go through
 * loaders held by the fragment, insurance orders open a web page whose URL comes from the config
 * center, and empty-truck reports and complaints open their own activities.
 */
package com.fentadex.logistics.usercenter;

import android.content.Intent;

import com.fentadex.commonbusiness.complain.ComplainUserActivity;
import com.fentadex.logisitcs.lib.websdk.WebIntentRouter;
import com.fentadex.logistics.carrier.ui.ReportEmptyTruckActivity;
import com.lorvonix.lib_config_center.ConfigManager;

class UserCenterItemListener implements UserCenterAdapter.OnItemClickListener {
    final UserCenterFragment fragment;

    UserCenterItemListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemClick(int itemId, int position) {
        // Ids not listed here match no case, so they log nothing and do nothing.
        switch (itemId) {
            case UserCenterFragment.ITEM_MALL_ORDER:
                fragment.trackClick("mall_order");
                fragment.mallOrderLoader.load(fragment.getActivity());
                break;
            case UserCenterFragment.ITEM_INSURANCE:
                fragment.trackClick("secure_order_list");
                // The title is fixed as 保险订单, and the URL is read from config on every tap.
                fragment.startActivity(WebIntentRouter.createIntent(new WebIntentRouter.WebIntentBuilder(fragment.getActivity())
                        .withUrl(ConfigManager.getInstance().getCommonConfig().getInsuranceOrderUrl()).withTitle("保险订单")));
                break;
            case UserCenterFragment.ITEM_EMPTY_CAR:
                fragment.trackClick("report_empty");
                fragment.startActivity(new Intent(fragment.getActivity(), ReportEmptyTruckActivity.class));
                break;
            case UserCenterFragment.ITEM_COMPLAINT:
                fragment.trackClick("complaint_shipper");
                fragment.startActivity(new Intent(fragment.getActivity(), ComplainUserActivity.class));
                break;
            case UserCenterFragment.ITEM_INVITE:
                fragment.trackClick("invitation_code");
                // qrCodeLoader is checked for null here, so the tap is still logged even when
                // nothing is loaded.
                if (fragment.qrCodeLoader != null) {
                    fragment.qrCodeLoader.load(fragment.getActivity());
                }
                break;
        }

    }
}
