/*
 * Renders one tab of the driver's order list, where a fixed status type chosen at construction
 * decides each row's label, color and how info lines are joined. getView inflates or recycles a
 * row, fills the shared fields, then lets waybill data override the label and decides which
 * separator, button holder and buttons appear. The static ViewHolder and bindRouteLines are shared
 * with EvaluateListAdapter. Clicks carry the row position as a view tag. The call icon is tracked
 * and dialed here, and every other button id goes through dispatchItemEvent to the registered item
 * listener.
 */
package com.fentadex.logistics.order.orderlist;

import android.content.Context;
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

import java.util.List;

public class OrderListAdapter extends DataListAdapter<OrderListItem> implements View.OnClickListener {
    /**
     * Join modes for bindRouteLines. TYPE_NORMAL joins the first two info lines with a space, and
     * TYPE_ALTERNATE joins them with a newline.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_ALTERNATE = 1;

    /**
     * Caches a row's child views once per inflated row. EvaluateListAdapter fills the same fields
     * from the same layout, so a field added here needs a lookup in both adapters.
     */
    public static class ViewHolder {
        public UserAuthAvatarView avatarView;
        public TextView cargoInfoView;
        public ImageView callView;
        public StartEndView routeView;
        public TextView dateView;
        public TextView nameView;
        public TextView statusView;
        public View lineSplitView;
        public TextView payView;
        public TextView cmtView;
        public TextView nextStatusView;
        public View buttonHolderView;
        public TextView line1View;
        public View lineSplit1View;
    }

    /**
     * Set once in the constructor. Values 1, 2 and 3 pick the status label, its color and the line
     * joining in getView. Value 3 also stops waybill status from replacing the label.
     */
    private int orderStatusType;

    private PlaceManager placeManager;

    public OrderListAdapter(Context context, int orderStatusType) {
        super(context);
        this.orderStatusType = orderStatusType;
        placeManager = PlaceManager.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = getInflater().inflate(R.layout.item_order_list, parent, false);
            holder.avatarView = (UserAuthAvatarView) convertView.findViewById(R.id.avatar);
            holder.cargoInfoView = (TextView) convertView.findViewById(R.id.tv_cargo_info);
            holder.callView = (ImageView) convertView.findViewById(R.id.iv_call);
            holder.routeView = (StartEndView) convertView.findViewById(R.id.sev);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.lineSplitView = convertView.findViewById(R.id.line_spilt);
            holder.buttonHolderView = convertView.findViewById(R.id.btn_holder);
            holder.payView = (TextView) convertView.findViewById(R.id.tv_pay);
            holder.cmtView = (TextView) convertView.findViewById(R.id.tv_cmt);
            holder.nextStatusView = (TextView) convertView.findViewById(R.id.tv_nextStatus);
            holder.line1View = (TextView) convertView.findViewById(R.id.tv_line1);
            holder.lineSplit1View = convertView.findViewById(R.id.line_spilt1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderListItem item = getItem(position);
        holder.routeView.setStartText(placeManager.getSpacedName(item.startPlaceCode)).setEndText(
                placeManager.getSpacedName(item.endPlaceCode));
        holder.nameView.setText(item.contactName);
        holder.avatarView.loadRoundAvatar(ServerUrls.toFileUrl(item.avatarPath));
        holder.dateView.setText(TimeUtils.getYMDFormat(item.createTime));
        holder.cargoInfoView.setText(CargoTextFormatter.buildDimensionSummary(item.truckLength, item.cargoWeight, item.cargoVolume));

        // Each clickable view stores its row position so that onClick can fetch the item without
        // the holder.
        holder.callView.setTag(position);
        holder.callView.setOnClickListener(this);

        holder.payView.setTag(position);
        holder.payView.setOnClickListener(this);

        holder.cmtView.setTag(position);
        holder.cmtView.setOnClickListener(this);

        holder.nextStatusView.setTag(position);
        holder.nextStatusView.setOnClickListener(this);

        List<String> linkInfoList = item.infoLines;

        // Cases 1 and 2 share the primary color and space joining, while case 3 uses the tertiary
        // color and newline joining. Other values set neither the label nor the info lines.
        switch (orderStatusType) {
            case 1:
                holder.statusView.setText("运输中");
                holder.statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                bindRouteLines(TYPE_NORMAL, holder, linkInfoList);
                break;
            case 2:
                holder.statusView.setText("已完成");
                holder.statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                bindRouteLines(TYPE_NORMAL, holder, linkInfoList);
                break;
            case 3:
                holder.statusView.setText("已取消");
                holder.statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorThirdary));
                bindRouteLines(TYPE_ALTERNATE, holder, linkInfoList);
                break;
        }

