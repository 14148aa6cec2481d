/*
 * Holds no state of its own: each endpoint rebuilds a group's list from the user's inbox, or from
 * the server's announcements for group 2, in reverse order while holding that list's lock. Paging
 * keeps ids below lastId, where a missing or zero lastId means all of them, up to 20 per page.
 * unreadCount is simply the group's size, because read marks are not stored here.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's inbox (com.lorvonix.lib.inbox MessageService): messages the server posted to
 * the user (waybill group: order placed, deposit paid; chat group: messages of other users,
 * ImEndpoints) and the announcements to everyone (broadcast group). groups gives each group with its newest message and count of messages (read marks are the
 * app's own, Bookmark); messages gives a group's messages older than lastId, newest first, 20 a page;
 * newsCount counts them all.
 */
final class InboxEndpoints {
    static final int WAYBILLS = 1;
    static final int ANNOUNCEMENTS = 2;
    static final int CHATS = 3;
    private static final String[] NAMES = {"", "运单消息", "系统公告", "聊天消息"};
    private static final int PAGE = 20;

    private InboxEndpoints() {
    }

    /** The user's messages of the group, newest first. */
    private static List<JsonObject> messages(AppServer server, AppServer.User user, int group) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> source = group == ANNOUNCEMENTS ? server.announcements() : user.inbox;
        synchronized (source) {
            for (JsonObject m : source) {
                if (m.get("group").getAsInt() == group) {
                    out.add(0, m);
                }
            }
        }
        return out;
    }

    static void register(final AppServer server) {
        server.register("/ymm-message-app/inbox/groups", (r, reply) -> {
            AppServer.User user = r.requireUser();
            JsonArray groups = new JsonArray();
            for (int group = WAYBILLS; group <= CHATS; group++) {
                List<JsonObject> list = messages(server, user, group);
                JsonObject g = new JsonObject();
                g.addProperty("group", group);
                g.addProperty("groupName", NAMES[group]);
                g.addProperty("latestMessage", list.isEmpty() ? "" : list.get(0).get("title").getAsString());
                g.addProperty("timestamp", list.isEmpty() ? 0 : list.get(0).get("timestamp").getAsLong());
                g.addProperty("unreadCount", list.size());
                g.addProperty("broadcast", group == ANNOUNCEMENTS);
                groups.add(g);
            }
            reply.add("groupList", groups);
        });
        server.register("/ymm-message-app/inbox/messages", (r, reply) -> {
            AppServer.User user = r.requireUser();
            long lastId = r.num("lastId") > 0 ? r.num("lastId") : Long.MAX_VALUE;
            JsonArray page = new JsonArray();
            for (JsonObject m : messages(server, user, (int) r.num("group"))) {
                if (m.get("messageId").getAsLong() < lastId && page.size() < PAGE) {
                    page.add(m);
                }
            }
            reply.add("messageList", page);
        });
        server.register("/ymm-message-app/inbox/newsCount", (r, reply) -> {
            AppServer.User user = r.requireUser();
            int count = 0;
            for (int group = WAYBILLS; group <= CHATS; group++) {
                count += messages(server, user, group).size();
            }
            reply.addProperty("newsCount", count);
        });
    }
}
