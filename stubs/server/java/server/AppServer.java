/*
 * Imitates the app's servers with one loopback HTTP server whose state lives only in memory and is
 * lost on stop. The constructor registers the endpoint groups by path and seeds starting data
 * before start() begins serving. serve() logs each path, answers a GET from the published files
 * first, and otherwise hands the body (parsed from JSON or zlib-deflated JSON) and the Basic-auth
 * session to the endpoint. An endpoint's Failure becomes its own status and result, any other
 * runtime error becomes HTTP 500, and a "Thread" header wraps a successful reply as {tmp, var}.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.Inflater;

/**
 * Stands in for the app's servers (REST API, config centre, ping/monitor, log upload): one small
 * HTTP server on a free localhost port, state in memory. It answers in the wire format of the
 * app's own response classes: JSON {@code result} (1 = success), {@code errorMsg}, payload under
 * {@code info} (or the field the response class names), HTTP 401 for a missing or wrong session.
 * The app reaches it as its HTTP proxy (ConfigChangeActivity's proxy setting,
 * {@code HttpMgr.setProxy}), so requests keep the host names the code names and are answered here by
 * path; the config centre also hands out this server's own address as the app's server URLs.
 * Endpoints are registered by path; a path nobody registered gets HTTP 404 and is listed in
 * {@link #unanswered()}.
 */
public final class AppServer {

    /** One endpoint: reads the request body and the caller's session, fills the reply. */
    public interface Endpoint {
        void handle(Request request, JsonObject reply) throws Failure;
    }

    /** A refusal: HTTP status (200 with result 0, or 401) and the message for errorMsg. */
    public static final class Failure extends Exception {
        final int status;
        final int result;

        public Failure(int status, int result, String message) {
            super(message);
            this.status = status;
            this.result = result;
        }
    }

    /** One incoming call: path, JSON body, headers, and the signed-in user if any. */
    public static final class Request {
        public final String path;
        public final JsonObject body;
        public final Map<String, String> headers;
        public final User user;
        /** Headers to send with the reply (e.g. the session cookie YSession). */
        public final Map<String, String> replyHeaders = new LinkedHashMap<>();
        /** The raw query string of the URL (e.g. the card-load server's msg=...), or null. */
        public String rawQuery;
        /** The request body as sent (a multipart upload's parts). */
        public byte[] raw;
        /** A reply body that is no JSON object (e.g. the card-load server's DES text); set by the endpoint. */
        public String rawReply;

        Request(String path, JsonObject body, Map<String, String> headers, User user) {
            this.path = path;
            this.body = body;
            this.headers = headers;
            this.user = user;
        }

        public String str(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        public long num(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsLong();
        }

        /** The URL's query parameters, decoded. */
        public Map<String, String> query() {
            Map<String, String> params = new LinkedHashMap<>();
            for (String pair : String.valueOf(rawQuery).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            return params;
        }

        public User requireUser() throws Failure {
            if (user == null) {
                throw new Failure(401, 0, "请先登录");
            }
            return user;
        }
    }

    /** A user account: profile fields as UserProfile names them, session token, settings. */
    public static final class User {
        public final long userId;
        /** Changed only through {@link AppServer#changePhone}. */
        public String telephone;
        public String token;
        /** The session cookie handed out at login in the YSession reply header (HttpMgr, CommonInterceptor keep it). */
        public String ysession;
        public String userName = "";
        public int userType = 1;
        public int auditStatus = -1;
        public int authStep = 0;
        /** 1 once the driver's verification has been accepted (DriverAuthHelper reads it as oldUser). */
        public int oldUser;
        /** The truck step (VerifyEndpoints): 0 nothing asked, 1 truck info to upload, 2 passed. */
        public int step2Status;
        public JsonObject device;
        public int balance;
        public int points;
        public boolean guideShown;
        public final java.util.Set<String> pointEvents = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());
        public final List<JsonObject> subscriptions = Collections.synchronizedList(new ArrayList<JsonObject>());
        /** The user's inbox messages (InboxEndpoints), oldest first. */
        public final List<JsonObject> inbox = Collections.synchronizedList(new ArrayList<JsonObject>());
        /** The feedback the user sent (意见反馈, AccountEndpoints), oldest first. */
        public final List<String> suggestions = Collections.synchronizedList(new ArrayList<String>());
        public final JsonObject config = new JsonObject();
        public final JsonObject profile = new JsonObject();

        User(long userId, String telephone) {
            this.userId = userId;
            this.telephone = telephone;
            config.addProperty("smsLocate", 0);
            config.addProperty("smsLocateReplyNumber", "");
            config.addProperty("pushSubscribe", 1);
            config.addProperty("platFormPayPopupProbability", 0.0);
        }

        JsonObject profileJson() {
            JsonObject p = profile.deepCopy();
            p.addProperty("userId", userId);
            p.addProperty("telephone", telephone);
            p.addProperty("userName", userName);
            p.addProperty("userType", userType);
            return p;
        }
    }

