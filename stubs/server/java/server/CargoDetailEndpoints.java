package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the servers behind one cargo of the cargo list (cargo.CargoNetworkApi,
 * CargoStatusHelper, calllog.CallLogApi, coupon remindMax, app.preload.AdsApi) and for the service
 * tab (app.network.JewelboxApi) and route mileage (cargo.mileage.MileageApi): the cargo's detail with
 * its consignor, whether it can still be called, the call-log ids a driver reported, the consignor's
 * profile and the cargo it published in the last 24 hours (paged by message id), the driver's coupon reminder, the scroll ads of
 * the city, the service tab's inner apps updated since the app's newest one, the mileage between two
 * places (great-circle distance of their cities) and the mileage map plug-ins.
 */
final class CargoDetailEndpoints {
    /** Latitude and longitude of CargoEndpoints.CITIES, as res/raw/place.db holds them. */
    static final double[][] COORDS = {{39.9, 116.4}, {31.23, 121.47}, {32.06, 118.8}, {31.3, 120.59},
            {23.13, 113.27}, {22.54, 114.06}};

    private final CargoEndpoints cargo;
    private final AppServer server;
    /** The call-log ids each driver reported as called, by user id. */
    private final Map<Long, Set<String>> called = new ConcurrentHashMap<>();
    /** The service tab's inner apps (InnerAppRecord fields). */
    final List<JsonObject> apps = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** The mileage map plug-ins (InnerAppRecord fields). */
    final List<JsonObject> mileageApps = Collections.synchronizedList(new ArrayList<JsonObject>());

    private CargoDetailEndpoints(AppServer server, CargoEndpoints cargo) {
        this.server = server;
        this.cargo = cargo;
        long now = System.currentTimeMillis();
        apps.add(app(101, "违章查询", "native_app", "", 3, now));
        apps.get(0).addProperty("componentName", "com.fentadex.logistics");
        apps.get(0).addProperty("className", "com.fentadex.logistics.carrier.ui.CheckTrafficViolationWithCityDataActivity");
        apps.add(app(102, "里程查询", "h5_app", server.url() + "/h5/mileage", 2, now));
        mileageApps.add(app(201, "里程地图", "h5_app", server.url() + "/h5/mileage/map", 1, now));
    }

    private static JsonObject app(int id, String name, String installType, String url, int displayNumber, long time) {
        JsonObject a = new JsonObject();
        a.addProperty("appId", id);
        a.addProperty("name", name);
        a.addProperty("desc", name);
        a.addProperty("iconURL", "");
        a.addProperty("installType", installType);
        a.addProperty("isVisual", 1);
        a.addProperty("displayNumber", displayNumber);
        a.addProperty("url", url);
        a.addProperty("downloadUrl", "");
        a.addProperty("version", 1);
        a.addProperty("enableNativeApi", 0);
        a.addProperty("componentName", "");
        a.addProperty("className", "");
        a.addProperty("isShowRedDot", 0);
        a.addProperty("launchUrl", "");
        a.addProperty("updateTime", time);
        return a;
    }

    private JsonObject cargo(long messageId) throws AppServer.Failure {
        JsonObject c = cargo.byId(messageId);
        if (c == null) {
            throw new AppServer.Failure(200, 0, "货源不存在");
        }
        return c;
    }

    /** Cargo detail (CargoDetailModel): the cargo's fields with its consignor's name and id. */
    private void detail(AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        r.requireUser();
        JsonObject c = cargo(r.num("cargoMessageId"));
        for (String k : c.keySet()) {
            reply.add(k, c.get(k));
        }
        reply.add("name", c.get("contact"));
        reply.add("cargoUserId", c.get("userId"));
        reply.addProperty("loadingTime", c.get("updateTime").getAsLong() + 24 * 3600000L);
        reply.addProperty("loadingMethod", 1);
        reply.addProperty("isDeposit", c.get("depositStatus").getAsInt());
        reply.addProperty("isExpire", 0);
        reply.addProperty("contactInfo", c.get("contact").getAsString() + " " + c.get("telephone").getAsString());
    }

