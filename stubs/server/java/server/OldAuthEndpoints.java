package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Endpoints of the older authentication screens (common.ui.OldAuthApi): real-name authentication
 * with the ID-card check, the avatar upload, the look-up of a phone number's authentication, the
 * ID-card register queries and a user's authentication record.
 * <ul>
 * <li>/logistics/user/authenticate: name and a valid ID number (18 characters, GB 11643 check
 * digit) authenticate the signed-in user; an ID number another user authenticated with is refused.
 * An avatar given with them (JPEG or PNG in Base64) counts as uploaded.</li>
 * <li>/logistics/user/uploadavatar: the avatar alone.</li>
 * <li>/logistics/user/checkauth: whether the phone number is a registered, authenticated user.</li>
 * <li>/logistics/user/checkidcard: whether name and ID number are those on file; {@link #QUERIES_PER_DAY}
 * queries a day, then result {@link #NO_TIMES_LEFT}.</li>
 * <li>/logistics/user/idcardtimes: the queries left today.</li>
 * <li>/logistics/user/authinfo: the record of a user known here (AuthenticateInfo's JSON).</li>
 * </ul>
 */
final class OldAuthEndpoints {
    static final int QUERIES_PER_DAY = 3;
    static final int NO_TIMES_LEFT = -13;
    private static final long DAY_MS = 24L * 3600 * 1000;
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    private final AppServer server;
    /** Users seen here (signed in, or looked up by phone), by id. */
    private final Map<Long, AppServer.User> users = new ConcurrentHashMap<>();
    /** The authentication state of each user: name, idNumber, isAuthenticate, avatarAuthenticate. */
    private final Map<Long, JsonObject> auths = new ConcurrentHashMap<>();
    /** ID number -> name of the authenticated holder (the ID-card register). */
    private final Map<String, String> register = new ConcurrentHashMap<>();
    private final Map<Long, long[]> queries = new ConcurrentHashMap<>();

    private OldAuthEndpoints(AppServer server) {
        this.server = server;
    }

    static boolean validId(String id) {
        if (id == null || !id.matches("[0-9]{17}[0-9X]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK.charAt(sum % 11) == id.charAt(17);
    }

    private static boolean isPicture(String base64) {
        byte[] b;
        try {
            b = Base64.getDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return false;
        }
        boolean jpeg = b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
        boolean png = b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        return jpeg || png;
    }

    private AppServer.User signedIn(AppServer.Request r) throws AppServer.Failure {
        AppServer.User user = r.requireUser();
        users.put(user.userId, user);
        return user;
    }

    private JsonObject auth(AppServer.User user) {
        return auths.computeIfAbsent(user.userId, id -> {
            JsonObject a = new JsonObject();
            a.addProperty("isAuthenticate", 0);
            a.addProperty("avatarAuthenticate", 0);
            return a;
        });
    }

    private void avatar(AppServer.User user, String picture) throws AppServer.Failure {
        if (!isPicture(picture)) {
            throw new AppServer.Failure(200, 0, "请上传本人清晰头像");
        }
        auth(user).addProperty("avatarAuthenticate", 1);
    }

    private synchronized void authenticate(AppServer.Request r) throws AppServer.Failure {
        AppServer.User user = signedIn(r);
        String name = r.str("name").trim();
        String id = r.str("idNumber").trim().toUpperCase();
        if (name.isEmpty()) {
            throw new AppServer.Failure(200, 0, "请输入姓名");
        }
        if (!validId(id)) {
            throw new AppServer.Failure(200, 0, "身份证号码不正确");
        }
        JsonObject a = auth(user);
        String holder = register.get(id);
        if (holder != null && !id.equals(str(a, "idNumber"))) {
            throw new AppServer.Failure(200, 0, "该身份证号码已被认证");
        }
        if (!r.str("avatar").isEmpty()) {
            avatar(user, r.str("avatar"));
        }
        if (a.has("idNumber")) {
            register.remove(str(a, "idNumber"));
        }
        register.put(id, name);
        a.addProperty("name", name);
        a.addProperty("idNumber", id);
        a.addProperty("isAuthenticate", 1);
        user.userName = name;
    }

    private void checkAuth(AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        signedIn(r);
        AppServer.User target = server.user(r.str("telephone"));
        JsonObject info = new JsonObject();
        info.addProperty("isRegister", target != null);
        info.addProperty("userId", target == null ? 0 : target.userId);
        info.addProperty("isAuthenticate", target != null && auth(target).get("isAuthenticate").getAsInt() == 1);
        if (target != null) {
            users.put(target.userId, target);
        }
        reply.add("info", info);
    }

    /** The user's queries of today: {day, used}. */
    private long[] queriesOf(AppServer.User user) {
        long today = System.currentTimeMillis() / DAY_MS;
        long[] q = queries.get(user.userId);
        if (q == null || q[0] != today) {
            q = new long[]{today, 0};
            queries.put(user.userId, q);
        }
        return q;
    }

    private synchronized void checkIdCard(AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        long[] q = queriesOf(signedIn(r));
        if (q[1] >= QUERIES_PER_DAY) {
            throw new AppServer.Failure(200, NO_TIMES_LEFT, "今天的查询次数已用完");
        }
        q[1]++;
        String id = r.str("idNumber").trim().toUpperCase();
        String holder = register.get(id);
        reply.addProperty("match", validId(id) && holder != null && holder.equals(r.str("name").trim()));
        reply.addProperty("remainTimes", QUERIES_PER_DAY - q[1]);
    }

    private synchronized void idCardTimes(AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        reply.addProperty("remainTimes", QUERIES_PER_DAY - queriesOf(signedIn(r))[1]);
    }

    private void authInfo(AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        signedIn(r);
        AppServer.User user = users.get(r.num("userId"));
        if (user == null) {
            throw new AppServer.Failure(200, 0, "用户不存在");
        }
        JsonObject a = auth(user);
        JsonObject p = user.profileJson();
        JsonObject info = new JsonObject();
        info.addProperty("userId", user.userId);
        info.addProperty("userType", user.userType);
        info.addProperty("userName", a.has("name") ? str(a, "name") : user.userName);
        info.addProperty("telephone", user.telephone);
        info.addProperty("idNumber", str(a, "idNumber"));
        info.add("isAuthenticate", a.get("isAuthenticate"));
        info.add("avatarAuthenticate", a.get("avatarAuthenticate"));
        // a handed-in driving licence waits for a review this stand-in does not do
        info.addProperty("numberAuthenticate", 0);
        info.addProperty("number", str(p, "truckNumber"));
        info.addProperty("truckType", p.has("truckType") ? p.get("truckType").getAsInt() : 0);
        info.addProperty("truckLength", str(p, "truckLength"));
        info.addProperty("truckLoad", p.has("truckLoad") ? p.get("truckLoad").getAsDouble() : 0);
        info.addProperty("truckBirth", p.has("truckBirth") ? p.get("truckBirth").getAsInt() : 0);
        info.addProperty("commonLines", str(p, "commonLines"));
        info.addProperty("updateTime", System.currentTimeMillis());
        reply.add("info", info);
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static void register(AppServer server) {
        OldAuthEndpoints endpoints = new OldAuthEndpoints(server);
        server.register("/logistics/user/authenticate", (r, reply) -> endpoints.authenticate(r));
        server.register("/logistics/user/uploadavatar", (r, reply) -> endpoints.avatar(endpoints.signedIn(r), r.str("avatar")));
        server.register("/logistics/user/checkauth", endpoints::checkAuth);
        server.register("/logistics/user/checkidcard", endpoints::checkIdCard);
        server.register("/logistics/user/idcardtimes", endpoints::idCardTimes);
        server.register("/logistics/user/authinfo", endpoints::authInfo);
    }
}
