package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Config centre (lib_config_center.GetConfigService: {@code config/getConfig} under each config
 * URL), adverts (AdvertisementApi), pings (MonitorPingApi, UrlPingApi) and the upload endpoints of
 * logs and positions. The config centre gives this server's own address as the app's server URLs.
 */
final class ConfigEndpoints {

    private ConfigEndpoints() {
    }

    static void register(final AppServer server) {
        server.register("/config/getConfig", new AppServer.Endpoint() {
            @Override
            public void handle(AppServer.Request request, JsonObject reply) {
                String self = server.url();
                JsonObject urls = new JsonObject();
                urls.addProperty("webUrl", self);
                urls.addProperty("fileUrl", self);
                urls.addProperty("logServerUrl", self + "/log-web/mlog");
                JsonObject other = new JsonObject();
                other.addProperty("serviceNumber", "4000000000");
                other.addProperty("serviceTimeNow", System.currentTimeMillis());
                other.addProperty("serviceRefreshInterval", 7200);
                other.addProperty("minRefreshSecond", 300);
                other.addProperty("verifyCodeInterval", 60);
                other.addProperty("voiceVerifyCodeInterval", 30);
                other.addProperty("payInterval", 60);
                other.addProperty("documentsRefreshTime", 7L * 24 * 3600 * 1000);
                other.addProperty("pingUrls", self);
                other.addProperty("networkTestUrls", self + "/web-monitor/ping.html");
                other.addProperty("testConnUrls", self + "/web-monitor/ping.html");
                other.addProperty("downloadUrl", self + "/download/consignor.apk");
                // the newest update time of the server's city list (BackgroundEndpoints)
                JsonObject city = new JsonObject();
                city.addProperty("cityMaxTime", server.background.cityMaxTime());
                JsonObject locate = new JsonObject();
                locate.addProperty("locationTime", 600);
                locate.addProperty("smsLocateRetry", 60);
                locate.addProperty("locationUploadMaxNum", 10);
                JsonObject configs = new JsonObject();
                configs.add("config.city", city);
                configs.add("config.locate", locate);
                configs.add("config.server", urls);
                configs.add("config.other", other);
                reply.add("configs", configs);
            }
        });

        // {updateTime, userId, cityId, appType} -> list of adverts changed since updateTime for
        // that app and city (cityId 0: all cities)
        server.register("/advert-web/user/getAdvertisementList", new AppServer.Endpoint() {
            @Override
            public void handle(AppServer.Request request, JsonObject reply) {
                long since = request.num("updateTime");
                long appType = request.num("appType");
                long cityId = request.num("cityId");
                List<JsonObject> list = new ArrayList<>();
                synchronized (server.adverts()) {
                    for (JsonObject ad : server.adverts()) {
                        long adCity = ad.get("cityId").getAsLong();
                        if (ad.get("updateTime").getAsLong() > since
                                && ad.get("appType").getAsLong() == appType
                                && (adCity == 0 || adCity == cityId)) {
                            list.add(ad);
                        }
                    }
                }
                reply.add("list", AppServer.array(list));
            }
        });

        // document service {updateTime} -> the app's texts changed since then
        server.register("/logistics/user/documents", new AppServer.Endpoint() {
            @Override
            public void handle(AppServer.Request request, JsonObject reply) {
                JsonObject docs = server.documents();
                long updated = docs.get("updateTime").getAsLong();
                reply.addProperty("updateTime", updated);
                if (updated > request.num("updateTime")) {
                    reply.add("info", docs.getAsJsonObject("info").deepCopy());
                }
            }
        });

        // lib.update checkVersion {appType, appVersion, ...} -> data {app: releases newer than
        // appVersion (AppServer.publishRelease; none at start), hotfix: null}
        server.register("/ymm-appm-app/api/checkVersion", new AppServer.Endpoint() {
            @Override
            public void handle(AppServer.Request request, JsonObject reply) {
                JsonObject data = new JsonObject();
                List<JsonObject> newer = new ArrayList<>();
                synchronized (server.releases()) {
                    for (JsonObject release : server.releases()) {
                        if (release.get("latestVersionCode").getAsLong() > request.num("appVersion")) {
                            newer.add(release);
                        }
                    }
                }
                data.add("app", AppServer.array(newer));
                reply.add("data", data);
            }
        });

        // app.notice.NoticeApi: the oldest notice published (AppServer.publishNotice) that the
        // signed-in user was not yet given, as NoticeData; each notice once per user
        final java.util.Map<Long, java.util.Set<String>> given = new java.util.concurrent.ConcurrentHashMap<>();
        server.register("/ymm-operation-app/notice/get", (r, reply) -> {
            java.util.Set<String> mine = given.computeIfAbsent(r.requireUser().userId, id -> java.util.concurrent.ConcurrentHashMap.newKeySet());
            JsonObject notice = null;
            synchronized (server.notices()) {
                for (JsonObject n : server.notices()) {
                    if (notice == null && mine.add(n.get("ruleId").getAsString())) {
                        notice = n;
                    }
                }
            }
            reply.addProperty("notice", notice != null);
            if (notice != null) {
                reply.add("data", notice.deepCopy());
            }
        });
        // promotion mall apps of the app box: the apps published here (none)
        server.register("/mall/jewelbox/getmailapps", (r, reply) -> reply.add("list", new com.google.gson.JsonArray()));
        // promotion apps by appId: the invitation app is not published; the points market is
        server.register("/ymm-uc-app/service/getInvitationApp", (r, reply) -> r.requireUser());
        server.register("/ymm-uc-app/service/getApp", (r, reply) -> PayEndpoints.publishedApp(server, r, reply));

        AppServer.Endpoint ok = new AppServer.Endpoint() {
            @Override
            public void handle(AppServer.Request request, JsonObject reply) {
                reply.addProperty("time", System.currentTimeMillis());
            }
        };
        server.register("/web-monitor/ping.html", ok);
        // StatisticsManager's upload: a deflated JSON list of events, each kept (logEvents)
        AppServer.Endpoint log = (request, reply) -> {
            if (!request.body.has("items")) {
                throw new AppServer.Failure(200, 0, "no events");
            }
            for (com.google.gson.JsonElement e : request.body.getAsJsonArray("items")) {
                if (e.isJsonObject()) {
                    server.logEventList().add(e.getAsJsonObject());
                }
            }
            reply.addProperty("time", System.currentTimeMillis());
        };
        server.register("/log-web/mlog", log);
        server.register("/mlog", log);
    }
}
