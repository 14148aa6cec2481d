/*
 * Reaches the coupon service and picks the coupon to recommend. pickBestCoupon prefers the first
 * normal coupon whose threshold the amount meets. Only when none qualifies does it try insurance
 * coupons whose threshold the premium of a matching insurance meets. It returns null when nothing
 * fits.
 */
package com.fentadex.commonbusiness.coupon;

import android.support.annotation.Nullable;

import com.fentadex.commonbusiness.insurance.InsuranceInfo;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import api.model.InfoResponse;
import api.model.PlaceholderModel;

import java.util.List;

public class CouponHelper {
    public static CouponApi getCouponService() {
        // Each call looks the service up again from ServiceManager; nothing is cached here.
        return ServiceManager.getService(CouponApi.class);
    }

    public static Call<InfoResponse<String>> fetchCouponTexts() {
        // Sends an empty placeholder body, and the reply carries a String payload.
        return getCouponService().fetchRemindMax(new PlaceholderModel());
    }

    // "最优优惠券" 筛选规则
    // 优先选择 普通优惠券，
    // 若没有普通优惠券，选择和保险匹配的保险优惠券

    /**
     * @return 推荐使用的优惠券
     */
    @Nullable
    public static CouponCondition pickBestCoupon(int amount,
                                                 List<InsuranceInfo> insuranceInfos,
                                                 List<CouponCondition> couponConditions) {
        // A null or empty coupon list returns null at once, before any insurance is examined.
        if (couponConditions == null || couponConditions.size() <= 0) {
            return null;
        }

        // 默认取普通优惠券
        CouponCondition coupon = null;
        for (CouponCondition condition : couponConditions) {
            // List order decides: the first normal coupon whose threshold is at most the amount
            // wins. For example, amount 50 with thresholds 100 then 30 skips the first and picks
            // the 30 coupon.
            if (amount >= condition.condition && CouponCondition.TYPE_NORMAL == condition.type) {
                coupon = condition;
                break;
            }
        }

        // 取与保险匹配的优惠券
        if (coupon == null) {
            if (insuranceInfos != null && insuranceInfos.size() > 0) {
                for (InsuranceInfo insuranceInfo : insuranceInfos) {
                    // Only insurances of the insurance type are considered. Insurances are tried
                    // in list order, and for each one the coupons are scanned in list order.
                    if (insuranceInfo.type == CouponCondition.TYPE_INSURANCE) {
                        for (CouponCondition condition : couponConditions) {
                            // The comparison is inclusive. For example, a premium of 20 matches an
                            // insurance coupon with condition 20, and the first such match is
                            // returned at once.
                            if (insuranceInfo.type == condition.type && insuranceInfo.premium >= condition.condition) {
                                return condition;
                            }
                        }
                    }
                }
            }
        }

        // Reached with null when no normal coupon qualified and either no insurance matched or
        // none were given.
        return coupon;
    }

}
