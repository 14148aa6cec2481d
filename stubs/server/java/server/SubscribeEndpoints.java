package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Route subscriptions of the signed-in user (subscribe.SubscribeRepository's paths): added one by
 * one or in a batch, cancelled, push switched per line and for the user; cargo counts per line are
 * the cargoes of the line updated since the line was last looked at (updatequerytime); recommended
 * lines are the routes with the most cargo that the user has not subscribed. Also the personal
 * centre's summary (ymm-info-app/person/driverdetail).
 */
final class SubscribeEndpoints {
    private final AppServer server;
    private final CargoEndpoints cargo;
    private long ids = 500;

    private SubscribeEndpoints(AppServer server, CargoEndpoints cargo) {
        this.server = server;
        this.cargo = cargo;
    }

    private synchronized void add(AppServer.User user, long start, long end) throws AppServer.Failure {
        if (start <= 0 || end < 0) {
            throw new AppServer.Failure(200, 0, "请选择出发地和目的地");
        }
        for (JsonObject s : user.subscriptions) {
            if (s.get("start").getAsLong() == start && s.get("end").getAsLong() == end) {
                throw new AppServer.Failure(200, 0, "已订阅该线路");
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("searchId", ++ids);
        s.addProperty("start", start);
        s.addProperty("end", end);
        s.addProperty("pushSubscribe", 1);
        s.addProperty("queryTime", System.currentTimeMillis());
        user.subscriptions.add(s);
    }

    private static JsonObject find(AppServer.User user, long id) throws AppServer.Failure {
        for (JsonObject s : user.subscriptions) {
            if (s.get("searchId").getAsLong() == id) {
                return s;
            }
        }
        throw new AppServer.Failure(200, 0, "订阅线路不存在");
    }

    private JsonObject counts(AppServer.User user) {
        JsonObject map = new JsonObject();
        for (JsonObject s : new ArrayList<>(user.subscriptions)) {
            JsonObject q = new JsonObject();
            q.add("start", s.get("start"));
            q.add("end", s.get("end"));
            long since = s.get("queryTime").getAsLong();
            int count = 0;
            for (JsonObject c : cargo.match(new AppServer.Request("", q, null, user))) {
                if (c.get("updateTime").getAsLong() > since) {
                    count++;
                }
            }
            JsonObject n = new JsonObject();
            n.addProperty("count", count);
            n.addProperty("nearbyHint", "");
            map.add(s.get("searchId").getAsString(), n);
        }
        return map;
    }

    static void register(final AppServer server, final CargoEndpoints cargo) {
        final SubscribeEndpoints sub = new SubscribeEndpoints(server, cargo);
        server.register("/logistics/subscribe/add", (r, reply) -> sub.add(r.requireUser(), r.num("start"), r.num("end")));
        server.register("/cargo-notify-app/subscribe/addbatch", (r, reply) -> {
            AppServer.User user = r.requireUser();
            JsonElement ends = r.body.get("end");
            if (ends == null || !ends.isJsonArray()) {
                throw new AppServer.Failure(200, 0, "请选择目的地");
            }
            for (JsonElement end : (JsonArray) ends) {
                sub.add(user, r.num("start"), end.getAsLong());
            }
        });
        server.register("/logistics/subscribe/cancel", (r, reply) -> {
            AppServer.User user = r.requireUser();
            user.subscriptions.remove(find(user, r.num("id")));
        });
        server.register("/cargo-notify-app/subscribe/updatequerytime", (r, reply) ->
                find(r.requireUser(), r.num("id")).addProperty("queryTime", System.currentTimeMillis()));
        server.register("/logistics/subscribe/pushtrigger", (r, reply) ->
                find(r.requireUser(), r.num("id")).addProperty("pushSubscribe", r.num("type") == 1 ? 1 : 0));
        server.register("/logistics/user/setsubpushconfig", (r, reply) ->
                r.requireUser().config.addProperty("pushSubscribe", r.num("type") == 1 ? 1 : 0));
        server.register("/cargo-notify-app/subscribe/subscribelist", (r, reply) -> {
            JsonArray list = new JsonArray();
            for (JsonObject s : new ArrayList<>(r.requireUser().subscriptions)) {
                JsonObject item = s.deepCopy();
                item.remove("queryTime");
                list.add(item);
            }
            reply.add("list", list);
        });
        AppServer.Endpoint counts = (r, reply) -> reply.add("countMap", sub.counts(r.requireUser()));
        server.register("/cargo-notify-app/subscribe/getcargocount", counts);
        server.register("/cargo-notify-app/subscribe/getCargoCountWithNearby", counts);
        server.register("/ymm-info-app/subscribe/recommend", (r, reply) -> {
            AppServer.User user = r.requireUser();
            Map<String, Integer> routes = new LinkedHashMap<>();
            for (JsonObject c : cargo.match(new AppServer.Request("", new JsonObject(), null, user))) {
                routes.merge(c.get("start").getAsLong() + ">" + c.get("end").getAsLong(), 1, Integer::sum);
            }
            for (JsonObject s : new ArrayList<>(user.subscriptions)) {
                routes.remove(s.get("start").getAsLong() + ">" + s.get("end").getAsLong());
            }
            List<Map.Entry<String, Integer>> top = new ArrayList<>(routes.entrySet());
            top.sort((a, b) -> b.getValue() - a.getValue());
            JsonArray lines = new JsonArray();
            for (Map.Entry<String, Integer> e : top.subList(0, Math.min(3, top.size()))) {
                JsonObject line = new JsonObject();
                line.addProperty("start", Long.parseLong(e.getKey().substring(0, e.getKey().indexOf('>'))));
                line.addProperty("end", Long.parseLong(e.getKey().substring(e.getKey().indexOf('>') + 1)));
                lines.add(line);
            }
            reply.add("lines", lines);
        });
        // personal centre summary: balance (fen), orders to carry, points, coupons of the user
        server.register("/ymm-info-app/person/driverdetail", (r, reply) -> {
            AppServer.User user = r.requireUser();
            JsonObject info = new JsonObject();
            info.addProperty("accountBalance", user.balance);
            info.addProperty("transportTotalCount", 0);
            info.addProperty("totalPoints", user.points);
            info.addProperty("couponCount", PayEndpoints.unusedCoupons(user));
            reply.add("info", info);
        });
    }
}
