/*
 * Keeps in-memory read state for the inbox in static fields, shared across the whole process. It
 * holds the message ids marked read, grouped by group number, the ids of read chats, and an unread
 * count set by callers. Nothing is persisted, so all of it starts empty again in a new process.
 * InboxGroupPresenter calls read() for each loaded message that is not yet read.
 */
package com.lorvonix.lib.inbox;

import android.os.Build;
import android.util.ArraySet;

import com.lorvonix.lib.inbox.model.MessageItem;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import util.ParamMap;

public class Bookmark {
    // 消息已读标记
    private static Map<Integer, Set<Long>> sReadMap = new ParamMap<>();
    /**
     * The value -1 means setUnreadCount has not been called yet.
     */
    private static int sUnreadCount = -1;

    public static void read(MessageItem message) {
        if (message == null) {
            return;
        }
        // Creates the id set for a group when it is first needed. android.util.ArraySet exists
        // only from API 23 (M), so older devices fall back to HashSet.
        if (!sReadMap.containsKey(message.getGroup()) || sReadMap.get(message.getGroup()) == null) {
            Set<Long> ids = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ids = new ArraySet<>();
            } else {
                ids = new HashSet<>();
            }
            sReadMap.put(message.getGroup(), ids);
        }
        sReadMap.get(message.getGroup()).add(message.getMessageId());
    }

    public static void removeFromAll() {
        sReadMap.clear();
    }

    /**
     * Empties the group's set but keeps its key, so getReadMsgCount(group) then returns 0.
     */
    public static void removeFromGroup(int group) {
        if (sReadMap.get(group) != null) {
            sReadMap.get(group).clear();
        }
    }

    public static int getReadMsgCount(int group) {
        return sReadMap.get(group) == null ? 0 : sReadMap.get(group).size();
    }

    public static boolean isRead(MessageItem message) {
        if (message == null) {
            return false;
        } else if (!sReadMap.containsKey(message.getGroup()) || sReadMap.get(message.getGroup()) == null) {
            return false;
        } else {
            return sReadMap.get(message.getGroup()).contains(message.getMessageId());
        }
    }

    public static int getReadMsgCount() {
        int count = 0;
        // Sums the set sizes of every group; cleared or absent groups add 0.
        for (Integer group : sReadMap.keySet()) {
            count += getReadMsgCount(group);
        }
        return count;
    }

    // 已读的聊天
    private static Set<Long> sReadChats = new HashSet<>();

    /** Marks the chat with this user as read. */
    public static void readChat(long otherId) {
        sReadChats.add(otherId);
    }

    public static boolean isChatRead(long otherId) {
        return sReadChats.contains(otherId);
    }

    public static void setUnreadCount(int unreadCount) {
        sUnreadCount = unreadCount;
    }

    public static int getUnreadCount() {
        return sUnreadCount;
    }
}