        // Reset first so a recycled row never keeps a next-status button from an earlier item.
        holder.nextStatusView.setVisibility(View.GONE);
        // Waybill text overrides the tab label only outside type 3, and only when both status
        // texts are present. Example: type 1 with a waybill and both texts set shows
        // waybillStatusText in the tertiary color.
        if (item.hasWaybill && orderStatusType != 3 &&
            !TextUtils.isEmpty(item.waybillStatusText) && !TextUtils.isEmpty(item.nextStatusText)) {
            holder.statusView.setText(item.waybillStatusText);
            holder.statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorThirdary));
            holder.nextStatusView.setText(item.nextStatusText);
            holder.nextStatusView.setVisibility(View.VISIBLE);
            // waybillStatus 60 without canUploadReceipt, or 90 without hasReceipt, keeps the
            // waybill label but hides the next-status button.
            if ((item.waybillStatus == 60 && !item.canUploadReceipt) ||
                (item.waybillStatus == 90 && !item.hasReceipt)) {
                holder.nextStatusView.setVisibility(View.GONE);
            }
        }

        // The separator appears when the row has a pay or comment action or at least one info
        // line. Example: both actions 0 and infoLines ["x"] still shows it.
        if (item.payAction > 0 || item.commentAction > 0 || (linkInfoList != null && linkInfoList.size() > 0)) {
            holder.lineSplitView.setVisibility(View.VISIBLE);
        } else {
            holder.lineSplitView.setVisibility(View.GONE);
        }

        if (item.payAction > 0 || item.commentAction > 0) { // 存在支付或者评价动作
            // Each button's visibility follows its own action flag, so an item with only
            // commentAction > 0 shows the holder with just the comment button.
            holder.buttonHolderView.setVisibility(View.VISIBLE);
            holder.payView.setVisibility(item.payAction > 0 ? View.VISIBLE : View.GONE);
            holder.cmtView.setVisibility(item.commentAction > 0 ? View.VISIBLE : View.GONE);
        } else {
            // With a waybill but no actions, the holder stays visible so the next-status button
            // can show. Both checks below resolve to GONE here, since both actions are <= 0.
            if (item.hasWaybill) {
                holder.buttonHolderView.setVisibility(View.VISIBLE);
                holder.payView.setVisibility(item.payAction > 0 ? View.VISIBLE : View.GONE);
                holder.cmtView.setVisibility(item.commentAction > 0 ? View.VISIBLE : View.GONE);
            } else {
                holder.buttonHolderView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Shows the first info line, joined with the second when there is one. Any further entries are
     * ignored. Example: ["A","B","C"] gives "A B" for TYPE_NORMAL and "A\nB" for TYPE_ALTERNATE. A
     * null or empty list hides both the text and its separator.
     */
    public static void bindRouteLines(int type, ViewHolder holder, List<String> linkInfoList) {
        if (linkInfoList != null && linkInfoList.size() > 0) {
            holder.line1View.setVisibility(View.VISIBLE);
            holder.lineSplit1View.setVisibility(View.VISIBLE);
            String content = linkInfoList.get(0);
            if (linkInfoList.size() > 1) {
                // Any type other than TYPE_NORMAL, not only TYPE_ALTERNATE, joins with a newline.
                content = content.concat(type == TYPE_NORMAL ? " " : "\n").concat(linkInfoList.get(1));
            }
            holder.line1View.setText(content);
        } else {
            holder.line1View.setVisibility(View.GONE);
            holder.lineSplit1View.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The position comes from the Integer tag set in getView, so any view routed here must
        // have been tagged there.
        int position = (int) v.getTag();
        int id = v.getId();

        if (id == R.id.iv_call) {
            trackCall(getItem(position).orderId, position);
            UiTools.sendToCall(getContext(), getItem(position).telephone);
        } else {
            // The view id is passed on as the action, which the listener set through
            // setItemListener compares with R.id.tv_cmt, tv_pay or tv_nextStatus.
            dispatchItemEvent(id, position, getItem(position));
        }
    }

    /**
     * Records the call tap on MyOrderListActivity's page, with the order id and row index as
     * string parameters.
     */
    private void trackCall(long orderId, int index) {
        EventReporter.createEventBuilderWithContext(getContext())
                .page(MyOrderListActivity.PAGE_NAME)
                .elementId("call")
                .tap()
                .param("order_id", orderId + "")
                .param("index", index + "")
                .track();
    }
}