    /** The consignor's cargoes, newest first. */
    private List<JsonObject> cargoesOf(long userId) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (cargo.cargoes) {
            for (JsonObject c : cargo.cargoes) {
                if (c.get("userId").getAsLong() == userId) {
                    out.add(c);
                }
            }
        }
        out.sort((a, b) -> Long.compare(b.get("messageId").getAsLong(), a.get("messageId").getAsLong()));
        return out;
    }

    private void shipper(AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        r.requireUser();
        List<JsonObject> own = cargoesOf(r.num("cargoUserId"));
        if (own.isEmpty()) {
            throw new AppServer.Failure(200, 0, "货主不存在");
        }
        JsonObject c = own.get(0);
        reply.add("name", c.get("contact"));
        reply.add("telephone", c.get("telephone"));
        reply.add("companyName", c.get("companyName"));
        reply.add("companyAddress", c.get("companyAddress"));
        reply.addProperty("picture", "");
        reply.addProperty("messageCount", own.size());
        int deals = 0;
        if (server.orders != null) {
            synchronized (server.orders) {
                for (JsonObject o : server.orders.orders) {
                    JsonObject oc = cargo.byId(o.get("messageId").getAsLong());
                    if (oc != null && oc.get("userId").getAsLong() == r.num("cargoUserId")) {
                        deals++;
                    }
                }
            }
        }
        reply.addProperty("transactionCount", deals);
        reply.addProperty("registerDate", c.get("updateTime").getAsLong() - 365L * 24 * 3600000L);
        reply.addProperty("isNameAuth", 1);
        reply.addProperty("isPictureAuth", c.get("avatarAuthenticate").getAsInt());
        reply.addProperty("isCompanyAuth", c.get("licenseAuthenticate").getAsInt());
        reply.addProperty("isDeposit", 0);
        reply.add("consignorTag", c.get("consignorTag"));
    }

    /** The consignor's cargoes of the last 24 hours with message ids from before to after, count at most. */
    private void today(AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        r.requireUser();
        long dayAgo = System.currentTimeMillis() - 24 * 3600000L;
        List<JsonObject> todays = new ArrayList<>();
        for (JsonObject c : cargoesOf(r.num("cargoUserId"))) {
            if (c.get("updateTime").getAsLong() >= dayAgo) {
                todays.add(c);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : todays) {
            long id = c.get("messageId").getAsLong();
            if (id >= r.num("before") && id <= r.num("after") && list.size() < r.num("count")) {
                list.add(c);
            }
        }
        reply.add("list", list);
        reply.addProperty("totalCount", todays.size());
    }

    /** Reported call-log ids are kept as called; those of cargo no longer listed are handed back. */
    private void called(AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        AppServer.User user = r.requireUser();
        Set<String> mine = called.computeIfAbsent(user.userId, k -> Collections.synchronizedSet(new HashSet<String>()));
        JsonArray list = new JsonArray();
        for (String id : r.str("ids").split(",")) {
            try {
                long messageId = Long.parseLong(id.trim());
                mine.add(id.trim());
                if (cargo.byId(messageId) == null) {
                    list.add(id.trim());
                }
            } catch (NumberFormatException ignored) {
                // not a cargo id
            }
        }
        reply.add("list", list);
    }

    private static double[] coords(long place) {
        for (int i = 0; i < CargoEndpoints.CITIES.length; i++) {
            if (CargoEndpoints.CITIES[i] / 100 == place / 100) {
                return COORDS[i];
            }
        }
        return null;
    }

    private void mileage(AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        double[] a = coords(r.num("startPlace"));
        double[] b = coords(r.num("endPlace"));
        if (a == null || b == null) {
            throw new AppServer.Failure(200, 0, "里程计算失败");
        }
        double p1 = Math.toRadians(a[0]);
        double p2 = Math.toRadians(b[0]);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(b[1] - a[1]) / 2), 2);
        reply.addProperty("mileage", String.valueOf(Math.round(2 * 6371 * Math.asin(Math.sqrt(h)))));
    }

    static void register(AppServer server, CargoEndpoints cargo) {
        final CargoDetailEndpoints d = new CargoDetailEndpoints(server, cargo);
        server.register("/logistics/cargo/cargoDetail", d::detail);
        server.register("/ymm-cargo-app/cargo/getCargoStatus", (r, reply) ->
                reply.addProperty("cargoStatus", cargo.byId(r.num("cargoId")) != null ? 1 : 0));
        server.register("/logistics/cargo/calledcargostatus", d::called);
        server.register("/logistics/user/shipperinfo", d::shipper);
        server.register("/logistics/cargo/todayCargos", d::today);
        server.register("/ymm-info-app/coupon/remindMax", (r, reply) -> {
            r.requireUser();
            // the driver holds no coupon (SubscribeEndpoints' couponCount), so there is nothing to remind of
            reply.addProperty("info", "");
        });
        server.register("/logistics/user/getads", (r, reply) -> {
            long now = System.currentTimeMillis();
            StringBuilder ads = new StringBuilder();
            synchronized (server.adverts()) {
                for (JsonObject ad : server.adverts()) {
                    long city = ad.get("cityId").getAsLong();
                    if ((city == 0 || city == r.num("cityId")) && ad.get("startTime").getAsLong() <= now
                            && now < ad.get("endTime").getAsLong()) {
                        ads.append(ads.length() > 0 ? "  " : "").append(ad.get("name").getAsString());
                    }
                }
            }
            reply.addProperty("ads", ads.toString());
        });
        server.register("/ymm-info-app/service/jewelbox", (r, reply) -> {
            r.requireUser();
            JsonArray list = new JsonArray();
            synchronized (d.apps) {
                for (JsonObject a : d.apps) {
                    if (a.get("updateTime").getAsLong() > r.num("before")) {
                        list.add(a);
                    }
                }
            }
            reply.add("list", list);
        });
        server.register("/ymm-map-web/mileage/getmileage", d::mileage);
        server.register("/ymm-map-web/mileage/getmapmileageapps", (r, reply) -> reply.add("list", AppServer.array(d.mileageApps)));
    }
}
