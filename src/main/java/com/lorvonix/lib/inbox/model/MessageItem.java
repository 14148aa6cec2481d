/*
 * Holds one message of a group; only its group and its read flag have setters, and the rest is
 * read-only.
 */
package com.lorvonix.lib.inbox.model;

/** One message of a group. */
public class MessageItem implements Message {

    private long messageId;
    private int group;
    private String title;
    private String content;
    private long timestamp;
    private String link;
    private boolean read;

    public long getMessageId() {
        return messageId;
    }

    @Override
    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** In-app link opened when the message is tapped; may be empty. */
    public String getLink() {
        return link;
    }

    @Override
    public boolean isRead() {
        return read;
    }

    /**
     * Changing read also changes how InboxMessageHolder draws the row the next time it binds:
     * dimmed when true.
     */
    public void setRead(boolean read) {
        this.read = read;
    }
}
