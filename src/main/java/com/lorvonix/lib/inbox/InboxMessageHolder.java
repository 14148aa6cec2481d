/*
 * Binds one inbox message to a row showing title, content and a month-day hour:minute time, and
 * dims the row once the message is read. A tap first tells the listener, if one is set, then turns
 * the message's link into an Intent through Router and starts it when Router returns one. setData
 * must run before a tap does anything, because onClick returns while data is null.
 */
package com.lorvonix.lib.inbox;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewHolder;
import com.lorvonix.lib.inbox.model.Message;
import com.lorvonix.lib.inbox.model.MessageItem;
import com.lorvonix.lib.scheme.Router;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Row of one message; a tap reports it and opens its link. */
public class InboxMessageHolder extends RecyclerViewHolder<Message> implements View.OnClickListener {

    public interface ItemClickListener {
        void onItemClick(Message message);
    }

    private MessageItem data;
    private ItemClickListener itemClickListener;
    private final TextView titleView;
    private final TextView textView;
    private final TextView timeView;

    public InboxMessageHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inbox_message, parent, false));
        titleView = (TextView) itemView.findViewById(R.id.title);
        textView = (TextView) itemView.findViewById(R.id.text);
        timeView = (TextView) itemView.findViewById(R.id.time);
        itemView.setOnClickListener(this);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void setData(Message item) {
        // The holder takes only MessageItem rows; passing a MessageGroup throws
        // ClassCastException.
        data = (MessageItem) item;
        titleView.setText(data.getTitle());
        textView.setText(data.getContent());
        // A new formatter is made on every bind; the pattern prints a value such as 03-07 14:05 in
        // the device's default time zone.
        timeView.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(data.getTimestamp()));
        // Read messages are drawn at 60% opacity and unread ones at full.
        itemView.setAlpha(data.isRead() ? 0.6f : 1f);
    }

    @Override
    public Message getData() {
        return data;
    }

    @Override
    public void onClick(View v) {
        if (data == null) {
            return;
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(data);
        }
        // A null or empty link opens nothing, but the listener has still been told.
        if (!TextUtils.isEmpty(data.getLink())) {
            Intent intent = Router.route(v.getContext(), Uri.parse(data.getLink()));
            if (intent != null) {
                v.getContext().startActivity(intent);
            }
        }
    }
}
