package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Empty-truck reports of the signed-in driver (emptytruckreport.EmptyTruckService): a report
 * (addemptytruckNew: start city, one {end, price in fen} per destination, empty in emptyTime hours)
 * is stored as one entry per destination, listed back newest first within the asked time window,
 * and deleted by id; the transport records sent after a report (mileage/addtransportrecords) are
 * kept per driver.
 */
final class EmptyTruckEndpoints {
    private final Map<Long, List<JsonObject>> reports = new ConcurrentHashMap<>();
    private final Map<Long, List<JsonObject>> records = new ConcurrentHashMap<>();
    private long ids = 3000;

    private static List<JsonObject> of(Map<Long, List<JsonObject>> map, AppServer.User user) {
        return map.computeIfAbsent(user.userId, k -> new ArrayList<JsonObject>());
    }

    private synchronized void add(AppServer.Request r) throws AppServer.Failure {
        AppServer.User user = r.requireUser();
        JsonElement ends = r.body.get("endNewList");
        if (r.num("start") <= 0 || ends == null || !ends.isJsonArray() || ends.getAsJsonArray().size() == 0) {
            throw new AppServer.Failure(200, 0, "请选择出发地和目的地");
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : ends.getAsJsonArray()) {
            JsonObject t = new JsonObject();
            t.addProperty("id", ++ids);
            t.addProperty("start", r.num("start"));
            t.addProperty("end", e.getAsJsonObject().get("end").getAsLong());
            t.addProperty("price", e.getAsJsonObject().has("price") ? e.getAsJsonObject().get("price").getAsLong() : 0);
            t.addProperty("beginTime", now + r.num("emptyTime") * 3600000L);
            t.addProperty("createTime", now);
            t.addProperty("weight", r.str("weight"));
            of(reports, user).add(0, t);
        }
    }

    private synchronized JsonArray list(AppServer.Request r) throws AppServer.Failure {
        AppServer.User user = r.requireUser();
        long from = Math.min(r.num("before"), r.num("after"));
        long to = Math.max(r.num("before"), r.num("after"));
        long count = r.num("count") > 0 ? r.num("count") : Long.MAX_VALUE;
        JsonArray list = new JsonArray();
        for (JsonObject t : of(reports, user)) {
            long created = t.get("createTime").getAsLong();
            if (created >= from && created <= to && list.size() < count) {
                list.add(t);
            }
        }
        return list;
    }

    private synchronized void delete(AppServer.Request r) throws AppServer.Failure {
        List<JsonObject> mine = of(reports, r.requireUser());
        for (JsonObject t : mine) {
            if (t.get("id").getAsLong() == r.num("id")) {
                mine.remove(t);
                return;
            }
        }
        throw new AppServer.Failure(200, 0, "记录不存在");
    }

    private synchronized void addRecords(AppServer.Request r) throws AppServer.Failure {
        AppServer.User user = r.requireUser();
        JsonElement params = r.body.get("params");
        if (params == null || !params.isJsonArray() || params.getAsJsonArray().size() == 0) {
            throw new AppServer.Failure(200, 0, "没有运输记录");
        }
        for (JsonElement e : params.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            if (!p.has("startPlace") || !p.has("endPlace") || p.get("startPlace").getAsLong() <= 0 || p.get("endPlace").getAsLong() <= 0) {
                throw new AppServer.Failure(200, 0, "请选择出发地和目的地");
            }
        }
        for (JsonElement e : params.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("createTime", System.currentTimeMillis());
            of(records, user).add(p);
        }
    }

    static void register(AppServer server) {
        final EmptyTruckEndpoints trucks = new EmptyTruckEndpoints();
        server.register("/logistics/truck/addemptytruckNew", (r, reply) -> trucks.add(r));
        server.register("/logistics/truck/getemptytrucklist", (r, reply) -> reply.add("list", trucks.list(r)));
        server.register("/logistics/truck/delemptytruck", (r, reply) -> trucks.delete(r));
        server.register("/ymm-map-web/mileage/addtransportrecords", (r, reply) -> trucks.addRecords(r));
    }
}
