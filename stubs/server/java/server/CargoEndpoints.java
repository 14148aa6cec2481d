package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Cargo search (network.services.CargoService): cargoes filtered by start and end place (a
 * province code XX0000 or city code XXXX00 covers the places under it, 0 is anywhere), truck type
 * and length (0 or the app's unset -1: any); newest first, paged by the offset token the last page handed
 * out, or (a request without one) from the cargo updated before updateTime. Starting cargo is generated
 * over the cities of the app's place list.
 */
final class CargoEndpoints {
    static final int PAGE = 5;
    /** The cities of res/raw/place.db. */
    static final int[] CITIES = {110100, 310100, 320100, 320500, 440100, 440300};
    static final String[] CITY_NAMES = {"北京", "上海", "南京", "苏州", "广州", "深圳"};
    static final double[] LENGTHS = {4.2, 6.8, 9.6, 13};

    final List<JsonObject> cargoes = new ArrayList<>();

    private CargoEndpoints() {
        long now = System.currentTimeMillis();
        int id = 0;
        for (int s = 0; s < CITIES.length; s++) {
            for (int e = 0; e < CITIES.length; e++) {
                if (s == e) {
                    continue;
                }
                id++;
                JsonObject c = new JsonObject();
                c.addProperty("messageId", id);
                c.addProperty("userId", 20000 + id % 7);
                c.addProperty("start", CITIES[s]);
                c.addProperty("end", CITIES[e]);
                c.addProperty("type", 1);
                c.addProperty("truckType", 1 + id % 4);
                c.addProperty("truckLength", LENGTHS[id % LENGTHS.length]);
                c.addProperty("truckLengthSet", String.valueOf(LENGTHS[id % LENGTHS.length]));
                c.addProperty("cargoName", id % 2 == 0 ? "建材" : "日用品");
                c.addProperty("cargoType", 1 + id % 2);
                c.addProperty("charges", 0);
                c.addProperty("depositStatus", 0);
                c.addProperty("avatarAuthenticate", 1);
                c.addProperty("licenseAuthenticate", id % 2);
                c.addProperty("consignorTag", 0);
                c.addProperty("landlines", "");
                c.addProperty("picture", "");
                c.addProperty("companyAddress", CITY_NAMES[id % 7 % CITY_NAMES.length] + "物流园" + (id % 7 + 1) + "号");
                c.addProperty("weight", 5 + id % 25);
                c.addProperty("capacity", 10 + id % 40);
                c.addProperty("description", CITY_NAMES[s] + "到" + CITY_NAMES[e] + " 整车 " + (5 + id % 25) + "吨");
                c.addProperty("contact", "货主" + (id % 7 + 1));
                c.addProperty("telephone", String.format("1860000%04d", id % 7 + 1));
                c.addProperty("companyName", "货运部" + (id % 7 + 1));
                c.addProperty("updateTime", now - id * 60000L);
                cargoes.add(c);
            }
        }
        for (JsonObject c : cargoes) {
            int published = 0;
            for (JsonObject o : cargoes) {
                published += o.get("userId").equals(c.get("userId")) ? 1 : 0;
            }
            c.addProperty("messageCount", published);
        }
    }

    static boolean covers(long asked, long place) {
        if (asked == 0) {
            return true;
        }
        if (asked % 10000 == 0) {
            return asked / 10000 == place / 10000;
        }
        if (asked % 100 == 0) {
            return asked / 100 == place / 100;
        }
        return asked == place;
    }

    List<JsonObject> match(AppServer.Request r) {
        long start = r.num("start");
        long end = r.num("end");
        long truckType = r.num("truckType");
        double truckLength = r.body.has("truckLength") ? r.body.get("truckLength").getAsDouble() : 0;
        long before = r.body.has("offset") ? 0 : r.num("updateTime");
        List<JsonObject> out = new ArrayList<>();
        synchronized (cargoes) {
            for (JsonObject c : cargoes) {
                if (covers(start, c.get("start").getAsLong()) && covers(end, c.get("end").getAsLong())
                        && (truckType <= 0 || truckType == c.get("truckType").getAsLong())
                        && (truckLength <= 0 || Math.abs(truckLength - c.get("truckLength").getAsDouble()) < 0.01)
                        && (before <= 0 || c.get("updateTime").getAsLong() < before)) {
                    out.add(c);
                }
            }
        }
        out.sort((a, b) -> Long.compare(b.get("updateTime").getAsLong(), a.get("updateTime").getAsLong()));
        return out;
    }

    /** One page from the offset token, with routes from the same start that have cargo. */
    void page(AppServer.Request r, JsonObject reply) {
        List<JsonObject> all = match(r);
        int from = 0;
        try {
            from = Math.max(0, Integer.parseInt(r.str("offset")));
        } catch (NumberFormatException ignored) {
            // no token: first page
        }
        int to = Math.min(all.size(), from + PAGE);
        reply.add("list", AppServer.array(all.subList(Math.min(from, to), to)));
        reply.addProperty("all", to >= all.size());
        reply.addProperty("offset", String.valueOf(to));
        reply.addProperty("requestId", Long.toHexString(System.nanoTime()));
        Set<String> routes = new LinkedHashSet<>();
        long start = r.num("start");
        long end = r.num("end");
        synchronized (cargoes) {
            for (JsonObject c : cargoes) {
                long e = c.get("end").getAsLong();
                if (routes.size() < 3 && start != 0 && covers(start, c.get("start").getAsLong()) && !covers(end, e)) {
                    routes.add(c.get("start").getAsLong() + ">" + e);
                }
            }
        }
        List<JsonObject> recommended = new ArrayList<>();
        for (String route : routes) {
            String startCode = route.substring(0, route.indexOf('>'));
            String endCode = route.substring(route.indexOf('>') + 1);
            int count = 0;
            synchronized (cargoes) {
                for (JsonObject c : cargoes) {
                    count += (c.get("start").getAsString() + ">" + c.get("end").getAsString()).equals(route) ? 1 : 0;
                }
            }
            // RecommendedRouteHolder shows the cities by name and routes the action (AroundRouteSchemeParser)
            JsonObject d = new JsonObject();
            d.addProperty("startCity", cityName(startCode));
            d.addProperty("endCity", cityName(endCode));
            d.addProperty("extraMsg", count + "条货源");
            d.addProperty("action", "ymm://view/cargoes?start=" + startCode + "&end=" + endCode);
            recommended.add(d);
        }
        reply.add("recommendedRoutes", AppServer.array(recommended));
    }

    /** The name of a city of CITIES, else its code. */
    static String cityName(String code) {
        for (int i = 0; i < CITIES.length; i++) {
            if (String.valueOf(CITIES[i]).equals(code)) {
                return CITY_NAMES[i];
            }
        }
        return code;
    }

    /** The cargo with this message id, or null. */
    JsonObject byId(long messageId) {
        synchronized (cargoes) {
            for (JsonObject c : cargoes) {
                if (c.get("messageId").getAsLong() == messageId) {
                    return c;
                }
            }
        }
        return null;
    }

    static void register(AppServer server) {
        final CargoEndpoints cargo = new CargoEndpoints();
        server.register("/ymm-cargo-search-app/cargo/searchCargosWithRecommends", cargo::page);
        server.register("/ymm-cargo-search-app/cargo/searchnearbyCargos", cargo::page);
        SubscribeEndpoints.register(server, cargo);
        NearbyCountEndpoints.register(server, cargo);
        server.orders = OrderEndpoints.register(server, cargo);
        ComplainEndpoints.register(server, cargo);
        CargoDetailEndpoints.register(server, cargo);
        server.register("/ymm-cargo-search-app/cargo/nearbyCargoPrompt", (r, reply) -> {
            int count = cargo.match(r).size();
            reply.addProperty("count", count);
            reply.addProperty("showTips", count > 0);
        });
    }
}
