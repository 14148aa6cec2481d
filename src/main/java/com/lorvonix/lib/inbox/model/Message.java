/*
 * Shared by groups and single messages, so either kind of row can report its group and read state.
 */
package com.lorvonix.lib.inbox.model;

/** A row of the inbox: a message group or a single message. */
public interface Message {
    int getGroup();

    boolean isRead();
}
