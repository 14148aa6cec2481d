/*
 * Shows one coupon line: a title plus the discount as a negative money amount, or a placeholder
 * text with an empty amount. It keeps the last CouponInfo passed to setCoupon so callers can read
 * the current choice back through getData; after a placeholder that value is null.
 */
package com.fentadex.logistics.pay.coupon;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.MoneyUtils;

public class CouponDiv extends FrameLayout {
    private TextView infoText;
    private TextView discountText;
    private CouponInfo coupon;

    private View bottomLine;

    public CouponDiv(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.pay_coupon, this);

        infoText = (TextView) findViewById(R.id.tv_coupon_info);

        discountText = (TextView) findViewById(R.id.tv_discount);

        bottomLine = findViewById(R.id.coupon_bottom_line);
    }

    public void setCoupon(@NonNull CouponInfo coupon) {
        this.coupon = coupon;
        infoText.setText(coupon.getTitle());
        discountText.setText(String.format("-\u00a5%s", MoneyUtils.getFormatString((float) coupon.getAmount() / 100)));
    }

    public void setPlaceholderText(CharSequence text) {
        // Clearing the coupon makes getData return null, which marks "no coupon chosen" for
        // callers.
        this.coupon = null;
        infoText.setText(text);
        discountText.setText("");
    }

    @Nullable
    public CouponInfo getData() {
        return coupon;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden line takes no space.
     */
    public void setBottomLineVisible(boolean visible)
    {
        if(visible)
        {
            bottomLine.setVisibility(VISIBLE);
        }
        else
        {
            bottomLine.setVisibility(GONE);
        }
    }
}