    static final String PHONE = "^1[0-9]{10}$";
    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(10000);
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    /** The SMS inbox: the last code sent to each phone. */
    private final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    private final Map<String, User> usersByPhone = new ConcurrentHashMap<>();
    private final Map<Long, User> usersById = new ConcurrentHashMap<>();
    private final List<JsonObject> adverts = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final List<JsonObject> releases = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final List<JsonObject> notices = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final List<JsonObject> announcements = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** Statistics/log events received (log server), oldest first. */
    private final List<JsonObject> logEvents = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final JsonObject documents = new JsonObject();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** Files handed out for download (uploaded receipts ...), by path. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> unanswered = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, List<JsonObject>> received = new ConcurrentHashMap<>();
    OrderEndpoints orders;
    EtcEndpoints etc;
    BackgroundEndpoints background;
    UserCenterEndpoints userCenter;
    DefenseEndpoints defense;
    ViolationEndpoints violations;

    private AppServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        AccountEndpoints.register(this);
        ConfigEndpoints.register(this);
        CargoEndpoints.register(this);
        EmptyTruckEndpoints.register(this);
        EtcEndpoints.register(this);
        InboxEndpoints.register(this);
        ImEndpoints.register(this);
        ShakeBalanceEndpoints.register(this);
        QuoteEndpoints.register(this);
        OldPayDriverEndpoints.register(this);
        OldAuthEndpoints.register(this);
        OldOrderEndpoints.register(this);
        VerifyEndpoints.register(this);
        PayEndpoints.register(this);
        BackgroundEndpoints.register(this);
        userCenter = UserCenterEndpoints.register(this);
        defense = DefenseEndpoints.register(this);
        violations = ViolationEndpoints.register(this);
        seed();
    }

