package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Stands in for the traffic-violation site of the older violation query (carrier.ui.
 * CheckTrafficViolationWithCityDataActivity, CheckTrafficViolationActivity; GET /tool/illegal/):
 * <ul>
 * <li>act=img {carorg}: a new image code, {cookie, img: the code as a PNG in Base64}.</li>
 * <li>act=query {lsprefix, lsnum, frameno, engineno, cookie, imgcode}: the violations the traffic
 * police recorded for the plate ({@link AppServer#recordViolation}), {list: [{time, address, content,
 * price, score}]}, when the frame and engine numbers typed end the vehicle's and the image code, where
 * one was fetched, is the cookie's; otherwise {msg}.</li>
 * </ul>
 */
final class ViolationEndpoints {
    /** The vehicles the police know, by plate: {engineNo, frameNo, violations}. */
    final Map<String, JsonObject> vehicles = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    private ViolationEndpoints() {
    }

    /** A violation of the vehicle with this plate and these numbers. */
    synchronized void record(String plate, String engineNo, String frameNo, JsonObject violation) {
        JsonObject vehicle = vehicles.computeIfAbsent(plate, p -> new JsonObject());
        vehicle.addProperty("engineNo", engineNo);
        vehicle.addProperty("frameNo", frameNo);
        if (!vehicle.has("violations")) {
            vehicle.add("violations", new JsonArray());
        }
        vehicle.getAsJsonArray("violations").add(violation);
    }

    private static boolean ends(String number, String typed) {
        return typed == null || typed.isEmpty() || number.endsWith(typed.toUpperCase());
    }

    private synchronized void illegal(AppServer.Request r) {
        Map<String, String> p = r.query();
        JsonObject reply = new JsonObject();
        if ("img".equals(p.get("act"))) {
            String cookie = "c" + codes.size() + ThreadLocalRandom.current().nextInt(100000, 1000000);
            String code = String.valueOf(ThreadLocalRandom.current().nextInt(1000, 10000));
            codes.put(cookie, code);
            reply.addProperty("cookie", cookie);
            reply.addProperty("img", AccountEndpoints.image(code));
        } else {
            JsonObject vehicle = vehicles.get(p.get("lsprefix") + p.get("lsnum"));
            if (p.containsKey("cookie") && !String.valueOf(p.get("imgcode")).equals(codes.remove(p.get("cookie")))) {
                reply.addProperty("msg", "验证码错误");
            } else if (vehicle == null || !ends(vehicle.get("frameNo").getAsString(), p.get("frameno"))
                    || !ends(vehicle.get("engineNo").getAsString(), p.get("engineno"))) {
                reply.addProperty("msg", "车辆信息不符");
            } else {
                List<JsonObject> list = new ArrayList<>();
                for (com.google.gson.JsonElement v : vehicle.getAsJsonArray("violations")) {
                    list.add(v.getAsJsonObject());
                }
                reply.add("list", AppServer.array(list));
            }
        }
        r.replyHeaders.put("Content-Type", "application/json;charset=UTF-8");
        r.rawReply = reply.toString();
    }

    static ViolationEndpoints register(AppServer server) {
        ViolationEndpoints v = new ViolationEndpoints();
        server.register("/tool/illegal/", (r, reply) -> v.illegal(r));
        return v;
    }
}
