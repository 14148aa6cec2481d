package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Complaints of the signed-in user about a shipper or driver (commonbusiness.complain.ComplainApi):
 * the reasons to choose from per kind of respondent (clientType 1 shipper, 2 driver), the respondent
 * looked up by phone (a shipper of the cargo list, a driver account of this server), the check
 * whether a complaint may be made (not about oneself, once per respondent) and the complaint itself
 * (about a phone, or about a cargo message: its shipper; with a reason or a description), which is
 * kept; a kept complaint refuses the next check and complaint about the same respondent.
 */
final class ComplainEndpoints {
    /** Reasons per clientType: {key, text}. */
    private static final Object[][][] REASONS = {
            {{1, "虚假货源"}, {2, "爽约不装货"}, {3, "拖欠运费"}, {4, "恶意压价"}},
            {{11, "爽约不来装货"}, {12, "途中加价"}, {13, "货物损坏"}},
    };

    private final CargoEndpoints cargo;
    final List<JsonObject> complaints = new ArrayList<>();

    private ComplainEndpoints(CargoEndpoints cargo) {
        this.cargo = cargo;
    }

    private static JsonArray reasons(long clientType) {
        JsonArray list = new JsonArray();
        if (clientType == 1 || clientType == 2) {
            for (Object[] r : REASONS[(int) clientType - 1]) {
                JsonObject s = new JsonObject();
                s.addProperty("selectionKey", (Integer) r[0]);
                s.addProperty("selectionValue", (String) r[1]);
                list.add(s);
            }
        }
        return list;
    }

    private synchronized void check(AppServer.User user, long mobile) throws AppServer.Failure {
        if (!String.valueOf(mobile).matches(AppServer.PHONE)) {
            throw new AppServer.Failure(200, 0, "手机号码格式不正确");
        }
        if (String.valueOf(mobile).equals(user.telephone)) {
            throw new AppServer.Failure(200, 0, "不能投诉自己");
        }
        for (JsonObject c : complaints) {
            if (c.get("complainantId").getAsLong() == user.userId && c.get("respondentMobile").getAsLong() == mobile) {
                throw new AppServer.Failure(200, 0, "您已投诉过该用户，请等待处理");
            }
        }
    }

    private synchronized void complain(AppServer.Request r) throws AppServer.Failure {
        AppServer.User user = r.requireUser();
        long mobile = r.num("respondentMobile");
        if (mobile == 0 && r.num("cargoId") != 0) {
            // a complaint about a cargo message: its shipper is the respondent
            synchronized (cargo) {
                for (JsonObject c : cargo.cargoes) {
                    if (c.get("messageId").getAsLong() == r.num("cargoId")) {
                        mobile = c.get("telephone").getAsLong();
                    }
                }
            }
        }
        check(user, mobile);
        if (r.num("complReason") <= 0 && r.str("complReasonDesc").trim().isEmpty()) {
            throw new AppServer.Failure(200, 0, "请选择投诉原因");
        }
        JsonObject c = r.body.deepCopy();
        c.addProperty("respondentMobile", mobile);
        c.addProperty("complainantId", user.userId);
        c.addProperty("createTime", System.currentTimeMillis());
        complaints.add(c);
    }

    private void shipper(AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        r.requireUser();
        String phone = r.str("telephone");
        reply.addProperty("isPlatformUser", 0);
        synchronized (cargo) {
            for (JsonObject c : cargo.cargoes) {
                if (c.get("telephone").getAsString().equals(phone)) {
                    reply.addProperty("isPlatformUser", 1);
                    reply.add("shipperId", c.get("userId"));
                    reply.add("shipperName", c.get("contact"));
                    reply.add("companyName", c.get("companyName"));
                }
            }
        }
    }

    static void register(final AppServer server, CargoEndpoints cargo) {
        final ComplainEndpoints e = new ComplainEndpoints(cargo);
        server.register("/ymm-info-app/complaint/complReasonSelection",
                (r, reply) -> reply.add("selectionList", reasons(r.num("clientType"))));
        server.register("/ymm-info-app/complaint/checkComplaint", (r, reply) -> e.check(r.requireUser(), r.num("respondentMobile")));
        server.register("/ymm-info-app/complaint/complain", (r, reply) -> e.complain(r));
        server.register("/ymm-info-app/user/getShipperInfo", e::shipper);
        server.register("/ymm-info-app/user/getDriverInfo", (r, reply) -> {
            r.requireUser();
            AppServer.User driver = server.user(r.str("telephone"));
            reply.addProperty("isPlatformUser", driver == null ? 0 : 1);
            if (driver != null) {
                reply.addProperty("driverId", driver.userId);
                reply.addProperty("driverName", driver.userName);
                reply.addProperty("truckNumber", driver.profile.has("truckNumber") ? driver.profile.get("truckNumber").getAsString() : "");
            }
        });
    }
}
