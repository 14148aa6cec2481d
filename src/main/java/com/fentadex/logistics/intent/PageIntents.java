/*
 * Collects factory methods that return intents for app pages. Some delegate to the target
 * activity's own intent factory, and others build an explicit Intent to the activity class
 * directly. viewGoods also picks its target activity from place data looked up through
 * PlaceManager.
 */
package com.fentadex.logistics.intent;

import android.content.Context;
import android.content.Intent;

import app.place.PlaceManager;
import com.fentadex.commonbusiness.coupon.MyCouponListActivity;
import com.fentadex.logistics.calllog.CallLogActivity;
import com.fentadex.logistics.carrier.ui.AddSubscribeActivity;
import com.fentadex.logistics.carrier.ui.CarrierMainActivity;
import com.fentadex.logistics.carrier.ui.ReportEmptyTruckActivity;
import com.fentadex.logistics.carrier.ui.ViewGoodsActivity;
import com.fentadex.logistics.carrier.ui.ViewGoodsNearByActivity;
import com.fentadex.logistics.common.ui.AboutActivity;
import com.fentadex.logistics.common.ui.SuggestionActivity;
import com.fentadex.logistics.usercenter.DriverInfoActivity;
import com.fentadex.logistics.usercenter.UserAccountActivity;
import com.fentadex.logistics.verify.VerifyDriverActivity;
import com.lorvonix.lib.inbox.InboxActivity;

public class PageIntents {

    /**
     * The four carrier methods differ only in the index, 0 to 3, passed to
     * CarrierMainActivity.createIntent; all of them open the same activity.
     */
    public static Intent carrierMain(Context context) {
        return CarrierMainActivity.createIntent(context, 0);
    }

    public static Intent carrierPostings(Context context) {
        return CarrierMainActivity.createIntent(context, 1);
    }

    public static Intent carrierAppBox(Context context) {
        return CarrierMainActivity.createIntent(context, 2);
    }

    public static Intent carrierMine(Context context) {
        return CarrierMainActivity.createIntent(context, 3);
    }

    public static Intent addSubscribe(Context context) {
        return AddSubscribeActivity.createIntent(context);
    }

    /**
     * Forwards addFrom and course unchanged to AddSubscribeActivity.createIntent.
     */
    public static Intent addSubscribeFor(Context context,int addFrom,int course){
        return AddSubscribeActivity.createIntent(context,addFrom,course);
    }

    // a place of depth "2" opens the nearby goods page
    public static Intent viewGoods(Context context, int placeId, int subId, boolean isLoadCache) {

        // "2".equals is null-safe, so a place with no depth goes to ViewGoodsActivity; isLoadCache
        // reaches only the nearby page and is dropped in the other branch.
        if ("2".equals(PlaceManager.getInstance(context).getPlace(placeId).getDeep())) {
            return ViewGoodsNearByActivity.createIntent(context, placeId, subId, isLoadCache);
        } else {
            return ViewGoodsActivity.createIntent(context, placeId, subId);
        }

    }

    public static Intent callLogs(Context context) {
        return CallLogActivity.createIntent(context);
    }

    public static Intent inbox(Context context) {
        return InboxActivity.buildIntent(context);
    }

    /**
     * Unlike inbox, passes consignorId and userId through to InboxActivity.buildIntent.
     */
    public static Intent inboxFor(Context context, int consignorId, String userId) {
        return InboxActivity.buildIntent(context, consignorId, userId);
    }

    public static Intent userAccount(Context context) {
        return UserAccountActivity.createIntent(context);
    }

    public static Intent coupons(Context context) {
        return MyCouponListActivity.newIntent(context);
    }

    /**
     * These four build an explicit Intent straight to the activity class, with no extras.
     */
    public static Intent reportEmptyTruck(Context context) {
        return new Intent(context, ReportEmptyTruckActivity.class);
    }

    public static Intent suggestion(Context context) {
        return new Intent(context, SuggestionActivity.class);
    }

    public static Intent about(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    public static Intent driverInfo(Context context) {
        return new Intent(context, DriverInfoActivity.class);
    }

    /**
     * The context argument is unused here; the two verify methods differ only in the step number,
     * 1 or 2, and each passes an empty string as the second argument.
     */
    public static Intent verifyDriverStep1(Context context) {
        return VerifyDriverActivity.newIntent(1, "");
    }

    public static Intent verifyDriverStep2(Context context) {
        return VerifyDriverActivity.newIntent(2, "");
    }
}
