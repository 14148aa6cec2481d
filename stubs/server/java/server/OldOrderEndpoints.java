package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The older order screens of common.ui (OldAppApi): the signed-in driver's cargo orders of
 * OrderEndpoints in the old order table's form (detail: DealInfoItem's JSON; companyorder: the
 * company order), the driver's evaluation of the consignor (evaluate, once, on a paid order),
 * refund (a transporting order is cancelled), delay (a transporting order gets more time), the
 * carrier's position for an order (from the positions the app uploads, the last one per phone)
 * and the comments on a carrier's deals (his commented orders).
 * Old order types: 5 deposit due, 1 on the way, 4 evaluated, 2 refunded.
 */
final class OldOrderEndpoints {
    private final AppServer server;
    /** The last uploaded position per telephone. */
    private final Map<String, JsonObject> positions = new ConcurrentHashMap<>();

    private OldOrderEndpoints(AppServer server) {
        this.server = server;
    }

    private JsonObject find(AppServer.User user, long orderId) throws AppServer.Failure {
        for (JsonObject o : server.orders.orders) {
            if (o.get("orderId").getAsLong() == orderId && o.get("driverId").getAsLong() == user.userId) {
                return o;
            }
        }
        throw new AppServer.Failure(200, 0, "订单不存在");
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long time(JsonObject position) {
        return position.has("positionTime") ? position.get("positionTime").getAsLong() : 0;
    }

    private static int oldType(JsonObject o) {
        if (o.get("status").getAsInt() == 3) {
            return 2;
        }
        if (o.has("scoreCargo")) {
            return 4;
        }
        return o.get("payStatus").getAsInt() == 0 ? 5 : 1;
    }

    private void detail(AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        AppServer.User user = r.requireUser();
        synchronized (server.orders) {
            JsonObject o = find(user, r.num("orderId"));
            JsonObject d = new JsonObject();
            for (String k : new String[] {"orderId", "start", "end", "weight", "truckLength", "createTime", "cargoName",
                    "cargoTelephone", "driverTelephone"}) {
                d.add(k, o.get(k));
            }
            d.add("updateTime", o.get("createTime"));
            d.addProperty("companyName", text(o, "companyName"));
            d.addProperty("driverName", user.userName);
            d.addProperty("truckNumber", text(user.profile, "truckNumber"));
            d.addProperty("orderNumber", "P" + o.get("orderId").getAsLong());
            d.add("driverFee", o.get("total"));
            d.add("cargoFee", o.get("total"));
            d.addProperty("type", oldType(o));
            int score = o.has("scoreCargo") ? o.get("scoreCargo").getAsInt() : -1;
            d.addProperty("scoreCargo", score);
            d.addProperty("score", Math.max(score, 0));
            d.addProperty("comment", text(o, "comment"));
            d.addProperty("commentCargo", text(o, "comment"));
            reply.add("info", d);
        }
    }

    private void companyOrder(AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        AppServer.User user = r.requireUser();
        synchronized (server.orders) {
            JsonObject o = find(user, r.num("orderId"));
            JsonObject d = new JsonObject();
            for (String k : new String[] {"start", "end", "weight", "truckLength", "driverTelephone", "payStatus"}) {
                d.add(k, o.get(k));
            }
            d.addProperty("companyName", text(o, "companyName"));
            d.add("companyContact", o.get("cargoName"));
            d.add("telephone", o.get("cargoTelephone"));
            d.addProperty("truckName", user.userName);
            d.addProperty("truckNumber", text(user.profile, "truckNumber"));
            d.add("money", o.get("total"));
            d.add("startTime", o.get("createTime"));
            d.addProperty("status", o.has("scoreCargo") ? 3 : o.get("status").getAsInt() == 2 ? 2 : 1);
            if (o.has("scoreCargo")) {
                d.add("evaluateScore", o.get("scoreCargo"));
                d.add("evaluateContent", o.get("comment"));
            }
            reply.add("info", d);
        }
    }

    private void evaluate(AppServer.Request r) throws AppServer.Failure {
        AppServer.User user = r.requireUser();
        synchronized (server.orders) {
            JsonObject o = find(user, r.num("orderId"));
            if (o.get("payStatus").getAsInt() != 1 || o.has("scoreCargo")) {
                throw new AppServer.Failure(200, 0, "该订单不能评价");
            }
            long score = r.num("score");
            if (score < 1 || score > 5) {
                throw new AppServer.Failure(200, 0, "请选择评价");
            }
            o.addProperty("scoreCargo", score);
            o.addProperty("comment", r.str("comment"));
            o.addProperty("showCmt", 0);
        }
    }

    /** A transporting order, refunded (cancelled) or given more time. */
    private void onTheWay(AppServer.Request r, boolean refund) throws AppServer.Failure {
        AppServer.User user = r.requireUser();
        synchronized (server.orders) {
            JsonObject o = find(user, r.num("orderId"));
            if (o.get("status").getAsInt() != 1) {
                throw new AppServer.Failure(200, 0, refund ? "该订单不能退款" : "该订单不能延期");
            }
            if (refund) {
                o.addProperty("status", 3);
            } else {
                o.addProperty("delays", o.has("delays") ? o.get("delays").getAsInt() + 1 : 1);
            }
        }
    }

    private void location(AppServer.Request r, JsonObject reply, boolean precise) throws AppServer.Failure {
        AppServer.User user = r.requireUser();
        JsonObject o;
        synchronized (server.orders) {
            o = find(user, r.num("orderId"));
        }
        JsonObject p = positions.get(text(o, "driverTelephone"));
        JsonObject d = new JsonObject();
        if (p == null) {
            if (precise) {
                throw new AppServer.Failure(200, 0, "暂无车主位置");
            }
            d.addProperty("status", 2);
        } else {
            d.addProperty("status", 0);
            d.add("latitude", p.get("lat"));
            d.add("longitude", p.get("lon"));
            d.addProperty("address", text(p, "address"));
            d.addProperty("title", text(p, "address"));
        }
        d.addProperty("truckNumber", text(user.profile, "truckNumber"));
        reply.add("info", d);
    }

    private void upload(AppServer.Request r, JsonObject reply) {
        JsonElement list = r.body.get("list");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                JsonObject last = positions.get(text(p, "telephone"));
                if (last == null || time(last) <= time(p)) {
                    positions.put(text(p, "telephone"), p);
                }
            }
        }
        reply.addProperty("time", System.currentTimeMillis());
    }

    private void comments(AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        r.requireUser();
        JsonArray list = new JsonArray();
        synchronized (server.orders) {
            for (JsonObject o : server.orders.orders) {
                if (o.get("driverId").getAsLong() == r.num("userId") && o.has("scoreCargo")) {
                    JsonObject d = new JsonObject();
                    d.addProperty("id", o.get("orderId").getAsString());
                    for (String k : new String[] {"start", "end", "cargoName", "weight"}) {
                        d.add(k, o.get(k));
                    }
                    d.add("capacity", o.get("truckLength"));
                    d.add("type", o.get("status"));
                    d.add("updateTime", o.get("createTime"));
                    d.add("score", o.get("scoreCargo"));
                    d.add("comment", o.get("comment"));
                    list.add(d);
                }
            }
        }
        reply.add("list", list);
    }

    static void register(AppServer server) {
        final OldOrderEndpoints endpoints = new OldOrderEndpoints(server);
        server.register("/logistics/order/detail", endpoints::detail);
        server.register("/logistics/order/companyorder", endpoints::companyOrder);
        server.register("/logistics/order/evaluate", (r, reply) -> endpoints.evaluate(r));
        server.register("/logistics/order/refund", (r, reply) -> endpoints.onTheWay(r, true));
        server.register("/logistics/order/delay", (r, reply) -> endpoints.onTheWay(r, false));
        server.register("/logistics/order/recentlocation", (r, reply) -> endpoints.location(r, reply, false));
        server.register("/logistics/order/preciselocation", (r, reply) -> endpoints.location(r, reply, true));
        server.register("/logistics/user/comments", endpoints::comments);
        // the app's position upload (LocUploadOkService): the last position kept per phone
        server.register("/positionservice/pos/v2/postposlist", endpoints::upload);
    }
}
