/*
 * Shows the selected coupon's text and discount, or a placeholder text when no coupon is chosen.
 * The coupon held here is what getData returns, so it is null whenever the placeholder is showing.
 */
package com.fentadex.logistics.pay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.coupon.CouponSummary;
import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.MoneyUtils;

public class CouponDiv extends FrameLayout {
    private TextView infoView;
    private TextView discountView;

    private CouponSummary coupon;

    public CouponDiv(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.pay_coupon, this);
        infoView = (TextView) findViewById(R.id.tv_coupon_info);
        discountView = (TextView) findViewById(R.id.tv_discount);
    }

    public void setCoupon(@NonNull CouponSummary couponSummary) {
        coupon = couponSummary;
        infoView.setText(coupon.getText());
        // The coupon count is in hundredths of the shown unit: a count of 500 is formatted from
        // 5.0 and shown after the minus-yen prefix.
        discountView.setText(String.format("-¥%s", MoneyUtils.getFormatString(1.0f * coupon.getCount() / 100)));
    }

    public void setPlaceholder(CharSequence placeholder) {
        coupon = null;
        infoView.setText(placeholder);
        discountView.setText("");
    }

    @Nullable
    public CouponSummary getData() {
        return coupon;
    }
}
