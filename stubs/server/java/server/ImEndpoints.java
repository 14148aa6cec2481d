/*
 * Keeps every chat message in one in-memory list that is never trimmed here; send and history both
 * lock this object, so appending and scanning never overlap. A send is refused unless fromUid is
 * the signed-in user, and then it appends the record and posts the content to the receiver's chat
 * group. History returns messages in either direction between the two names, newer than the given
 * time, and a non-numeric timestamp counts as 0.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * IM accounts and chat history (com.lorvonix.lib.im.api.ChatApi): every account of this server has
 * an IM account (name "im" + userId, a password made once); getInstantMsg says whether a user can be
 * chatted with; sendMsgCenter keeps a message from the signed-in user to another user and posts it
 * into that user's inbox (chat group); getChatMessage gives the messages between two IM users after a
 * time, oldest first.
 */
final class ImEndpoints {
    private final AppServer server;
    private final List<JsonObject> chats = new ArrayList<>();

    private ImEndpoints(AppServer server) {
        this.server = server;
    }

    private static String imName(AppServer.User user) {
        return "im" + user.userId;
    }

    private AppServer.User known(long userId) throws AppServer.Failure {
        AppServer.User user = server.userById(userId);
        if (user == null) {
            throw new AppServer.Failure(200, 0, "用户不存在");
        }
        return user;
    }

    private synchronized void send(AppServer.Request r) throws AppServer.Failure {
        AppServer.User from = r.requireUser();
        if (r.num("fromUid") != from.userId) {
            throw new AppServer.Failure(200, 0, "发送人不正确");
        }
        AppServer.User to = known(r.num("toUid"));
        if (r.str("content").isEmpty()) {
            throw new AppServer.Failure(200, 0, "消息内容为空");
        }
        JsonObject m = new JsonObject();
        m.addProperty("from", imName(from));
        m.addProperty("to", imName(to));
        m.addProperty("type", r.str("type").isEmpty() ? "txt" : r.str("type"));
        m.addProperty("msgId", server.newToken());
        m.addProperty("msgContent", r.str("content"));
        m.addProperty("timestamp", System.currentTimeMillis());
        m.addProperty("url", r.str("hyperLink"));
        // the fields ChatApi.transferData reads of every record: a plain text is no goods message
        m.addProperty("is_goods_message", "0");
        for (String none : new String[] {"route", "goods", "filename", "addr"}) {
            m.addProperty(none, "");
        }
        m.addProperty("length", 0);
        m.addProperty("lat", 0);
        m.addProperty("lng", 0);
        chats.add(m);
        server.post(to, InboxEndpoints.CHATS, from.userName.isEmpty() ? from.telephone : from.userName, r.str("content"));
    }

    private synchronized void history(AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        r.requireUser();
        long after = r.str("timestamp").matches("\\d+") ? Long.parseLong(r.str("timestamp")) : 0;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : chats) {
            String from = m.get("from").getAsString();
            String to = m.get("to").getAsString();
            if (m.get("timestamp").getAsLong() > after
                    && (from.equals(r.str("from")) && to.equals(r.str("to")) || from.equals(r.str("to")) && to.equals(r.str("from")))) {
                out.add(m);
            }
        }
        reply.add("chatMessageDtoList", AppServer.array(out));
    }

    static void register(final AppServer server) {
        final ImEndpoints e = new ImEndpoints(server);
        server.register("/ymm-basicbusiness-app/im/queryByUid", (r, reply) -> {
            r.requireUser();
            AppServer.User user = e.known(r.num("uid"));
            synchronized (user) {
                if (!user.profile.has("imPwd")) {
                    user.profile.addProperty("imPwd", server.newToken());
                }
            }
            reply.addProperty("imUsername", imName(user));
            reply.add("imPwd", user.profile.get("imPwd"));
        });
        server.register("/ymm-cargoorder-app/instantMsg/getInstantMsg", (r, reply) -> {
            r.requireUser();
            AppServer.User user = server.userById(r.num("userId"));
            reply.addProperty("instantMsgFlag", user != null);
            reply.addProperty("imEnable", user != null);
            if (user == null) {
                reply.addProperty("imDisableReason", "对方未开通聊天");
            } else {
                reply.addProperty("imUsername", imName(user));
                reply.addProperty("userName", user.userName);
                reply.addProperty("avatar", "");
            }
        });
        server.register("/ymm-basicbusiness-app/im/sendMsgCenter", (r, reply) -> e.send(r));
        server.register("/ymm-basicbusiness-app/im/getChatMessage", e::history);
    }
}
