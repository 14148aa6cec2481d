package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The older screens of carrier.ui (OldPayApi, OldDriverApi, the fuel-voucher list): paying and
 * recharging, the freight after paying, the driver's truck and driving licence, the VIP level:
 * <ul>
 * <li>/logistics/pay/balancepay: pays an order (messageId, money in fen) from the user's balance;
 * result 2 when another driver has guaranteed the goods already, 3 when the balance is too small.</li>
 * <li>/logistics/pay/channelorder and /logistics/pai/recharge: a new channel order (Alipay order
 * string or UnionPay tn under orderInfo, WeChat fields under wechat) for an order or for a
 * recharge of the balance (amount in yuan); it stays unpaid, the payment stand-ins never pay.</li>
 * <li>/logistics/deal/submitconveyfee: the freight (yuan) a driver agreed for the goods whose deposit
 * was paid, kept per driver and goods; refused without goods or with a fee of 0.</li>
 * <li>/logistics/pai/rechargedone: the app's report that a recharge order was paid; known orders
 * only, the balance is credited by the payment provider, not by this report.</li>
 * <li>/logistics/user/uploaddrivinglicense: a driving licence photo with the truck's plate handed in
 * for authentication; the plate goes into the profile, the licence waits for review
 * (drivingLicenseState 1). Refused without a photo or with a malformed plate.</li>
 * <li>/logistics/user/updatetruckinfo: the driver's truck (plate, load, length, year, type, routine
 * lines, city) written into the profile that getDriverProfile answers; refused for a malformed
 * plate, no truck type, or a length or load of 0.</li>
 * <li>/logistics/user/viplevel: the driver's VIP level (profile vipLevel, 0 when unset) and, for a
 * driver who is no VIP, the operator's prompt about membership.</li>
 * <li>/logistics/user/oilvouchers: the user's fuel vouchers (amount in fen), as handed out by
 * {@link #giveVoucher}.</li>
 * </ul>
 */
public final class OldPayDriverEndpoints {
    private static final Map<AppServer.User, List<Long>> VOUCHERS = new WeakHashMap<>();

    private static final String PLATE = "^[\u4e00-\u9fa5][A-Z][A-Z0-9]{5}$";
    private final Map<Long, Long> warrantedBy = new HashMap<>();
    private final Map<String, Long> conveyFees = new HashMap<>();
    private final Set<String> channelOrders = new HashSet<>();
    private long ids = 880000;

    private synchronized void payByBalance(AppServer.Request r) throws AppServer.Failure {
        AppServer.User user = r.requireUser();
        long messageId = r.num("messageId");
        long money = r.num("money");
        if (money <= 0) {
            throw new AppServer.Failure(200, 0, "支付金额不正确");
        }
        Long owner = warrantedBy.get(messageId);
        if (r.num("orderType") == 1 && owner != null && owner != user.userId) {
            throw new AppServer.Failure(200, 2, "该货源已被其他司机担保");
        }
        if (user.balance < money) {
            throw new AppServer.Failure(200, 3, "账户余额不足");
        }
        user.balance -= money;
        if (r.num("orderType") == 1) {
            warrantedBy.put(messageId, user.userId);
        }
    }

    private synchronized void channelOrder(AppServer.Request r, long amount, JsonObject reply) throws AppServer.Failure {
        r.requireUser();
        if (amount <= 0) {
            throw new AppServer.Failure(200, 0, "支付金额不正确");
        }
        String orderNo = "E" + (++ids);
        channelOrders.add(orderNo);
        long way = r.num("payWay");
        if (way == 2 || way == 3) {
            reply.addProperty("orderInfo", orderNo);
        } else if (way == 5) {
            JsonObject w = new JsonObject();
            w.addProperty("appId", "wx-app");
            w.addProperty("partnerId", "partner");
            w.addProperty("prepayId", orderNo);
            w.addProperty("nonceStr", Long.toHexString(ids * 7919));
            w.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            w.addProperty("packageValue", "Sign=WXPay");
            w.addProperty("sign", Integer.toHexString(orderNo.hashCode()));
            reply.add("wechat", w);
        } else {
            throw new AppServer.Failure(200, 0, "不支持的支付方式");
        }
    }

    private synchronized void submitConveyFee(AppServer.Request r) throws AppServer.Failure {
        AppServer.User user = r.requireUser();
        if (r.num("id") <= 0) {
            throw new AppServer.Failure(200, 0, "货源不存在");
        }
        if (r.num("fee") <= 0) {
            throw new AppServer.Failure(200, 0, "请输入真实运费！");
        }
        conveyFees.put(user.userId + "/" + r.num("id"), r.num("fee"));
    }

    private synchronized void rechargeDone(AppServer.Request r) throws AppServer.Failure {
        r.requireUser();
        if (!channelOrders.contains(r.str("orderInfo"))) {
            throw new AppServer.Failure(200, 0, "订单不存在");
        }
    }

    /** A fuel voucher worth amount fen handed to the user (the operator's promotion). */
    public static void giveVoucher(AppServer.User user, long amount) {
        synchronized (VOUCHERS) {
            List<Long> list = VOUCHERS.get(user);
            if (list == null) {
                list = new ArrayList<>();
                VOUCHERS.put(user, list);
            }
            list.add(amount);
        }
    }

    private static void vouchers(AppServer.User user, JsonObject reply) {
        JsonArray list = new JsonArray();
        synchronized (VOUCHERS) {
            List<Long> mine = VOUCHERS.get(user);
            if (mine != null) {
                for (Long amount : mine) {
                    JsonObject v = new JsonObject();
                    v.addProperty("amount", amount);
                    list.add(v);
                }
            }
        }
        reply.add("list", list);
    }

    private static void uploadDrivingLicense(AppServer.Request r) throws AppServer.Failure {
        AppServer.User user = r.requireUser();
        if (r.str("license").isEmpty()) {
            throw new AppServer.Failure(200, 0, "请上传行驶证照片");
        }
        if (!r.str("truckNumber").matches(PLATE)) {
            throw new AppServer.Failure(200, 0, "车牌号格式不正确");
        }
        synchronized (user.profile) {
            user.profile.addProperty("truckNumber", r.str("truckNumber"));
            user.profile.addProperty("drivingLicenseState", 1);
        }
    }

    private static void updateTruckInfo(AppServer.Request r) throws AppServer.Failure {
        AppServer.User user = r.requireUser();
        if (!r.str("truckNumber").matches(PLATE)) {
            throw new AppServer.Failure(200, 0, "车牌号格式不正确");
        }
        if (r.num("truckType") <= 0) {
            throw new AppServer.Failure(200, 0, "请选择您的车型");
        }
        if (r.body.get("truckLength").getAsDouble() <= 0 || r.body.get("truckLoad").getAsDouble() <= 0) {
            throw new AppServer.Failure(200, 0, "请填写车长和载重");
        }
        synchronized (user.profile) {
            for (String key : new String[] {"truckNumber", "truckLoad", "truckLength", "truckBirth", "truckType", "commonLines", "location"}) {
                if (r.body.has(key)) {
                    user.profile.add(key, r.body.get(key));
                }
            }
        }
    }

    private static void vipLevel(AppServer.User user, JsonObject reply) {
        int level;
        synchronized (user.profile) {
            level = user.profile.has("vipLevel") ? user.profile.get("vipLevel").getAsInt() : 0;
        }
        reply.addProperty("vipLevel", level);
        if (level < 1) {
            reply.addProperty("prompt", "开通会员后，车辆信息由平台认证，不可自行修改");
        }
    }

    static void register(AppServer server) {
        final OldPayDriverEndpoints endpoints = new OldPayDriverEndpoints();
        server.register("/logistics/pay/balancepay", (r, reply) -> endpoints.payByBalance(r));
        server.register("/logistics/pay/channelorder", (r, reply) -> endpoints.channelOrder(r, r.num("money"), reply));
        server.register("/logistics/pai/recharge", (r, reply) -> endpoints.channelOrder(r, r.num("amount"), reply));
        server.register("/logistics/deal/submitconveyfee", (r, reply) -> endpoints.submitConveyFee(r));
        server.register("/logistics/pai/rechargedone", (r, reply) -> endpoints.rechargeDone(r));
        server.register("/logistics/user/uploaddrivinglicense", (r, reply) -> uploadDrivingLicense(r));
        server.register("/logistics/user/updatetruckinfo", (r, reply) -> updateTruckInfo(r));
        server.register("/logistics/user/viplevel", (r, reply) -> vipLevel(r.requireUser(), reply));
        server.register("/logistics/user/oilvouchers", (r, reply) -> vouchers(r.requireUser(), reply));
    }
}