    /** Starts a server on a free localhost port. */
    public static AppServer start() throws IOException {
        AppServer server = new AppServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base URL of this server, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The phone's inbox: the last code this server sent by SMS to it, or null. */
    public String lastCode(String phone) {
        return sentCodes.get(phone);
    }

    /** What the CAPTCHA image shown for this phone's login reads, or null (DefenseEndpoints). */
    public String captcha(String phone) {
        return defense.captcha(phone);
    }

    public User user(String phone) {
        return usersByPhone.get(phone);
    }

    User userById(long userId) {
        return usersById.get(userId);
    }

    /**
     * The payment provider's notice that the order's deposit was paid (the payment stand-ins
     * answer "not paid": only a test's own call pays); false for an unknown order.
     */
    public boolean orderPaid(long orderId) {
        return orders.paid(orderId);
    }

    /**
     * The payment provider's notice that the ETC top-up order was paid (the payment stand-ins answer
     * "not paid": only a test's own call pays); false for an unknown or not pending order.
     */
    public boolean etcOrderPaid(String seqNo) {
        return etc.paid(seqNo);
    }

    /**
     * The payment provider's notice that the balance top-up order was paid (the payment stand-ins
     * answer "not paid": only a test's own call pays); false for an unknown or already paid order.
     */
    public boolean chargePaid(String orderNo) {
        return userCenter.paid(orderNo);
    }

    /**
     * Publishes a release of the app (what the release staff does): the upgrade check offers it to
     * older versions, its package is downloaded from the address in downLoadURL.
     */
    public void publishRelease(int versionCode, String versionName, String description, boolean force, byte[] apk) {
        String path = "/apk/freight-" + versionCode + ".apk";
        putFile(path, apk);
        JsonObject release = new JsonObject();
        release.addProperty("updateScene", force ? 2 : 1);
        release.addProperty("updateReason", description);
        release.addProperty("downLoadURL", url() + path);
        release.addProperty("latestVersionCode", versionCode);
        release.addProperty("latestVersionName", versionName);
        release.addProperty("latestVersionDesc", description);
        releases.add(release);
    }

    /**
     * Publishes the package of one of the clients (what the release staff does): the driver's
     * ("DRIVER") or the consignor's ("SHIPPER"), served at /client/{client}.apk, where the apps'
     * download links (ServerConfig) fetch it.
     */
    public void publishClient(String client, byte[] apk) {
        putFile("/client/" + client + ".apk", apk);
    }

    /**
     * Publishes a notice to the drivers (what the operations staff does): the main screen shows it
     * once to each driver (NoticeData's fields; an empty button text: no button).
     */
    public void publishNotice(String title, String text, String buttonText, String linkUrl) {
        JsonObject notice = new JsonObject();
        notice.addProperty("ruleId", String.valueOf(ids.incrementAndGet()));
        notice.addProperty("title", title);
        notice.addProperty("text", text);
        notice.addProperty("buttonText", buttonText);
        notice.addProperty("linkUrl", linkUrl);
        notices.add(notice);
    }

    /**
     * Publishes an advert (what the operations staff does) at its position (106: the dialog of the
     * start-up prompts, shown once a day up to its frequency of 1; 101: the service tab's banner) to
     * the drivers of every city, for a week from now; returns its id. Its picture, a plain grey
     * placeholder served at /advert/{id}.png, opens the page at url in the app's web screen (an
     * h5_app entry).
     */
    public long publishAdvert(int positionCode, String name, String url) {
        long now = System.currentTimeMillis();
        JsonObject ad = new JsonObject();
        ad.addProperty("id", ids.incrementAndGet());
        ad.addProperty("name", name);
        ad.addProperty("positionCode", positionCode);
        ad.addProperty("type", 1); // a picture advert: the banner positions list only type 1
        ad.addProperty("advertiser", "freight");
        String picture = "/advert/" + ad.get("id").getAsLong() + ".png";
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(640, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.LIGHT_GRAY);
        g.fillRect(0, 0, 640, 240);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        putFile(picture, png.toByteArray());
        ad.addProperty("pictures", picture);
        ad.addProperty("url", url);
        JsonObject entry = new JsonObject();
        entry.addProperty("installType", "h5_app");
        entry.addProperty("url", url);
        ad.add("entryInfo", entry);
        ad.addProperty("sort", 1);
        ad.addProperty("startTime", now - 60000);
        ad.addProperty("endTime", now + 7L * 24 * 3600 * 1000);
        ad.addProperty("createTime", now);
        ad.addProperty("updateTime", now);
        ad.addProperty("frequency", 1);
        ad.addProperty("appType", 1);
        ad.addProperty("cityId", 0);
        adverts.add(ad);
        return ad.get("id").getAsLong();
    }

    /**
     * The traffic police record a violation of the vehicle with this plate, engine and frame number
     * (what the violation site's data holds): the violation query finds it.
     */
    public void recordViolation(String plate, String engineNo, String frameNo, String time, String address, String content, int price, int score) {
        JsonObject violation = new JsonObject();
        violation.addProperty("time", time);
        violation.addProperty("address", address);
        violation.addProperty("content", content);
        violation.addProperty("price", price);
        violation.addProperty("score", score);
        violations.record(plate, engineNo, frameNo, violation);
    }

    /** Withdraws a published advert: it ends now (the apps hear of it as a change). */
    public void withdrawAdvert(long id) {
        long now = System.currentTimeMillis();
        synchronized (adverts) {
            for (JsonObject ad : adverts) {
                if (ad.get("id").getAsLong() == id) {
                    ad.addProperty("endTime", now);
                    ad.addProperty("updateTime", now);
                }
            }
        }
    }

    /**
     * A consignor gives the order for a cargo (messageId) to the driver of this phone, the deposit
     * in fen (what the consignor's app does): the driver's order, unpaid and not yet seen by him, so
     * the main screen's new-order hint tells him of it. Returns the order id.
     */
    public long assignOrder(String phone, long messageId, long total) {
        JsonObject body = new JsonObject();
        body.addProperty("messageId", messageId);
        body.addProperty("total", total);
        JsonObject reply = new JsonObject();
        try {
            endpoints.get("/ymm-cargoorder-app/order/placecargoorder").handle(new Request("", body, new LinkedHashMap<String, String>(), user(phone)), reply);
        } catch (Failure f) {
            throw new IllegalArgumentException(f.getMessage());
        }
        long orderId = reply.getAsJsonObject("info").get("orderId").getAsLong();
        synchronized (orders) {
            for (JsonObject o : orders.orders) {
                if (o.get("orderId").getAsLong() == orderId) {
                    o.addProperty("seen", false);
                }
            }
        }
        return orderId;
    }

    /** Withdraws a published release: no longer offered, its package no longer served. */
    public void withdrawRelease(int versionCode) {
        synchronized (releases) {
            releases.removeIf(r -> r.get("latestVersionCode").getAsInt() == versionCode);
        }
        putFile("/apk/freight-" + versionCode + ".apk", null);
    }

    /** The statistics and log events the log server received so far. */
    public List<JsonObject> logEvents() {
        synchronized (logEvents) {
            return new ArrayList<>(logEvents);
        }
    }

    List<JsonObject> logEventList() {
        return logEvents;
    }

    /** The bodies of the requests answered at this path, in order (a multipart upload's under "parts"). */
    public List<JsonObject> received(String path) {
        List<JsonObject> list = received.get(path);
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<>(list);
    }

    /** Numbers of the ETC cards the card-load server issued. */
    public List<String> etcCardNumbers() {
        synchronized (etc) {
            return new ArrayList<>(etc.cards.keySet());
        }
    }

    /** Paths called so far, in order. */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** Paths called that no endpoint serves. */
    public List<String> unanswered() {
        synchronized (unanswered) {
            return new ArrayList<>(unanswered);
        }
    }

    // ---- state used by the endpoint groups ----

    String issueCode(String phone) {
        // Unlike a real SMS gateway, nothing is sent: the 4-digit code is only stored here,
        // replacing any earlier code for the phone, and a test reads it back through lastCode.
        String code = String.format("%04d", random.nextInt(10000));
        sentCodes.put(phone, code);
        return code;
    }

    /** True once for the code last sent to the phone; the code is used up. */
    boolean takeCode(String phone, String code) {
        return code != null && !code.isEmpty() && sentCodes.remove(phone, code);
    }

    /** The account's phone becomes newPhone (the old number no longer signs in); false if newPhone is taken. */
    synchronized boolean changePhone(User user, String newPhone) {
        if (usersByPhone.putIfAbsent(newPhone, user) != null) {
            return false;
        }
        usersByPhone.remove(user.telephone, user);
        user.telephone = newPhone;
        return true;
    }

    User userFor(String phone) {
        User user = usersByPhone.get(phone);
        if (user == null) {
            user = new User(ids.incrementAndGet(), phone);
            usersByPhone.put(phone, user);
            usersById.put(user.userId, user);
        }
        return user;
    }

    /** A message into the user's inbox (user null: an announcement to everyone), as MessageItem names its fields. */
    void post(User user, int group, String title, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("messageId", ids.incrementAndGet());
        m.addProperty("group", group);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("timestamp", System.currentTimeMillis());
        m.addProperty("link", "");
        m.addProperty("read", false);
        (user == null ? announcements : user.inbox).add(m);
    }

    List<JsonObject> notices() {
        return notices;
    }

    List<JsonObject> announcements() {
        return announcements;
    }

    String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    /** Serves data at path (GET) from now on, or no more when data is null. */
    void putFile(String path, byte[] data) {
        if (data == null) {
            files.remove(path);
        } else {
            files.put(path, data);
        }
    }

    List<JsonObject> adverts() {
        return adverts;
    }

    List<JsonObject> releases() {
        return releases;
    }

    JsonObject documents() {
        return documents;
    }

    /** Starting data: the app's texts and one driver banner advert, valid for a week from now. */
    private void seed() {
        long now = System.currentTimeMillis();
        JsonObject info = new JsonObject();
        info.addProperty("depositIntro", "定金由平台担保，装货后付给货主");
        info.addProperty("loginFailPrompt", "登录失败，请检查网络后重试");
        info.addProperty("vipInform", "");
        info.addProperty("vipInformOpen", "0");
        documents.add("info", info);
        documents.addProperty("updateTime", now);
        publishAdvert(2, "找货 banner", "");
        post(null, InboxEndpoints.ANNOUNCEMENTS, "欢迎使用", "找货、订单、ETC充值都在这里");
    }

    // ---- HTTP ----

    /** The session of "Authorization: Basic base64(u_<userId>:<token>)" (SessionManager's form). */
    private User sessionOf(String auth) {
        if (auth == null || !auth.startsWith("Basic ")) {
            return null;
        }
        String text;
        try {
            text = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = text.indexOf(':');
        if (!text.startsWith("u_") || colon < 0) {
            return null;
        }
        try {
            User user = usersById.get(Long.parseLong(text.substring(2, colon)));
            return user != null && user.token != null && user.token.equals(text.substring(colon + 1)) ? user : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        // As a proxy it gets absolute URIs ("http://host/path"): only the path counts.
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        calls.add(path);
        byte[] raw = readAll(ex.getRequestBody());
        byte[] file = files.get(path);
        if (file != null && "GET".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
        }
        JsonObject reply = new JsonObject();
        Map<String, String> replyHeaders = new LinkedHashMap<>();
        String rawReply = null;
        int status = 200;
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) {
            unanswered.add(path);
            status = 404;
            reply.addProperty("result", 0);
            reply.addProperty("errorMsg", "no such endpoint: " + path);
        } else {
            try {
                Request request = new Request(path, parse(raw), headers, sessionOf(headers.get("authorization")));
                replyHeaders = request.replyHeaders;
                request.rawQuery = ex.getRequestURI().getRawQuery();
                request.raw = raw;
                endpoint.handle(request, reply);
                received.computeIfAbsent(path, p -> Collections.synchronizedList(new ArrayList<JsonObject>())).add(request.body);
                rawReply = request.rawReply;
                if (!reply.has("result")) {
                    reply.addProperty("result", 1);
                }
            } catch (Failure f) {
                status = f.status;
                reply = new JsonObject();
                reply.addProperty("result", f.result);
                reply.addProperty("errorMsg", f.getMessage());
            } catch (RuntimeException e) {
                status = 500;
                reply = new JsonObject();
                reply.addProperty("result", 0);
                reply.addProperty("errorMsg", String.valueOf(e));
            }
        }
        String policy = headers.get("thread");
        if (policy != null && status == 200) {
            // HttpMgr's encrypted protocol (policy number in "Thread"): the reply goes as {tmp, var}.
            // Policy 0 is the plain mode (var = the reply text); any other policy is the native
            // library's own, unknown here: the app is told to fetch a new one (overload -1).
            JsonObject wrapped = new JsonObject();
            if ("0".equals(policy)) {
                wrapped.addProperty("tmp", newToken());
                wrapped.addProperty("var", GSON.toJson(reply));
            } else {
                // Only policy 0 is understood here, so every other policy gets overload -1 instead
                // of an encrypted reply, and a client that uses another policy never receives a
                // plain answer from this server.
                wrapped.addProperty("overload", "-1");
            }
            reply = wrapped;
        }
        byte[] out = (rawReply != null && status == 200 ? rawReply : GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        for (Map.Entry<String, String> h : replyHeaders.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * JSON body (a list comes under "items"); a body that is no JSON is tried as zlib
     * (CommonInterceptor's request deflate, the statistics upload).
     */
    private static JsonObject parse(byte[] raw) {
        if (raw.length == 0) {
            return new JsonObject();
        }
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (!text.startsWith("{")) {
            try {
                Inflater inflater = new Inflater();
                inflater.setInput(raw);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                while (!inflater.finished()) {
                    int n = inflater.inflate(buf);
                    if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                        break;
                    }
                    out.write(buf, 0, n);
                }
                text = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
            } catch (Exception e) {
                return new JsonObject();
            }
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonArray()) {
                // a body that is a list (the statistics upload): under "items"
                JsonObject items = new JsonObject();
                items.add("items", e);
                return items;
            }
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }
}
