/*
 * Binds each row of the pending-evaluation order list onto the shared item_order_list layout. It
 * reuses OrderListAdapter.ViewHolder and OrderListAdapter.bindRouteLines, so both lists fill their
 * rows the same way. getView builds or recycles the holder, fills the route, contact, date and
 * cargo text, and then picks the status label and next-status button from the item's waybill
 * fields. The call, comment, next-status and pay views each store their row position as a tag.
 * onClick reads that tag back, dials the contact for the call icon and passes any other view id to
 * dispatchItemEvent.
 */
package com.fentadex.logistics.order.orderlist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.format.CargoTextFormatter;
import app.logging.EventReporter;
import app.place.PlaceManager;
import app.util4.ServerUrls;
import com.fentadex.commonbusiness.order.OrderListItem;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.uis.widgets.DataListAdapter;
import com.fentadex.logistics.common.uis.widgets.StartEndView;
import com.fentadex.logistics.common.uis.widgets.UserAuthAvatarView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.TimeUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;

public class EvaluateListAdapter extends DataListAdapter<OrderListItem> implements View.OnClickListener {
    private PlaceManager placeManager;

    public EvaluateListAdapter(Context context) {
        super(context);
        // One PlaceManager is fetched per adapter and used for every row's start and end place
        // names.
        placeManager = PlaceManager.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderListAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new OrderListAdapter.ViewHolder();
            convertView = getInflater().inflate(R.layout.item_order_list, parent, false);
            holder.avatarView = (UserAuthAvatarView) convertView.findViewById(R.id.avatar);
            holder.cargoInfoView = (TextView) convertView.findViewById(R.id.tv_cargo_info);
            holder.callView = (ImageView) convertView.findViewById(R.id.iv_call);
            holder.routeView = (StartEndView) convertView.findViewById(R.id.sev);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_order_status);
            // Stores the layout's default status colors and text on the status view itself, keyed
            // by view ids. A recycled row can then restore them when its item has no usable
            // waybill text.
            holder.statusView.setTag(R.id.tv_order_status, holder.statusView.getTextColors());
            holder.statusView.setTag(R.id.tv_nextStatus, holder.statusView.getText());
            holder.lineSplitView = convertView.findViewById(R.id.line_spilt);
            holder.buttonHolderView = convertView.findViewById(R.id.btn_holder);
            holder.payView = (TextView) convertView.findViewById(R.id.tv_pay);
            holder.cmtView = (TextView) convertView.findViewById(R.id.tv_cmt);
            holder.nextStatusView = (TextView) convertView.findViewById(R.id.tv_nextStatus);
            holder.line1View = (TextView) convertView.findViewById(R.id.tv_line1);
            holder.lineSplit1View = convertView.findViewById(R.id.line_spilt1);
            convertView.setTag(holder);
        } else {
            // A recycled row still shows the previous item's state, so every visibility and text
            // below must be set again for this item.
            holder = (OrderListAdapter.ViewHolder) convertView.getTag();
        }

        OrderListItem item = getItem(position);
        holder.routeView.setStartText(placeManager.getDisplayName(item.startPlaceCode)).setEndText(
                placeManager.getDisplayName(item.endPlaceCode));
        holder.nameView.setText(item.contactName);
        holder.avatarView.loadRoundAvatar(ServerUrls.toFileUrl(item.avatarPath));
        holder.dateView.setText(TimeUtils.getYMDFormat(item.createTime));
        // This list builds the cargo summary from cargo type, weight and volume through
        // joinSummary. OrderListAdapter uses truck length, weight and volume instead.
        String goodsInfo = CargoTextFormatter.joinSummary(
                item.cargoType + "", 0, item.cargoWeight, item.cargoVolume, "");
        holder.cargoInfoView.setText(goodsInfo);

        holder.callView.setTag(position);
        holder.callView.setOnClickListener(this);

        // Pay is hidden first because a recycled row may have shown it. It becomes visible again
        // below only when payAction > 0.
        holder.payView.setVisibility(View.GONE);

        // In this list the comment button is always shown. OrderListAdapter instead shows it only
        // when commentAction > 0.
        holder.cmtView.setVisibility(View.VISIBLE);
        holder.cmtView.setTag(position);
        holder.cmtView.setOnClickListener(this);

        holder.nextStatusView.setTag(position);
        holder.nextStatusView.setOnClickListener(this);

        // All three conditions must hold: a waybill, plus non-empty current and next status texts.
        // Example: hasWaybill true with an empty nextStatusText takes the else branch and shows
        // the saved default label.
        if (item.hasWaybill && !TextUtils.isEmpty(item.waybillStatusText) && !TextUtils.isEmpty(item.nextStatusText)) {
            holder.statusView.setText(item.waybillStatusText);
            holder.statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorThirdary));
            holder.nextStatusView.setText(item.nextStatusText);
            holder.nextStatusView.setVisibility(View.VISIBLE);
            // Example: waybillStatus 90 with hasReceipt false keeps the waybill status label but
            // hides the next-status button. So does waybillStatus 60 with canUploadReceipt false.
            if ((item.waybillStatus == 60 && !item.canUploadReceipt) ||
                (item.waybillStatus == 90 && !item.hasReceipt)) {
                holder.nextStatusView.setVisibility(View.GONE);
            }
        } else {
            // Restores the text and color captured when the holder was created, undoing any
            // waybill label left by a recycled row.
            holder.statusView.setText((CharSequence) holder.statusView.getTag(R.id.tv_nextStatus));
            holder.statusView.setTextColor((ColorStateList) holder.statusView.getTag(R.id.tv_order_status));
            holder.nextStatusView.setVisibility(View.GONE);
        }

        // The pay listener and tag are wired only here. While payAction <= 0 the pay view stays
        // GONE and gets no click.
        if (item.payAction > 0) {
            holder.payView.setVisibility(View.VISIBLE);
            holder.payView.setTag(position);
            holder.payView.setOnClickListener(this);
        }

        // This list always joins the first two info lines with a space.
        OrderListAdapter.bindRouteLines(OrderListAdapter.TYPE_NORMAL, holder, item.infoLines);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag is the boxed Integer position set in getView, so every view using this listener
        // must be tagged there first.
        int position = (int) v.getTag();
        int id = v.getId();

        if (id == R.id.iv_call) {
            trackCall(getItem(position).orderId, position);
            UiTools.sendToCall(getContext(), getItem(position).telephone);
        } else {
            // The clicked view's id becomes the action value. OrderListFragment.onItemEvent
            // compares that value against R.id constants.
            dispatchItemEvent(id, position, getItem(position));
        }
    }

    /**
     * Records the call tap under the pending-evaluation page name, with the order id and row index
     * sent as strings.
     */
    private void trackCall(long orderId, int index) {
        EventReporter.createEventBuilderWithContext(getContext())
                .page(PendingCmtListActivity.PAGE_NAME)
                .elementId("call")
                .tap()
                .param("order_id", orderId + "")
                .param("index", index + "")
                .track();
    }
}
