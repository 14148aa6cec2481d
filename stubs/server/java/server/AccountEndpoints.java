package server;

import com.google.gson.JsonObject;

/**
 * Sign-in and account endpoints (paths of app.account.*Api): SMS codes are issued per phone into the
 * server's inbox and checked once at login; login makes the account on first use and a new session
 * token; profile and user config are served to the signed-in user only.
 */
final class AccountEndpoints {

    private AccountEndpoints() {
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

        // new carriage notices: none named (orders waiting for a comment: CommentEndpoints)
        server.register("/ymm-cargoorder-app/order/neworderhint", (r, reply) -> r.requireUser());
    }
}
