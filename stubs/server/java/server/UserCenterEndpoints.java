package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the personal centre's account server (usercenter.UserCenterApi,
 * commonbusiness.usercenter.UserCenterApi):
 * <ul>
 * <li>/ymm-info-app/depositorder/placechargeorder {totalAmt (fen)}: a top-up order of the balance,
 * answered with its signed pay order info; the cashier (PayEndpoints) takes it as it takes a deposit
 * order; it stays unpaid until the payment provider reports it paid ({@link AppServer#chargePaid}),
 * which credits the balance and books it.</li>
 * <li>/ymm-info-app/user/accountlist {accountItemType, count, lastItemTime}: the user's booked
 * deals, newest first, of the type asked (0 all), count a page, continuing before lastItemTime.</li>
 * <li>/ymm-uc-app/share/addShareResult {shareScene, channel, resultCode} (restful.share.ShareResultApi):
 * the result of a share, kept per user.</li>
 * </ul>
 */
final class UserCenterEndpoints {
    /** The itemType of a top-up (the filter's types are 1 withdraw, 2 deposit, 3 freight insurance). */
    static final int TYPE_CHARGE = 4;

    private final AppServer server;
    private long ids = 90000;
    /** Top-up orders by order number, as the cashier reads an order: driverId, total, payStatus. */
    private final Map<String, JsonObject> charges = new ConcurrentHashMap<>();
    /** Each user's share results, oldest first. */
    private final Map<Long, List<JsonObject>> shares = new ConcurrentHashMap<>();
    /** Each user's booked deals, oldest first. */
    private final Map<Long, List<JsonObject>> deals = new ConcurrentHashMap<>();

    private UserCenterEndpoints(AppServer server) {
        this.server = server;
    }

    static UserCenterEndpoints register(AppServer server) {
        UserCenterEndpoints u = new UserCenterEndpoints(server);
        server.register("/ymm-info-app/depositorder/placechargeorder", (r, reply) -> reply.add("info", u.placeCharge(r)));
        server.register("/ymm-info-app/user/accountlist", u::list);
        server.register("/ymm-uc-app/share/addShareResult", (r, reply) -> u.shareResult(r));
        return u;
    }

    /** A share's result is kept with the user's other shares: scene, channel (none when no channel was open), 1 shared or 0 not, time. */
    private void shareResult(AppServer.Request r) throws AppServer.Failure {
        AppServer.User user = r.requireUser();
        if (r.num("resultCode") != 0 && r.num("resultCode") != 1) {
            throw new AppServer.Failure(200, 0, "分享结果不正确");
        }
        JsonObject share = new JsonObject();
        share.addProperty("shareScene", r.num("shareScene"));
        share.addProperty("channel", r.str("channel"));
        share.addProperty("resultCode", r.num("resultCode"));
        share.addProperty("time", System.currentTimeMillis());
        shares.computeIfAbsent(user.userId, k -> java.util.Collections.synchronizedList(new ArrayList<JsonObject>())).add(share);
    }

    private synchronized JsonObject placeCharge(AppServer.Request r) throws AppServer.Failure {
        AppServer.User user = r.requireUser();
        long amount = r.num("totalAmt");
        if (amount <= 0) {
            throw new AppServer.Failure(200, 0, "充值金额不正确");
        }
        long orderId = ++ids;
        JsonObject charge = new JsonObject();
        charge.addProperty("driverId", user.userId);
        charge.addProperty("total", amount);
        charge.addProperty("payStatus", 0);
        charges.put("C" + orderId, charge);
        JsonObject info = new JsonObject();
        info.addProperty("bizType", "charge");
        info.addProperty("tradeType", "charge");
        info.addProperty("tradeAmount", String.valueOf(amount));
        info.addProperty("orderNo", "C" + orderId);
        info.addProperty("paySubject", "账户充值");
        info.addProperty("paySubtitle", "充值" + amount / 100 + "元");
        info.addProperty("orderId", String.valueOf(orderId));
        info.addProperty("orderTime", System.currentTimeMillis());
        PayEndpoints.signed(info, charge);
        return info;
    }

    /** The top-up order of this order number, or null. */
    JsonObject charge(String orderNo) {
        return charges.get(orderNo);
    }

    synchronized boolean paid(String orderNo) {
        JsonObject charge = charges.get(orderNo);
        AppServer.User user = charge == null ? null : server.userById(charge.get("driverId").getAsLong());
        if (user == null || charge.get("payStatus").getAsInt() == 1) {
            return false;
        }
        charge.addProperty("payStatus", 1);
        long amount = charge.get("total").getAsLong();
        synchronized (user) {
            user.balance += amount;
        }
        long now = System.currentTimeMillis();
        JsonObject deal = new JsonObject();
        deal.addProperty("description", "账户充值");
        deal.addProperty("money", String.format(Locale.US, "+%.2f", amount / 100.0));
        deal.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(now)));
        deal.addProperty("itemType", TYPE_CHARGE);
        deal.addProperty("itemId", orderNo);
        deal.addProperty("timestamp", now);
        deals.computeIfAbsent(user.userId, id -> new ArrayList<>()).add(deal);
        return true;
    }

    private synchronized void list(AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        AppServer.User user = r.requireUser();
        long type = r.num("accountItemType");
        long before = r.num("lastItemTime") > 0 ? r.num("lastItemTime") : Long.MAX_VALUE;
        long count = r.num("count") > 0 ? r.num("count") : 10;
        List<JsonObject> mine = deals.getOrDefault(user.userId, new ArrayList<>());
        JsonArray list = new JsonArray();
        JsonObject last = null;
        for (int i = mine.size() - 1; i >= 0 && list.size() < count; i--) {
            JsonObject d = mine.get(i);
            if ((type == 0 || d.get("itemType").getAsLong() == type) && d.get("timestamp").getAsLong() < before) {
                list.add(d);
                last = d;
            }
        }
        reply.add("list", list);
        reply.addProperty("lastItemTime", last == null ? 0 : last.get("timestamp").getAsLong());
        reply.addProperty("ymmEndId", last == null ? "0" : last.get("itemId").getAsString());
        reply.addProperty("zfEndId", last == null ? "0" : last.get("itemId").getAsString());
    }
}
