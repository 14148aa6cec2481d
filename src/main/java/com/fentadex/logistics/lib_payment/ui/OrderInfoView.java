/*
 * Inflates and fills an order summary card showing the order number, a formatted order time and an
 * optional block of title, subtitle and image. The constructor looks up the child views once. bind
 * copies an OrderInfo into them and adjusts RelativeLayout rules and margins, and attachTo adds
 * the card to a container. Each branch of bind sets visibility and margins in both directions, so
 * the same card can be bound again with other data.
 */
package com.fentadex.logistics.lib_payment.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cashdesk.R;
import app.pay.util.UiHelper;

import com.fentadex.logistics.lib_payment.model.OrderInfo;
import com.lorvonix.lib.loader.ImageLoader;

import java.text.SimpleDateFormat;

public class OrderInfoView {
    private static final int TWO = 2;
    private OrderInfo orderInfo;
    private Context context;
    private TextView orderNoText;
    private TextView orderTimeText;
    private ImageView orderImageView;
    private TextView orderTitleText;
    private TextView orderSubtitleText;
    private View orderDescView;
    private SimpleDateFormat dateFormat;
    /**
     * Inflated without a parent, so the card belongs to no container until attachTo adds it.
     */
    public View rootView;

    public static OrderInfoView create(Context context) {
        return new OrderInfoView(context);
    }

    private OrderInfoView(Context context) {
        this.rootView = LayoutInflater.from(context).inflate(R.layout.item_order_info, null, false);
        this.orderNoText = (TextView)UiHelper.findView(this.rootView, R.id.order_no);
        this.orderTimeText = (TextView)UiHelper.findView(this.rootView, R.id.order_time);
        this.orderImageView = (ImageView)UiHelper.findView(this.rootView, R.id.order_image);
        this.orderTitleText = (TextView)UiHelper.findView(this.rootView, R.id.order_title);
        this.orderSubtitleText = (TextView)UiHelper.findView(this.rootView, R.id.order_subtitle);
        this.orderDescView = UiHelper.findView(this.rootView, R.id.order_desc);
        this.context = context;
        // The time pattern is read once from a string resource and reused for every bind.
        this.dateFormat = new SimpleDateFormat(context.getString(R.string.order_time_format));
    }

    public void bind(OrderInfo info) {
        // A null info is ignored, leaving the previous content and orderInfo unchanged.
        if (info != null) {
            this.orderInfo = info;
            this.orderNoText.setText(String.format(this.context.getString(R.string.order_info_format), info.getOrderNo()));
            this.orderTimeText.setText(this.dateFormat.format(info.getOrderTime()));
            String subject = info.getPaySubject();
            // Without a pay subject the whole description block is hidden (8 is View.GONE, 0 is
            // View.VISIBLE). In that case the subtitle, the image and the layout rules are left as
            // they were.
            if (TextUtils.isEmpty(subject)) {
                this.orderTitleText.setVisibility(8);
                this.orderDescView.setVisibility(8);
            } else {
                this.orderTitleText.setVisibility(0);
                this.orderDescView.setVisibility(0);
                this.orderTitleText.setText(subject);
                String subtitle = info.getPaySubtitle();
                if (TextUtils.isEmpty(subtitle)) {
                    this.orderSubtitleText.setVisibility(8);
                } else {
                    this.orderSubtitleText.setVisibility(0);
                    this.orderSubtitleText.setText(subtitle);
                }

                String imageUrl = info.getOrderImg();
                // Rules are adjusted only when both title and subtitle are shown. Verb 3 is
                // RelativeLayout.BELOW, and addRule replaces the previous BELOW anchor, so
                // rebinding switches cleanly between title and image.
                if (!TextUtils.isEmpty(subject) && !TextUtils.isEmpty(subtitle)) {
                    RelativeLayout.LayoutParams subtitleParams = (RelativeLayout.LayoutParams) this.orderSubtitleText.getLayoutParams();
                    // a two-line title pushes the subtitle below the title, or below the image when one is shown
                    if (this.orderTitleText.getLineCount() == 2) {
                        if (TextUtils.isEmpty(imageUrl)) {
                            subtitleParams.addRule(3, R.id.order_title);
                        } else {
                            subtitleParams.addRule(3, R.id.order_image);
                        }

                        subtitleParams.topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.top_margin_order_subtitle);
                    } else {
                        subtitleParams.addRule(3, R.id.order_title);
                        // The single-line case resets the margin to 0, so a rebound card drops a
                        // margin left from an earlier two-line title.
                        subtitleParams.topMargin = 0;
                    }

                    this.orderSubtitleText.setLayoutParams(subtitleParams);
                }

                RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) this.orderTitleText.getLayoutParams();
                // With an image URL, the title is shifted right by a dimension to make room for
                // the image. The image is center-cropped and falls back to the placeholder
                // drawable on error. Without a URL, the margin returns to 0 and the image is
                // hidden.
                if (!TextUtils.isEmpty(imageUrl)) {
                    titleParams.leftMargin = this.context.getResources().getDimensionPixelSize(R.dimen.left_margin_order_subtitle);
                    this.orderImageView.setVisibility(0);
                    ImageLoader.with(this.context).load(imageUrl).errorPlaceHolder(R.drawable.placeholder).centerCrop().into(this.orderImageView);
                } else {
                    titleParams.leftMargin = 0;
                    this.orderImageView.setVisibility(8);
                }

                this.orderTitleText.setLayoutParams(titleParams);
            }
        }

    }

    public void attachTo(ViewGroup parent) {
        // A view that already has a parent is not added again, so repeat calls do nothing instead
        // of making addView throw IllegalStateException.
        if (null == this.rootView.getParent()) {
            parent.addView(this.rootView);
        }

    }

    /**
     * Returns the last non-null OrderInfo given to bind, or null before any such bind.
     */
    public OrderInfo getOrderInfo() {
        return this.orderInfo;
    }
}
