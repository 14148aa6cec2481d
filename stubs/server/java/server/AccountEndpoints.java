package server;

import com.google.gson.JsonObject;

/**
 * Sign-in and account endpoints (paths of app.account.*Api): SMS codes are issued per phone into the
 * server's inbox and checked once at login; login makes the account on first use and a new session
 * token (a consignor's phone signing in to the driver client gets result -22); profile and user
 * config are served to the signed-in user only.
 */
final class AccountEndpoints {

    private static final java.security.SecureRandom IMAGE_CODES = new java.security.SecureRandom();
    /** Segments a-g of a seven-segment digit as {x, y, width, height} in its 16 x 28 cell. */
    static final int[][] SEGMENTS = {{2, 0, 12, 3}, {13, 2, 3, 12}, {13, 14, 3, 12}, {2, 25, 12, 3}, {0, 14, 3, 12}, {0, 2, 3, 12}, {2, 12, 12, 3}};
    static final String[] DIGITS = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};

    private AccountEndpoints() {
    }

    /** The code as black seven-segment digits on white, a PNG in Base64. */
    static String image(String code) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8 + 24 * code.length(), 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(java.awt.Color.BLACK);
        for (int i = 0; i < code.length(); i++) {
            for (char segment : DIGITS[code.charAt(i) - '0'].toCharArray()) {
                int[] s = SEGMENTS[segment - 'a'];
                g.fillRect(4 + 24 * i + s[0], 6 + s[1], s[2], s[3]);
            }
        }
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return java.util.Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** Whether the phone is a consignor's: the telephone his published cargoes give. */
    static boolean consignor(AppServer server, String phone) {
        for (JsonObject c : server.orders.cargo.cargoes) {
            if (phone.equals(c.get("telephone").getAsString())) {
                return true;
            }
        }
        return false;
    }

    static void register(final AppServer server) {
        AppServer.Endpoint sendCode = new AppServer.Endpoint() {
            @Override
            public void handle(AppServer.Request request, JsonObject reply) throws AppServer.Failure {
                String phone = request.str("telephone");
                if (!phone.matches(AppServer.PHONE)) {
                    throw new AppServer.Failure(200, 0, "手机号码格式不正确");
                }
                server.issueCode(phone);
            }
        };
        // VerifyCodeApi: login code, register code
        server.register("/logistics/user/getloginverifycode", sendCode);
        server.register("/logistics/user/verify", sendCode);
        // VoiceVerifyApi {telephone}: the login code read out by a call to the phone, one code a phone as by SMS
        server.register("/logistics/user/voiceverify", sendCode);
        // ImageVerifyApi {telephone} -> info {verifyCode, verifyCodeImage}: a new image code for the
        // phone, drawn in the image (VerifyCodeViewHolder shows it and checks the typed code against it)
        server.register("/logistics/user/imageverify", (r, reply) -> {
            String phone = r.str("telephone");
            if (!phone.matches(AppServer.PHONE)) {
                throw new AppServer.Failure(200, 0, "手机号码格式不正确");
            }
            String code = String.format("%04d", IMAGE_CODES.nextInt(10000));
            JsonObject info = new JsonObject();
            info.addProperty("verifyCode", code);
            info.addProperty("verifyCodeImage", image(code));
            reply.add("info", info);
        });
        // VerifyCodeApi: code to the old or the new phone of a phone change (sent without a session)
        server.register("/ymm-reference-app/selfUpdate/getVerifyCode", sendCode);

        // LoginApi: {telephone, code, from, version, pushToken} -> info {userToken, profileInfo}
        server.register("/logistics/user/loginVerifySplitNew", new AppServer.Endpoint() {
            @Override
            public void handle(AppServer.Request request, JsonObject reply) throws AppServer.Failure {
                String phone = request.str("telephone");
                if (!phone.matches(AppServer.PHONE)) {
                    throw new AppServer.Failure(200, 0, "手机号码格式不正确");
                }
                server.defense.guard(phone, request);
                boolean ok = server.takeCode(phone, request.str("code"));
                server.defense.loggedIn(phone, ok);
                if (!ok) {
                    throw new AppServer.Failure(200, 0, "验证码错误");
                }
                if (request.num("from") == 7 && consignor(server, phone)) {
                    // a consignor's account signing in to the driver client (from 7)
                    throw new AppServer.Failure(200, -22, "货主账号请登录货主端");
                }
                AppServer.User user = server.userFor(phone);
                user.token = server.newToken();
                user.ysession = server.newToken();
                request.replyHeaders.put("YSession", user.ysession);
                JsonObject info = new JsonObject();
                info.addProperty("userToken", user.token);
                info.add("profileInfo", user.profileJson());
                reply.add("info", info);
            }
        });

        // DriverProfileApi -> InfoResponse<UserProfile>
        server.register("/logistics/user/getDriverProfile", new AppServer.Endpoint() {
            @Override
            public void handle(AppServer.Request request, JsonObject reply) throws AppServer.Failure {
                reply.add("info", request.requireUser().profileJson());
            }
        });

        // UserConfigApi: {telephone} -> info UserConfig
        server.register("/logistics/user/getUserConfig", new AppServer.Endpoint() {
            @Override
            public void handle(AppServer.Request request, JsonObject reply) throws AppServer.Failure {
                reply.add("info", request.requireUser().config.deepCopy());
            }
        });
            // auth.DriverAuthService -> AuthInfo of the user (-1: nothing submitted yet)
        server.register("/ymm-info-app/authenticate/getDriverAuthenticateResult", new AppServer.Endpoint() {
            @Override
            public void handle(AppServer.Request request, JsonObject reply) throws AppServer.Failure {
                AppServer.User user = request.requireUser();
                reply.addProperty("step", user.authStep);
                reply.addProperty("auditStatus", user.auditStatus);
                reply.addProperty("auditStatusMsg", user.auditStatus == -1 ? "未认证" : user.auditStatus == VerifyEndpoints.PASSED ? "已认证" : "");
                reply.addProperty("step2Status", user.step2Status);
                reply.addProperty("auditMsg", "");
                reply.addProperty("oldUser", user.oldUser);
            }
        });

        // RegisterDeviceService {device: {pushToken, pushSdkType}}: kept with the user
        server.register("/logistics/device/register", new AppServer.Endpoint() {
            @Override
            public void handle(AppServer.Request request, JsonObject reply) throws AppServer.Failure {
                AppServer.User user = request.requireUser();
                if (request.body.has("device") && request.body.get("device").isJsonObject()) {
                    user.device = request.body.getAsJsonObject("device").deepCopy();
                }
            }
        });
            // app.guide.GuideApi: the guide is due once per user
        server.register("/ymm-info-app/user/guide", (r, reply) -> {
            AppServer.User user = r.requireUser();
            reply.addProperty("needGuide", user.guideShown ? 0 : 1);
            user.guideShown = true;
        });

        // points.PointsService {eventType, orderId}: 10 points per event, once a day per event type
        server.register("/ymm-operation-app/points/save", (r, reply) -> {
            AppServer.User user = r.requireUser();
            String key = r.num("eventType") + "@" + (System.currentTimeMillis() / 86400000L);
            JsonObject info = new JsonObject();
            if (user.pointEvents.add(key)) {
                user.points += 10;
                info.addProperty("pointText", "+10积分");
            } else {
                info.addProperty("pointText", "");
            }
            reply.add("info", info);
        });

        // UserCenterApi.suggest {content, loginFrom}: the signed-in user's feedback, kept with the user
        server.register("/logistics/user/suggest", (r, reply) -> {
            AppServer.User user = r.requireUser();
            if (r.str("content").trim().isEmpty()) {
                throw new AppServer.Failure(200, 0, "请输入您的意见或建议");
            }
            user.suggestions.add(r.str("content"));
        });

        // new carriage notice (CarriageNoticeResponse): the newest order a consignor gave the driver
        // (AppServer.assignOrder) that he has not seen, told once (orders waiting for a comment: CommentEndpoints)
        server.register("/ymm-cargoorder-app/order/neworderhint", (r, reply) -> {
            AppServer.User user = r.requireUser();
            synchronized (server.orders) {
                JsonObject hint = null;
                for (JsonObject o : server.orders.orders) {
                    if (o.get("driverId").getAsLong() == user.userId && o.has("seen") && !o.get("seen").getAsBoolean()) {
                        hint = o;
                    }
                }
                if (hint != null) {
                    hint.addProperty("seen", true);
                    reply.add("orderId", hint.get("orderId"));
                    reply.add("startPlace", hint.get("start"));
                    reply.add("endPlace", hint.get("end"));
                    reply.addProperty("truckLength", hint.get("truckLength").getAsString());
                    reply.add("truckType", hint.get("truckType"));
                    reply.add("weight", hint.get("weight"));
                    reply.add("capacity", hint.get("capacity"));
                    reply.add("consignorName", hint.get("cargoName"));
                    reply.addProperty("hint", "定金" + hint.get("total").getAsLong() / 100 + "元待支付");
                    reply.addProperty("showWindow", 1);
                }
            }
        });
    }
}
