/*
 * The row view for one message group. It binds the group's icon, name, latest message, time and
 * unread badge from a MessageGroup. On click it opens InboxActivity for that group and reports a
 * tap event. The data field holds the last bound item and is what getData and the click handler
 * use.
 */
package com.lorvonix.lib.inbox;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewHolder;
import com.lorvonix.lib.commonbusiness.ymmbase.report.ReporterAdapter;
import com.lorvonix.lib.inbox.model.Message;
import com.lorvonix.lib.inbox.model.MessageGroup;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import util.ParamMap;

public class InboxGroupHolder extends RecyclerViewHolder<Message> implements View.OnClickListener {
    private MessageGroup data;

    private ImageView imageView;
    private TextView titleView;
    private TextView textView;
    private TextView timeView;
    private TextView badgeView;

    public InboxGroupHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inbox_group, parent, false));
    }

    public InboxGroupHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.image);
        titleView = (TextView) itemView.findViewById(R.id.title);
        textView = (TextView) itemView.findViewById(R.id.text);
        timeView = (TextView) itemView.findViewById(R.id.time);
        badgeView = (TextView) itemView.findViewById(R.id.badge);
        itemView.setOnClickListener(this);
    }

    @Override
    public void setData(Message item) {
        // Any Message that is not a MessageGroup throws ClassCastException here, so only group
        // items may be bound to this holder.
        data = (MessageGroup) item;
        // Broadcast groups get the advert icon; every other group gets the waybill icon.
        imageView.setImageResource(data.isBroadcastGroup() ? R.mipmap.icon_message_advert : R.mipmap.icon_message_waybill);
        titleView.setText(data.getGroupName());
        textView.setText(data.getLatestMessage());
        // The badge is shown only for unread groups, with the unread count formatted by
        // InboxStyle. It must be hidden explicitly because holders are recycled.
        if (data.isRead()) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(new InboxStyle().formatMsgCount(data.getUnreadCount()));
        }
        try {
            // The pattern MM-dd HH:mm gives month-day and 24-hour time in the default locale. If
            // format throws IllegalArgumentException, the recycled view keeps its previous time
            // text.
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            timeView.setText(format.format(data.getTimestamp()));
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public Message getData() {
        return data;
    }

    @Override
    public void onClick(View v) {
        // data stays null until setData runs, so clicks before then are ignored.
        if (data != null) {
            Intent intent = InboxActivity.buildIntent(v.getContext(), data.getGroup(), data.getGroupName());
            if (intent != null) {
                v.getContext().startActivity(intent);
                // The tap is reported after the start call, with the group number sent as
                // group_id.
                reportClick(data);
            }
        }
    }

    private void reportClick(@NonNull MessageGroup messageGroup) {
        Map<String, String> paramMap = new ParamMap<>();
        paramMap.put("group_id", String.valueOf(messageGroup.getGroup()));
        ReporterAdapter.report("inbox", "tap", "group", paramMap);
    }
}
