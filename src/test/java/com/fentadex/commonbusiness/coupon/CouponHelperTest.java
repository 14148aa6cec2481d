/*
 * Pins down the order in which CouponHelper.pickBestCoupon chooses, given a deposit amount, the
 * insurance bought and a list of coupons. The first normal coupon whose condition fits within the
 * amount wins, in list order. Failing that, it takes an insurance coupon whose condition fits
 * within the premium of insurance bought. Otherwise, or when the lists are null, the result is
 * null.
 */
package com.fentadex.commonbusiness.coupon;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.fentadex.commonbusiness.insurance.InsuranceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** The "best coupon" rule used when paying a deposit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CouponHelperTest {

    /**
     * Sets only the two fields that the rule is tested on.
     */
    private static CouponCondition coupon(int type, long condition) {
        CouponCondition c = new CouponCondition();
        c.type = type;
        c.condition = condition;
        return c;
    }

    private static InsuranceInfo insurance(int type, int premium) {
        InsuranceInfo info = new InsuranceInfo();
        info.type = type;
        info.premium = premium;
        return info;
    }

    @Test
    public void firstNormalCouponWithinAmountWins() {
        CouponCondition tooBig = coupon(CouponCondition.TYPE_NORMAL, 500);
        CouponCondition first = coupon(CouponCondition.TYPE_NORMAL, 50);
        CouponCondition second = coupon(CouponCondition.TYPE_NORMAL, 80);
        CouponCondition insured = coupon(CouponCondition.TYPE_INSURANCE, 10);

        // With amount 100, tooBig (500) is skipped and insured is passed over even though it fits
        // the 300 premium. first (50) is returned, and second (80) also fits but comes later.
        assertSame(first, CouponHelper.pickBestCoupon(100,
                Collections.singletonList(insurance(CouponCondition.TYPE_INSURANCE, 300)),
                Arrays.asList(tooBig, insured, first, second)));
    }

    @Test
    public void fallsBackToInsuranceCouponCoveredByPremium() {
        CouponCondition normal = coupon(CouponCondition.TYPE_NORMAL, 500);
        CouponCondition overPremium = coupon(CouponCondition.TYPE_INSURANCE, 400);
        CouponCondition insured = coupon(CouponCondition.TYPE_INSURANCE, 200);

        // No normal coupon fits within 100, and overPremium's 400 is more than the 300 premium, so
        // insured (200) is picked.
        assertSame(insured, CouponHelper.pickBestCoupon(100,
                Collections.singletonList(insurance(CouponCondition.TYPE_INSURANCE, 300)),
                Arrays.asList(normal, overPremium, insured)));
        // No insurance bought: nothing fits.
        assertNull(CouponHelper.pickBestCoupon(100, null, Arrays.asList(normal, insured)));
        // Null lists for both insurance and coupons also give null, not an exception.
        assertNull(CouponHelper.pickBestCoupon(100, null, null));
    }
}
