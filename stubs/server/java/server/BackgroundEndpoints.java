package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Inflater;

/**
 * What the app sends in the background and from its diagnosis: the network test report
 * (lib_ping.LogUploader, multipart, one part per report), crash reports (crashhandler's
 * ReportSendService, multipart, one deflated report per part, named by its report id), the call-log
 * upload (app.calllog.CallLogApi: the cargo called about, answered with its shipper's numbers) and
 * the city list (app.place2.CityUpdater: the cities changed after the app's newest update time).
 * A multipart upload's parts are kept in its body under "parts" ({@link AppServer#received}).
 */
final class BackgroundEndpoints {
    private final AppServer server;
    /** The server's city list beyond the one the app ships (res/raw/place.db, update time 0). */
    private final List<JsonObject> cities = new ArrayList<>();

    private BackgroundEndpoints(AppServer server) {
        this.server = server;
        long now = System.currentTimeMillis();
        city("330000", "0", "浙江省", "浙江", "1", 30.27, 120.15, now);
        city("330100", "330000", "杭州市", "杭州", "2", 30.27, 120.15, now);
        city("330106", "330100", "西湖区", "西湖", "3", 30.26, 120.13, now);
    }

    private void city(String id, String parentId, String name, String shortName, String deep, double lat, double lon, long time) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("parentId", parentId);
        c.addProperty("name", name);
        c.addProperty("shortName", shortName);
        c.addProperty("deep", deep);
        c.addProperty("lat", lat);
        c.addProperty("lon", lon);
        c.addProperty("updateTime", time);
        cities.add(c);
    }

    /** The newest update time of the server's cities (the config centre's config.city). */
    long cityMaxTime() {
        long max = 0;
        for (JsonObject c : cities) {
            max = Math.max(max, c.get("updateTime").getAsLong());
        }
        return max;
    }

    /** Each part of a multipart body as {name, text} (a deflated part inflated); none refused. */
    private void parts(AppServer.Request r) throws AppServer.Failure {
        String type = r.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0 || r.raw == null) {
            throw new AppServer.Failure(400, 0, "不是 multipart 请求");
        }
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(at + 9).replace("\"", "").trim();
        JsonArray kept = new JsonArray();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            byte[] content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length())
                    .getBytes(StandardCharsets.ISO_8859_1);
            JsonObject p = new JsonObject();
            p.addProperty("name", part.substring(name + 6, part.indexOf('"', name + 6)));
            p.addProperty("text", new String(inflated(content), StandardCharsets.UTF_8));
            kept.add(p);
        }
        r.body.add("parts", kept);
        if (kept.size() == 0) {
            throw new AppServer.Failure(400, 0, "没有内容");
        }
    }

    private static byte[] inflated(byte[] data) {
        try {
            Inflater inflater = new Inflater();
            inflater.setInput(data);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return data;
                }
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return data;
        }
    }

    private void calledCargo(AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        r.requireUser();
        JsonObject info = null;
        synchronized (server.orders.cargo) {
            for (JsonObject c : server.orders.cargo.cargoes) {
                if (c.get("messageId").getAsLong() == r.num("id")) {
                    info = new JsonObject();
                    info.add("telephone", c.get("telephone"));
                    info.addProperty("landlines", c.has("landlines") ? c.get("landlines").getAsString() : "");
                }
            }
        }
        if (info == null) {
            throw new AppServer.Failure(200, 0, "货源不存在");
        }
        reply.add("info", info);
    }

    private synchronized void updatedCities(AppServer.Request r, JsonObject reply) {
        JsonArray list = new JsonArray();
        for (JsonObject c : cities) {
            if (c.get("updateTime").getAsLong() > r.num("updateTime")) {
                list.add(c);
            }
        }
        reply.add("list", list);
    }

    static void register(AppServer server) {
        final BackgroundEndpoints b = new BackgroundEndpoints(server);
        server.background = b;
        server.register("/upload/upload2Mongo", (r, reply) -> b.parts(r));
        server.register("/upload/uploadCrushLog", (r, reply) -> b.parts(r));
        server.register("/logistics/cargo/gettelsbymessageid", b::calledCargo);
        server.register("/logistics/user/getupdatecity", b::updatedCities);
    }
}
