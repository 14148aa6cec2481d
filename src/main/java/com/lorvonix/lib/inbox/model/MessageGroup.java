/*
 * Holds one inbox group as it was received, and derives the unread count it shows from Bookmark's
 * local read count.
 */
package com.lorvonix.lib.inbox.model;

import com.lorvonix.lib.inbox.Bookmark;

/** A group of messages as the overview shows it; unread counts leave out what was read here. */
public class MessageGroup implements Message {

    private int group;
    private String groupName;
    private String latestMessage;
    private long timestamp;
    private int unreadCount;
    private boolean broadcast;

    @Override
    public int getGroup() {
        return group;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getLatestMessage() {
        return latestMessage;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** Broadcast groups (announcements) rather than waybill messages. */
    public boolean isBroadcastGroup() {
        return broadcast;
    }

    public int getUnreadCount() {
        // Example: a count of 5 with 3 read here gives 2, while 7 read gives 0, never a negative
        // number.
        return Math.max(0, unreadCount - Bookmark.getReadMsgCount(group));
    }

    @Override
    public boolean isRead() {
        // Read means nothing is left unread by that adjusted count.
        return getUnreadCount() == 0;
    }
}
