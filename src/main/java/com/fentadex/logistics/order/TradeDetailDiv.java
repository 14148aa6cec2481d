/*
 * Shows a block of payment records and hides the whole block when there are none. setDetails first
 * scans the items for any negative amount and stores that flag in the adapter, then hands the list
 * over. The adapter picks one of two row layouts per item: a payment row for hidden or
 * non-discount items, and a discount row otherwise. Rows or icons that carry a URL get the item as
 * their view tag and share one click handler, which opens that URL in a web page.
 */
package com.fentadex.logistics.order;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logisitcs.lib.websdk.WebPageLauncher;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.uis.widgets.BaseListAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.NoScrollListView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.MoneyUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.TimeUtils;

import java.util.List;

/**
 * 交易流水项
 */

public class TradeDetailDiv extends FrameLayout {

    private NoScrollListView payDetailList;

    private PayDetailAdapter adapter;


    /**
     * The layout is inflated straight into this frame and one adapter is bound for the view's
     * whole lifetime, so setDetails only swaps the data.
     */
    public TradeDetailDiv(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.div_trade_detail, this);
        payDetailList = (NoScrollListView) findViewById(R.id.list_pay_detail);
        adapter = new PayDetailAdapter(context);
        payDetailList.setAdapter(adapter);
    }

    /**
     * 设置显示的指标项目
     */
    public void setDetails(List<PayDetailItem> items) {
        // A null or empty list uses GONE, so the block takes no space in its parent.
        if (items == null || items.size() == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // One negative amount anywhere is enough: for amounts [5000, -300] the loop stops at
            // the second item with the flag set to true.
            boolean hasDisflag = false;
            for(PayDetailItem item : items){
                if(item.amount < 0){
                    hasDisflag = true;
                    break;
                }
            }
            // The flag is stored before updateData so rows built from the new data read the new
            // value.
            adapter.setTopDividerVisible(hasDisflag);
            adapter.updateData(items);
        }
    }

    /**
     * topDividerVisible is shared by every row and is read again on each getView call.
     */
    static class PayDetailAdapter extends BaseListAdapter<PayDetailItem> implements View.OnClickListener {
        private boolean topDividerVisible = false;

        public PayDetailAdapter(Context context) {
            super(context);
        }

        public void setTopDividerVisible(boolean topDividerVisible) {
            this.topDividerVisible = topDividerVisible;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // convertView is never reused, so each row is inflated fresh and no visibility changes
            // from an earlier row carry over.
            PayDetailItem item = getItem(position);
            View view;
            // A hidden item always takes the payment layout, even when it is a discount.
            if(item.hidden || !item.isDiscount()){
                view = getLayoutInflater().inflate(R.layout.item_paydetail_pay, parent, false);

                TextView tvPayTitle = (TextView) view.findViewById(R.id.tv_pay_title);
                TextView tvPayStatus = (TextView) view.findViewById(R.id.tv_pay_status);
                TextView tvPayAmount = (TextView) view.findViewById(R.id.tv_pay_amount);
                ImageView ivHasMore = (ImageView) view.findViewById(R.id.iv_pay_hasmore);
                TextView tvPayTime = (TextView) view.findViewById(R.id.tv_pay_time);
                View top_divier = view.findViewById(R.id.divider_pay_top);
                View bottom_divier = view.findViewById(R.id.divider_pay_bottom);

                tvPayTitle.setText(item.title);
                tvPayStatus.setText(item.status);

                tvPayAmount.setText(String.format("%s\uffe5%s", item.amount >= 0 ? "" : "-", MoneyUtils.getFormatString(item.amount / 100.0)));

                // With a URL the whole row is clickable and tagged with its item for onClick;
                // without one the arrow stays INVISIBLE rather than GONE, so it keeps its space
                // and the amounts stay aligned.
                if (!TextUtils.isEmpty(item.url)) {
                    ivHasMore.setVisibility(View.VISIBLE);
                    view.setTag(item);
                    view.setOnClickListener(this);
                    view.setBackgroundResource(R.drawable.sel_item_press);
                } else {
                    ivHasMore.setVisibility(View.INVISIBLE);
                    view.setBackgroundColor(0xFFFFFFFF);
                }

                // A time of zero or less counts as "no payment time", and the time line is
                // removed.
                if (item.time > 0) {
                    tvPayTime.setText(String.format("付款时间:%s", TimeUtils.getFullTimeFormat(item.time)));
                    tvPayTime.setVisibility(View.VISIBLE);
                } else {
                    tvPayTime.setVisibility(View.GONE);
                }
                // Highlighted rows show the top divider only when setDetails found a negative
                // amount, and they always drop the bottom divider; other rows drop the bottom
                // divider only in the last position.
                if(item.isHighlighted()){
                    tvPayAmount.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    if(topDividerVisible){
                        top_divier.setVisibility(View.VISIBLE);
                    }
                    bottom_divier.setVisibility(View.GONE);
                }else{
                    tvPayAmount.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimary));
                    if(position == getCount() - 1){
                        bottom_divier.setVisibility(View.GONE);
                    }
                }
            }else{
                // In the discount layout only the arrow icon takes clicks, not the whole row.
                view = getLayoutInflater().inflate(R.layout.item_paydetail_discount, parent, false);
                TextView tvPayTitle = (TextView) view.findViewById(R.id.tv_pay_title);
                TextView tvPayStatus = (TextView) view.findViewById(R.id.tv_pay_status);
                TextView tvPayAmount = (TextView) view.findViewById(R.id.tv_pay_amount);
                ImageView ivHasMore = (ImageView) view.findViewById(R.id.iv_pay_hasmore);

                tvPayTitle.setText(item.title);
                tvPayStatus.setText(item.status);

                // Here the sign comes from amount > 0 and the size from Math.abs: -500 gives "-",
                // the sign and the formatted 5.0, and an amount of 0 also gets the "-".
                tvPayAmount.setText(String.format("%s\uffe5%s", item.amount > 0 ? "" : "-", MoneyUtils.getFormatString(Math.abs(item.amount) / 100.0)));

                if (!TextUtils.isEmpty(item.url)) {
                    ivHasMore.setVisibility(View.VISIBLE);
                    ivHasMore.setTag(item);
                    ivHasMore.setOnClickListener(this);
                } else {
                    ivHasMore.setVisibility(View.INVISIBLE);
                }
            }

            return view;
        }

        @Override
        public void onClick(View v) {
            // The tag is the PayDetailItem set in getView, on the row for payment rows and on the
            // arrow for discount rows.
            PayDetailItem item = (PayDetailItem) v.getTag();
            WebPageLauncher.from(getContext()).setTitle("").setUrl(item.url).start();
        }
    }
}
