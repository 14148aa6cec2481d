/*
 * Payment section of the order page. bind writes the paid price, shows or hides the compensation
 * and coupon rows, and loads the payment-status picture into the float image.
 */
package com.fentadex.logistics.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util4.ServerUrls;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.uis.widgets.YMMKeyValueLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.util.MoneyUtils;
import com.lorvonix.lib.loader.ImageLoader;

/**
 * 赔付信息块
 */
public class PayInfoBlock extends FrameLayout {
    private YMMKeyValueLayout payedPriceView;
    private YMMKeyValueLayout compenView;
    private YMMKeyValueLayout couponView;
    private ImageView floatView;

    public PayInfoBlock(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.block_pay_info, this);

        payedPriceView = (YMMKeyValueLayout) findViewById(R.id.kvl_payed_price);
        compenView = (YMMKeyValueLayout) findViewById(R.id.kvl_compen);
        couponView = (YMMKeyValueLayout) findViewById(R.id.kvl_coupon);
        floatView = (ImageView) findViewById(R.id.iv_float);

        payedPriceView.setValueGravity(Gravity.RIGHT);
        compenView.setValueGravity(Gravity.RIGHT);
        couponView.setValueGravity(Gravity.RIGHT);
    }

    public void bind(OrderDetailModel amountInfo) {
        // Amounts are in hundredths and divided by 100f before formatting. Example: 12345 becomes
        // 123.45, then MoneyUtils formats it after "￥".
        payedPriceView.setValue(String.format("￥%s", MoneyUtils.getFormatString(amountInfo.getPayedPrice() / 100f)));

        // Any non-zero compensation shows the row, so a negative value would be shown too.
        if (amountInfo.getCompensation() != 0) {
            compenView.setVisibility(VISIBLE);
            compenView.setValue(String.format("￥%s", MoneyUtils.getFormatString(amountInfo.getCompensation() / 100f)));
        } else {
            compenView.setVisibility(GONE);
        }

        // Unlike compensation, only a positive discount shows the row, and it is shown as a
        // deduction with "-￥".
        if (amountInfo.discount > 0) {
            couponView.setVisibility(VISIBLE);
            couponView.setValue(String.format("-￥%s", MoneyUtils.getFormatString(amountInfo.discount / 100f)));
        } else {
            couponView.setVisibility(GONE);
        }

        ImageLoader.with(getContext()).load(ServerUrls.toFileUrl(amountInfo.payStatusPic)).into(floatView);
    }
}
