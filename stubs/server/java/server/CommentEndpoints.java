package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's comments on the shipper of an order (comment.CommentService, commonbusiness.comment.
 * CommentApi, OrderApi.getPendingCommentList): a paid order of the driver waits for a comment
 * (showCmt 1); it is commented once, with a score of CommentType (1, 3, 5) and tags of that score's
 * group, which is stored on the order (scoreCargo, comment, the tags' words). notcommentinfo names the newest
 * order waiting (none: no orderId), cmtpendinglist lists them newest first, a page older than its cursor after.
 */
final class CommentEndpoints {
    /** Tag groups per score: {score, tag texts}; ids are numbered in order. */
    private static final Object[][] TAGS = {
            {5, new String[] {"货物属实", "装货快", "付款及时"}},
            {3, new String[] {"等待时间长", "沟通一般"}},
            {1, new String[] {"货物不符", "爽约", "压价"}},
    };

    private final OrderEndpoints orders;

    private CommentEndpoints(OrderEndpoints orders) {
        this.orders = orders;
    }

    static JsonArray tagGroups() {
        JsonArray groups = new JsonArray();
        int id = 0;
        for (Object[] g : TAGS) {
            JsonObject group = new JsonObject();
            group.addProperty("score", (Integer) g[0]);
            JsonArray list = new JsonArray();
            for (String text : (String[]) g[1]) {
                JsonObject tag = new JsonObject();
                tag.addProperty("id", ++id);
                tag.addProperty("content", text);
                list.add(tag);
            }
            group.add("tagList", list);
            groups.add(group);
        }
        return groups;
    }

    /** The driver's paid orders not commented yet, newest first. */
    private List<JsonObject> waiting(AppServer.User user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders.orders) {
            if (o.get("driverId").getAsLong() == user.userId && o.get("showCmt").getAsInt() == 1) {
                out.add(o);
            }
        }
        out.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return out;
    }

    private void comment(AppServer.Request r) throws AppServer.Failure {
        AppServer.User user = r.requireUser();
        synchronized (orders) {
            JsonObject o = null;
            for (JsonObject w : waiting(user)) {
                if (w.get("orderId").getAsLong() == r.num("id")) {
                    o = w;
                }
            }
            if (o == null) {
                throw new AppServer.Failure(200, 0, "该订单不能评价");
            }
            JsonObject group = null;
            for (com.google.gson.JsonElement g : tagGroups()) {
                if (g.getAsJsonObject().get("score").getAsLong() == r.num("score")) {
                    group = g.getAsJsonObject();
                }
            }
            if (group == null) {
                throw new AppServer.Failure(200, 0, "请选择评价");
            }
            StringBuilder words = new StringBuilder();
            for (String id : r.str("selectedTags").split(",")) {
                boolean known = id.isEmpty();
                for (com.google.gson.JsonElement t : group.getAsJsonArray("tagList")) {
                    if (t.getAsJsonObject().get("id").getAsString().equals(id.trim())) {
                        known = true;
                        words.append(words.length() > 0 ? "," : "").append(t.getAsJsonObject().get("content").getAsString());
                    }
                }
                if (!known) {
                    throw new AppServer.Failure(200, 0, "评价标签不正确");
                }
            }
            o.addProperty("scoreCargo", r.num("score"));
            o.addProperty("comment", r.str("content"));
            o.addProperty("commentTags", words.toString());
            o.addProperty("showCmt", 0);
        }
    }

    private void notCommented(AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        AppServer.User user = r.requireUser();
        synchronized (orders) {
            List<JsonObject> waiting = waiting(user);
            if (waiting.isEmpty()) {
                return;
            }
            JsonObject o = waiting.get(0);
            reply.addProperty("orderId", o.get("orderId").getAsString());
            reply.add("startCity", o.get("start"));
            reply.add("endCity", o.get("end"));
            reply.addProperty("ton", o.get("weight").getAsString());
            reply.add("cargoName", o.get("cargoName"));
            reply.addProperty("driverName", user.userName);
            reply.addProperty("imageUrl", "");
            reply.add("list", tagGroups());
        }
    }

    private void pending(AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        AppServer.User user = r.requireUser();
        // TimeRangeParam of PendingCmtListActivity: after is the page's upper cursor (older than
        // the last row shown), before its lower bound (0: none)
        long before = r.num("before");
        long after = r.num("after") > 0 ? r.num("after") : Long.MAX_VALUE;
        long count = r.num("count") > 0 ? r.num("count") : 10;
        JsonArray list = new JsonArray();
        int all = 1;
        synchronized (orders) {
            for (JsonObject o : waiting(user)) {
                long t = o.get("createTime").getAsLong();
                if (t > before && t < after) {
                    if (list.size() < count) {
                        list.add(orders.waybill(o));
                    } else {
                        all = 0;
                    }
                }
            }
        }
        reply.add("list", list);
        reply.addProperty("all", all);
    }

    static void register(AppServer server, OrderEndpoints orders) {
        final CommentEndpoints c = new CommentEndpoints(orders);
        server.register("/comment-app/comment/tags", (r, reply) -> reply.add("list", tagGroups()));
        server.register("/comment-app/comment/commentcargo", (r, reply) -> c.comment(r));
        server.register("/comment-app/comment/notcommentinfo", c::notCommented);
        server.register("/ymm-cargoorder-app/order/cmtpendinglist", c::pending);
    }
}
