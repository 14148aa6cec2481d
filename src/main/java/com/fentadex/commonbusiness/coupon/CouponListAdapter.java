/*
 * Renders coupon rows in a list. getView binds each CouponModel into a cached view holder, and
 * tapping a row's toggle area expands or collapses its description. Two pieces of adapter state
 * set the look of a row: the set of expanded coupon ids, which only onClick changes, and the
 * single selected id, which the caller sets. Selection overrides usability when the colour state
 * is chosen, and the status label shows only after setShowStatus(true). Each toggle click redraws
 * the whole list through notifyDataSetChanged.
 */
package com.fentadex.commonbusiness.coupon;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.DataListAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.util.MoneyUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import res.AppResources;

public class CouponListAdapter extends DataListAdapter<CouponModel> implements View.OnClickListener {

    /**
     * These visual states are passed to applyItemState, which draws any value other than SELECTED
     * or DISABLED as normal.
     */
    public static final int STATE_NORMAL = 1;
    public static final int STATE_SELECTED = 2;
    public static final int STATE_DISABLED = 3;

    /**
     * Holds the ids of coupons whose description is expanded. onClick adds an id only when it is
     * absent and removes it otherwise, so each id appears at most once.
     */
    private List<Long> selectedCouponIds = new ArrayList<>();
    /**
     * Id of the coupon drawn as selected. The value -1 selects no row unless a coupon carries that
     * id.
     */
    private long selectedCouponId = -1;
    /**
     * When false, the status label is hidden on every row.
     */
    private boolean showStatus = false;


    public CouponListAdapter(Context context) {
        super(context);
    }

    /**
     * Takes effect on the next getView pass and does not refresh the list by itself.
     */
    public void setSelectedCouponId(long selectedCouponId) {
        this.selectedCouponId = selectedCouponId;
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }

