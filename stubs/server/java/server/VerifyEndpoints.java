package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the driver verification server (app.verify.VerifyApi, app.account.RegisterApi):
 * <ul>
 * <li>getDriverInfo: the identity and truck the signed-in driver submitted so far (TruckInfo's JSON).</li>
 * <li>verifyIdCard {idCard}: verifyResult 3 for a valid ID number (18 characters, GB 11643 check
 * digit) that no other driver holds, else 2 with the reason.</li>
 * <li>driverAuthenticate (TruckInfo): each part given is checked and kept (pictures in Base64 are
 * stored and served); once name, ID and avatar are on file the driver is verified (auditStatus 2,
 * oldUser 1), and step 2 is passed once plate, type, length, load, brand, year and the two truck
 * pictures are too; the truck then goes into the profile (truckNumber, truckType, truckLength,
 * truckLoad, truckBirth).</li>
 * <li>getBrands: the truck brands to choose from.</li>
 * <li>/logistics/user/registerverify {telephone, verifyCode}: the register code checks once and makes
 * the account with a new session.</li>
 * <li>Phone change (/ymm-reference-app/selfUpdate/*): verifyOldTelephone {telephone, verifyCode} proves
 * the old number by its code; changeTelephone {oldTelephone, newTelephone, verifyCode} then moves the
 * account to the new number, proven by its own code (info 2: signed in again with it). Without the
 * old number, verifyUserInfo {telephone, userName, identityCode} checks the verified identity on
 * file, and verifyUpload (new number's code, two pictures) files the change for review.</li>
 * </ul>
 */
final class VerifyEndpoints {
    static final int PASSED = 2;
    private static final String[] BRANDS = {"解放", "东风", "重汽", "陕汽", "福田", "江淮", "其他"};
    private static final int[] IDENTITY_PICTURES = {106};
    private static final int[] TRUCK_PICTURES = {201, 101};

    private final AppServer server;
    /** Each driver's submitted TruckInfo, by user id. */
    private final Map<Long, JsonObject> infos = new ConcurrentHashMap<>();
    /** Old numbers proven by their code, and accounts whose identity was checked, for a phone change. */
    private final java.util.Set<String> provenOld = ConcurrentHashMap.newKeySet();
    private final java.util.Set<String> provenIdentity = ConcurrentHashMap.newKeySet();
    /** Phone changes filed for review: old number -> the request. */
    final Map<String, JsonObject> phoneRequests = new ConcurrentHashMap<>();
    /** ID number -> user id of the driver holding it. */
    private final Map<String, Long> holders = new ConcurrentHashMap<>();

    private VerifyEndpoints(AppServer server) {
        this.server = server;
    }

    static void register(AppServer server) {
        VerifyEndpoints v = new VerifyEndpoints(server);
        server.register("/ymm-info-app/authenticate/getDriverInfo", (r, reply) -> {
            JsonObject info = v.info(r.requireUser());
            for (Map.Entry<String, JsonElement> e : info.entrySet()) {
                reply.add(e.getKey(), e.getValue().deepCopy());
            }
        });
        server.register("/ymm-info-app/authenticate/verifyIdCard", (r, reply) -> {
            String refusal = v.idRefusal(r.requireUser(), r.str("idCard"));
            reply.addProperty("verifyResult", refusal == null ? 3 : 2);
            if (refusal != null) {
                reply.addProperty("errorMsg", refusal);
            }
        });
        server.register("/ymm-info-app/authenticate/driverAuthenticate", v::authenticate);
        server.register("/ymm-info-app/authenticate/getBrands", (r, reply) -> {
            r.requireUser();
            JsonArray brands = new JsonArray();
            for (String b : BRANDS) {
                brands.add(b);
            }
            reply.add("truckBrands", brands);
        });
        server.register("/ymm-reference-app/selfUpdate/verifyOldTelephone", (r, reply) -> {
            String phone = r.str("telephone");
            if (server.user(phone) == null) {
                throw new AppServer.Failure(200, 0, "该手机号未注册");
            }
            if (!server.takeCode(phone, r.str("verifyCode"))) {
                throw new AppServer.Failure(200, 0, "验证码错误");
            }
            v.provenOld.add(phone);
        });
        server.register("/ymm-reference-app/selfUpdate/changeTelephone", (r, reply) -> {
            String old = r.str("oldTelephone");
            String phone = v.newPhone(r);
            if (!v.provenOld.remove(old)) {
                throw new AppServer.Failure(200, 0, "请先验证原手机号");
            }
            if (!server.changePhone(server.user(old), phone)) {
                throw new AppServer.Failure(200, 0, "该手机号已被注册");
            }
            reply.addProperty("info", 2);
        });
        server.register("/ymm-reference-app/selfUpdate/verifyUserInfo", (r, reply) -> {
            AppServer.User user = server.user(r.str("telephone"));
            JsonObject info = user == null ? null : v.infos.get(user.userId);
            if (info == null || user.auditStatus != PASSED || !r.str("userName").equals(info.get("userName").getAsString())
                    || !r.str("identityCode").equalsIgnoreCase(info.get("idCard").getAsString())) {
                throw new AppServer.Failure(200, 0, "身份信息与认证信息不符");
            }
            v.provenIdentity.add(user.telephone);
        });
        server.register("/ymm-reference-app/selfUpdate/verifyUpload", (r, reply) -> {
            String old = r.str("oldTelephone");
            if (!v.provenIdentity.contains(old)) {
                throw new AppServer.Failure(200, 0, "请先验证身份信息");
            }
            JsonArray pics = r.body.has("picParams") ? r.body.getAsJsonArray("picParams") : new JsonArray();
            if (pics.size() < 2) {
                throw new AppServer.Failure(200, 0, "请上传照片");
            }
            for (JsonElement e : pics) {
                JsonElement url = e.getAsJsonObject().get("picUrl");
                if (url == null || url.isJsonNull() || url.getAsString().isEmpty()) {
                    throw new AppServer.Failure(200, 0, "请上传照片");
                }
            }
            JsonObject request = r.body.deepCopy();
            request.addProperty("newTelephone", v.newPhone(r));
            v.provenIdentity.remove(old);
            v.phoneRequests.put(old, request);
        });
        server.register("/logistics/user/registerverify", (r, reply) -> {
            String phone = r.str("telephone");
            if (!phone.matches(AppServer.PHONE)) {
                throw new AppServer.Failure(200, 0, "手机号码格式不正确");
            }
            if (!server.takeCode(phone, r.str("verifyCode"))) {
                throw new AppServer.Failure(200, 0, "验证码错误");
            }
            AppServer.User user = server.userFor(phone);
            user.token = server.newToken();
            reply.addProperty("id", user.userId);
            reply.addProperty("token", user.token);
            reply.addProperty("smsLocate", user.config.get("smsLocate").getAsInt());
            reply.addProperty("smsLocateReplyNumber", user.config.get("smsLocateReplyNumber").getAsString());
            reply.addProperty("pushSubscribe", user.config.get("pushSubscribe").getAsInt());
        });
    }

    /** The new number of a phone change, proven by the code sent to it. */
    private String newPhone(AppServer.Request r) throws AppServer.Failure {
        String phone = r.str("newTelephone");
        if (!phone.matches(AppServer.PHONE)) {
            throw new AppServer.Failure(200, 0, "手机号码格式不正确");
        }
        if (server.user(phone) != null) {
            throw new AppServer.Failure(200, 0, "该手机号已被注册");
        }
        if (!server.takeCode(phone, r.str("verifyCode"))) {
            throw new AppServer.Failure(200, 0, "验证码错误");
        }
        return phone;
    }

    private JsonObject info(AppServer.User user) {
        return infos.computeIfAbsent(user.userId, id -> {
            JsonObject o = new JsonObject();
            o.add("picParams", new JsonArray());
            return o;
        });
    }

    private String idRefusal(AppServer.User user, String id) {
        if (!OldAuthEndpoints.validId(id)) {
            return "身份证号码不正确";
        }
        Long holder = holders.get(id);
        return holder != null && holder != user.userId ? "该身份证号已被其他司机认证" : null;
    }

    private void authenticate(AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        AppServer.User user = r.requireUser();
        JsonObject sent = r.body;
        String name = sent.has("userName") ? r.str("userName") : "";
        String id = sent.has("idCard") ? r.str("idCard") : "";
        if (!name.isEmpty() && !name.matches("^[\u4e00-\u9fa5.·]{2,16}$")) {
            throw new AppServer.Failure(200, 0, "请填写真实姓名");
        }
        if (!id.isEmpty() && idRefusal(user, id) != null) {
            throw new AppServer.Failure(200, 0, idRefusal(user, id));
        }
        String plate = r.str("licenceNo");
        if (!plate.isEmpty() && !plate.matches("^[\u4e00-\u9fa5][A-Z][A-Z0-9]{5}$")) {
            throw new AppServer.Failure(200, 0, "车牌格式不正确");
        }
        if (sent.has("truckLoad") && (sent.get("truckLoad").getAsDouble() < 0 || sent.get("truckLoad").getAsDouble() > 999)) {
            throw new AppServer.Failure(200, 0, "载重不正确");
        }
        JsonObject pictures = new JsonObject();
        if (sent.has("picParams") && sent.get("picParams").isJsonArray()) {
            for (JsonElement e : sent.getAsJsonArray("picParams")) {
                JsonObject pic = e.getAsJsonObject();
                String data = pic.has("picUrl") && !pic.get("picUrl").isJsonNull() ? pic.get("picUrl").getAsString() : "";
                if (data.isEmpty() || data.startsWith("/verify/")) {
                    continue; // none given, or the one on file
                }
                byte[] image = picture(data);
                if (image == null) {
                    throw new AppServer.Failure(200, 0, "照片格式不正确");
                }
                int type = pic.get("picType").getAsInt();
                String path = "/verify/" + user.userId + "/" + type + "-" + server.newToken() + ".jpg";
                server.putFile(path, image);
                JsonObject kept = new JsonObject();
                kept.addProperty("picType", type);
                kept.addProperty("picUrl", path);
                kept.addProperty("url", server.url() + path);
                kept.addProperty("picId", image.length);
                pictures.add(String.valueOf(type), kept);
            }
        }
        synchronized (this) {
            JsonObject info = info(user);
            for (String field : new String[]{"userName", "idCard", "licenceNo", "brand"}) {
                if (!r.str(field).isEmpty()) {
                    info.addProperty(field, r.str(field));
                }
            }
            for (String field : new String[]{"truckType", "truckLength", "truckLoad", "truckBirth"}) {
                if (sent.has(field) && sent.get(field).getAsDouble() > 0) {
                    info.add(field, sent.get(field));
                }
            }
            JsonArray kept = new JsonArray();
            for (JsonElement e : info.getAsJsonArray("picParams")) {
                if (!pictures.has(e.getAsJsonObject().get("picType").getAsString())) {
                    kept.add(e);
                }
            }
            for (Map.Entry<String, JsonElement> e : pictures.entrySet()) {
                kept.add(e.getValue());
            }
            info.add("picParams", kept);
            if (!id.isEmpty()) {
                holders.values().remove(user.userId);
                holders.put(id, user.userId);
            }
            boolean identity = has(info, "userName") && has(info, "idCard") && hasPictures(info, IDENTITY_PICTURES);
            boolean truck = has(info, "licenceNo") && has(info, "brand") && has(info, "truckType") && has(info, "truckLength")
                    && has(info, "truckLoad") && has(info, "truckBirth") && hasPictures(info, TRUCK_PICTURES);
            if (identity) {
                user.userName = info.get("userName").getAsString();
                user.auditStatus = PASSED;
                user.oldUser = 1;
                user.authStep = 2;
            }
            user.step2Status = truck ? PASSED : 1;
            if (truck) {
                synchronized (user.profile) {
                    user.profile.add("truckNumber", info.get("licenceNo"));
                    for (String field : new String[]{"truckType", "truckLength", "truckLoad", "truckBirth"}) {
                        user.profile.add(field, info.get(field));
                    }
                }
            }
        }
    }

    private static boolean has(JsonObject info, String field) {
        return info.has(field) && !info.get(field).getAsString().isEmpty();
    }

    private static boolean hasPictures(JsonObject info, int[] types) {
        for (int type : types) {
            boolean found = false;
            for (JsonElement e : info.getAsJsonArray("picParams")) {
                found |= e.getAsJsonObject().get("picType").getAsInt() == type;
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** The JPEG or PNG in Base64 (Android's Base64.DEFAULT breaks its lines), or null. */
    private static byte[] picture(String base64) {
        byte[] b;
        try {
            b = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
        boolean jpeg = b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
        boolean png = b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        return jpeg || png ? b : null;
    }
}
