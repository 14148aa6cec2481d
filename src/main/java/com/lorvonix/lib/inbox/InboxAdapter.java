/*
 * Adapter for a mixed inbox list. MessageGroup rows get an InboxGroupHolder, and every other
 * Message gets an InboxMessageHolder. Message holders report clicks back to this adapter, which
 * then sets the read flag on that item in mData.
 */
package com.lorvonix.lib.inbox;

import android.view.ViewGroup;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewHolder;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.inbox.model.Message;
import com.lorvonix.lib.inbox.model.MessageGroup;
import com.lorvonix.lib.inbox.model.MessageItem;

/**
 * 站内信消息列表Adapter
 */
public class InboxAdapter extends RecyclerViewAdapter<Message> implements InboxMessageHolder.ItemClickListener {

    private static final int TYPE_BRIEF = 0;
    private static final int TYPE_GROUP = 1;

    @Override
    public int getItemViewType(int position) {
        // The view type follows the runtime class. For example, a MessageGroup at this position
        // gives TYPE_GROUP (1), and any other Message gives TYPE_BRIEF (0).
        Message message = mData.get(position);
        return message instanceof MessageGroup ? TYPE_GROUP : TYPE_BRIEF;
    }

    @Override
    public RecyclerViewHolder<Message> onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder;
        if (viewType == TYPE_GROUP) {
            holder = new InboxGroupHolder(parent);
        } else {
            // Only message rows get this adapter as their click listener; group holders handle
            // their own clicks.
            holder = new InboxMessageHolder(parent);
            ((InboxMessageHolder) holder).setItemClickListener(this);
        }
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(final RecyclerViewHolder<Message> holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Marks the clicked MessageItem of the list as read; the other rows keep their state.
     */
    @Override
    public void onItemClick(final Message message) {
        if (CollectionUtil.isNotEmpty(mData)) {
            for (Message item : mData) {
                // Matching is by reference rather than equals, so only the exact instance passed
                // by the holder is flagged. No change notification is sent here.
                if (item == message && item instanceof MessageItem) {
                    ((MessageItem) item).setRead(true);
                }
            }
        }
    }
}