    /**
     * Reuses convertView when one is given, so the findViewById lookups happen only on first
     * inflation. Every field, the expand state, the selection and the status visibility are then
     * rebound, because a recycled view still shows its previous row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder couponViewHolder;
        if (convertView == null) {
            convertView = getInflater().inflate(AppResources.LayoutIds.item_coupon_list, parent, false);
            couponViewHolder = new CouponViewHolder();
            couponViewHolder.moneyView = (TextView) convertView.findViewById(AppResources.Ids.tv_coupon_money);
            couponViewHolder.titleView = (TextView) convertView.findViewById(AppResources.Ids.tv_coupon_title);
            couponViewHolder.subtitleView = (TextView) convertView.findViewById(AppResources.Ids.tv_coupon_subtitle);
            couponViewHolder.validityView = (TextView) convertView.findViewById(AppResources.Ids.tv_coupon_validity);
            couponViewHolder.instructionView = (TextView) convertView.findViewById(AppResources.Ids.tv_coupon_instruction);
            couponViewHolder.descView = (TextView) convertView.findViewById(AppResources.Ids.tv_coupon_desc);
            couponViewHolder.descToggleIcon = (ImageView) convertView.findViewById(AppResources.Ids.iv_desc_toggle);
            couponViewHolder.descHolder = convertView.findViewById(AppResources.Ids.ll_desc_holder);
            couponViewHolder.toggleHolder = convertView.findViewById(AppResources.Ids.coupon_toggle_holder);
            couponViewHolder.selectFlag = convertView.findViewById(AppResources.Ids.iv_sel_flag);
            couponViewHolder.statusView = (TextView) convertView.findViewById(AppResources.Ids.tv_coupon_status);
            couponViewHolder.topLayout = convertView.findViewById(AppResources.Ids.ll_coupon_top);
            couponViewHolder.dashLine = convertView.findViewById(AppResources.Ids.dashline);
            couponViewHolder.bottomLayout = convertView.findViewById(AppResources.Ids.ll_coupon_bottom);
            // The holder is kept as the view's tag so that recycled views can skip all the
            // findViewById calls.
            convertView.setTag(couponViewHolder);
        } else {
            couponViewHolder = (CouponViewHolder) convertView.getTag();
        }
        CouponModel couponModel = getItem(position);

        couponViewHolder.titleView.setText(couponModel.couponTitle);
        couponViewHolder.subtitleView.setText(couponModel.shortTitle);
        // discount is in cents. For example, 1250 becomes 12.5f before MoneyUtils formats it, and
        // the result is prefixed with ￥.
        String discountStr = String.format("￥%s", MoneyUtils.getFormatString(couponModel.discount / 100.0f));
        SpannableString ss = new SpannableString(discountStr);
        // Shrinks only the first character, the currency sign, to half size; the digits keep the
        // full text size.
        ss.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        couponViewHolder.moneyView.setText(ss);
        couponViewHolder.statusView.setText(couponModel.couponStatusDesc);
        // Shows the begin and end dates in the year-month-day form that TimeUtils returns.
        couponViewHolder.validityView.setText(String.format("有效期:%s到%s", TimeUtils.getYMDFormat(couponModel.beginDatetime), TimeUtils.getYMDFormat(couponModel.endDatetime)));
        couponViewHolder.descView.setText(couponModel.comment);

        // The row position travels in the tag so that the shared onClick can tell which row was
        // tapped.
        couponViewHolder.toggleHolder.setTag(position);
        couponViewHolder.toggleHolder.setOnClickListener(this);

        // Expanded rows show the description with an up arrow. All other rows hide it and show a
        // down arrow.
        if (selectedCouponIds.contains(couponModel.couponId)) {
            couponViewHolder.descHolder.setVisibility(View.VISIBLE);
            couponViewHolder.descToggleIcon.setImageResource(AppResources.Drawables.btn_arrow_up);
        } else {
            couponViewHolder.descToggleIcon.setImageResource(AppResources.Drawables.btn_arrow_down);
            couponViewHolder.descHolder.setVisibility(View.GONE);
        }

        // A selected coupon is drawn as selected even when usable is 0. Only unselected rows use
        // usable > 0 to choose between normal and disabled.
        if (selectedCouponId == couponModel.couponId) {
            couponViewHolder.selectFlag.setVisibility(View.VISIBLE);
            applyItemState(couponViewHolder, STATE_SELECTED);
        } else {
            couponViewHolder.selectFlag.setVisibility(View.GONE);
            applyItemState(couponViewHolder, couponModel.usable > 0 ? STATE_NORMAL : STATE_DISABLED);
        }

        if (showStatus) {
            couponViewHolder.statusView.setVisibility(View.VISIBLE);
        } else {
            couponViewHolder.statusView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Sets text colours and enabled flags in every branch, so a recycled row never keeps the
     * previous row's state.
     */
    private void applyItemState(CouponViewHolder couponViewHolder, int state) {
        if (state == STATE_SELECTED) {
            couponViewHolder.moneyView.setTextColor(0xFFF47100);
            couponViewHolder.titleView.setTextColor(0xFF333333);
            couponViewHolder.subtitleView.setTextColor(0xFF333333);
            couponViewHolder.instructionView.setTextColor(0xFF666666);

            couponViewHolder.statusView.setEnabled(true);
            couponViewHolder.topLayout.setEnabled(true);
            couponViewHolder.dashLine.setEnabled(true);
            couponViewHolder.bottomLayout.setEnabled(true);
        } else if(state == STATE_DISABLED) {
            couponViewHolder.moneyView.setTextColor(0xFF999999);
            couponViewHolder.titleView.setTextColor(0xFF999999);
            couponViewHolder.subtitleView.setTextColor(0xFF999999);
            couponViewHolder.instructionView.setTextColor(0xFF999999);

            couponViewHolder.statusView.setEnabled(false);
            couponViewHolder.topLayout.setEnabled(false);
            couponViewHolder.dashLine.setEnabled(false);
            couponViewHolder.bottomLayout.setEnabled(false);
        } else {
            couponViewHolder.moneyView.setTextColor(0xFFFB9136);
            couponViewHolder.titleView.setTextColor(0xFF333333);
            couponViewHolder.subtitleView.setTextColor(0xFF333333);
            couponViewHolder.instructionView.setTextColor(0xFF666666);

            couponViewHolder.statusView.setEnabled(true);
            couponViewHolder.topLayout.setEnabled(true);
            couponViewHolder.dashLine.setEnabled(true);
            couponViewHolder.bottomLayout.setEnabled(true);
        }

    }

    /**
     * Handles clicks from every row's toggle area and relies on the Integer tag set in getView.
     */
    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        CouponModel couponModel = getItem(position);
        if (selectedCouponIds.contains(couponModel.couponId)) {
            // The cast to Long selects remove(Object). Without it, remove(int) would treat the id
            // as a list index.
            selectedCouponIds.remove((Long) couponModel.couponId);
        } else {
            selectedCouponIds.add(couponModel.couponId);
        }
        // Redraws all rows so that the toggled row's arrow and description update.
        notifyDataSetChanged();
    }

    /**
     * Caches one row's child views. It is created once per inflated row and stored in that row's
     * tag.
     */
    static class CouponViewHolder {
        public TextView moneyView;
        public TextView titleView;
        public TextView subtitleView;
        public TextView validityView;
        public TextView descView;
        public TextView instructionView;
        public ImageView descToggleIcon;
        public View descHolder;
        public View selectFlag;
        public View toggleHolder;
        public TextView statusView;
        public View topLayout;
        public View dashLine;
        public View bottomLayout;
    }
}
