package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.crypto2.DesHelper;

/**
 * The embedded ETC SDK's two servers. The ETC API (app.etc.request.EtcApi, app.net.HttpHelper,
 * request.CardRequest, api.EtcApi; ServerUrls.baseUrl = this server + "/baseWeb"): replies
 * {result "0", body} or {result, errMsg}; the user is the one of the joint login
 * (auththirdplatform, by the "sharePhone" header), named afterwards by the "userId" header. A user
 * binds cards of the card-load server to his list (one default), places top-up orders on a card
 * (subscribe: pending until the payment provider reports them paid, {@link #paid}; then the amount
 * waits on the card to be loaded; the amount within the top-up rules the base data gives: 100 to
 * 5000 yuan in whole hundreds) and lists/cancels them; paychanel/query names the pay channels,
 * etc3rd/alipay/getSign gives a pending order's Alipay order string; the user's mailing addresses, load
 * records and a card's toll passages (generated with the card) by day. A success is also "state":"success". The card-load server (app.pos.card.
 * CardServiceClient; AppConfig server URL = this server + "/service/"): POST url?msg=DES(json), reply
 * DES({code "000000", errmsg, cipher}) through the project's own DesHelper; cardmessage tells the
 * money waiting for the card, cardstoreapply/cardstorevalidation load it onto the card (balance).
 * Starting cards are generated (number, plate, owner, balance).
 */
final class EtcEndpoints {
    private static final String[][] OWNERS = {{"张伟", "鲁A3K521"}, {"李强", "鲁B7H209"}, {"王磊", "冀C5M886"}};

    /** Cards of the card-load server by number: etcCode, plateNum, name, balance, waiting (fen). */
    final Map<String, JsonObject> cards = new LinkedHashMap<>();
    /** ETC users by id: userId, phone, cards [{etcCode, note, isDefault}]. */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    /** Loads applied for and not confirmed yet, by the app's waste number. */
    private final Map<String, JsonObject> loads = new LinkedHashMap<>();
    private long ids = 500000;
    /** Top-up rules (base data): bounds in yuan, whole hundreds, and the preset amounts. */
    private static final long MIN_FEN = 10000;
    private static final long MAX_FEN = 500000;
    private static final String[] PRESETS = {"100", "200", "500", "1000", "2000"};
    /** The pay channels offered (paramCode 101 wallet, 102 Alipay; paramValue 2 = switched off). */
    private final JsonArray payChannels = new JsonArray();

    EtcEndpoints() {
        for (int i = 0; i < OWNERS.length; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("etcCode", String.format("3701160100000%07d", 1234567 + i * 1111));
            c.addProperty("plateNum", OWNERS[i][1]);
            c.addProperty("name", OWNERS[i][0]);
            c.addProperty("balance", 5000L * (i + 1));
            c.addProperty("waiting", 0L);
            c.add("passages", passages(i));
            cards.put(c.get("etcCode").getAsString(), c);
        }
        String[][] channels = {{"101", "钱包支付", "使用钱包余额支付"}, {"102", "支付宝", "支付宝安全支付"}};
        for (String[] ch : channels) {
            JsonObject c = new JsonObject();
            c.addProperty("paramCode", ch[0]);
            c.addProperty("paramValue", "1");
            c.addProperty("paramNameCn", ch[1]);
            c.addProperty("description", ch[2]);
            payChannels.add(c);
        }
    }

    /** A generated card's toll passages (days back, entry, exit, fen): in/out station, times, toll. */
    private static JsonArray passages(int seed) {
        String[][] roads = {{"济南东", "青岛西", "16500"}, {"潍坊", "淄博", "4200"}, {"临沂北", "日照", "6800"}};
        JsonArray list = new JsonArray();
        for (int d = 1; d <= 2; d++) {
            String[] r = roads[(seed + d) % roads.length];
            Date day = new Date(System.currentTimeMillis() - d * 86400000L);
            JsonObject p = new JsonObject();
            p.addProperty("exDate", new SimpleDateFormat("yyyy-MM-dd").format(day));
            p.addProperty("inputAddr", r[0]);
            p.addProperty("exitAddr", r[1]);
            p.addProperty("inputTime", new SimpleDateFormat("yyyy-MM-dd 08:10:00").format(day));
            p.addProperty("exTime", new SimpleDateFormat("yyyy-MM-dd 10:25:00").format(day));
            p.addProperty("lastMoney", yuan(Long.parseLong(r[2])));
            list.add(p);
        }
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Yuan text ("100", "99.5") to fen; refused when not a positive amount. */
    private static long fen(String yuan) throws AppServer.Failure {
        try {
            long f = new BigDecimal(yuan.trim()).movePointRight(2).longValueExact();
            if (f > 0) {
                return f;
            }
        } catch (RuntimeException e) {
            // refused below
        }
        throw new AppServer.Failure(200, 1, "金额不正确");
    }

    private static String yuan(long fen) {
        return new BigDecimal(fen).movePointLeft(2).toPlainString();
    }

    private JsonObject user(AppServer.Request r) throws AppServer.Failure {
        JsonObject u = users.get(r.headers.get("userid"));
        if (u == null) {
            throw new AppServer.Failure(200, 1, "请先登录");
        }
        return u;
    }

    private JsonObject card(String etcCode) throws AppServer.Failure {
        JsonObject c = cards.get(etcCode.replace(" ", ""));
        if (c == null) {
            throw new AppServer.Failure(200, 1, "ETC卡号不存在");
        }
        return c;
    }

    private static JsonObject bound(JsonObject user, String etcCode) throws AppServer.Failure {
        for (JsonElement e : user.getAsJsonArray("cards")) {
            if (e.getAsJsonObject().get("etcCode").getAsString().equals(etcCode.replace(" ", ""))) {
                return e.getAsJsonObject();
            }
        }
        throw new AppServer.Failure(200, 1, "该卡未绑定");
    }

    private JsonObject order(JsonObject user, String seqNo) throws AppServer.Failure {
        for (JsonObject o : orders) {
            if (o.get("seqNo").getAsString().equals(seqNo) && o.get("userId").equals(user.get("userId"))) {
                return o;
            }
        }
        throw new AppServer.Failure(200, 1, "订单不存在");
    }

    // ---- ETC API ----

    private JsonElement auth(AppServer.Request r) throws AppServer.Failure {
        String phone = r.headers.containsKey("sharephone") ? r.headers.get("sharephone") : "";
        if (!phone.matches(AppServer.PHONE)) {
            throw new AppServer.Failure(200, 1, "手机号码格式不正确");
        }
        JsonObject u = null;
        for (JsonObject x : users.values()) {
            if (x.get("phone").getAsString().equals(phone)) {
                u = x;
            }
        }
        if (u == null) {
            u = new JsonObject();
            u.addProperty("userId", String.valueOf(++ids));
            u.addProperty("phone", phone);
            u.add("cards", new JsonArray());
            u.add("addresses", new JsonArray());
            u.add("loads", new JsonArray());
            users.put(u.get("userId").getAsString(), u);
        }
        JsonObject body = new JsonObject();
        body.add("userId", u.get("userId"));
        body.add("mobile", u.get("phone"));
        return body;
    }

    private JsonElement cardList(AppServer.Request r) throws AppServer.Failure {
        JsonArray list = new JsonArray();
        for (JsonElement e : user(r).getAsJsonArray("cards")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject c = cards.get(b.get("etcCode").getAsString()).deepCopy();
            c.add("note", b.get("note"));
            c.add("isDefault", b.get("isDefault"));
            list.add(c);
        }
        return list;
    }

    private static void setDefault(JsonObject user, JsonObject card) {
        for (JsonElement e : user.getAsJsonArray("cards")) {
            e.getAsJsonObject().addProperty("isDefault", e == card);
        }
    }

    private JsonElement addCard(AppServer.Request r) throws AppServer.Failure {
        JsonObject u = user(r);
        JsonObject c = card(r.str("etcCode"));
        if (!r.str("plateNum").isEmpty() && !r.str("plateNum").equals(c.get("plateNum").getAsString())) {
            throw new AppServer.Failure(200, 1, "车牌号与ETC卡不符");
        }
        for (JsonElement e : u.getAsJsonArray("cards")) {
            if (e.getAsJsonObject().get("etcCode").equals(c.get("etcCode"))) {
                throw new AppServer.Failure(200, 1, "该卡已绑定");
            }
        }
        JsonObject b = new JsonObject();
        b.add("etcCode", c.get("etcCode"));
        b.addProperty("note", r.str("note"));
        b.addProperty("isDefault", false);
        u.getAsJsonArray("cards").add(b);
        if ("true".equals(r.str("isDefault")) || u.getAsJsonArray("cards").size() == 1) {
            setDefault(u, b);
        }
        return b;
    }

    private JsonElement updateCard(AppServer.Request r) throws AppServer.Failure {
        JsonObject b = bound(user(r), r.str("etcCode"));
        b.addProperty("note", r.str("note"));
        return b;
    }

    private JsonElement deleteCard(AppServer.Request r) throws AppServer.Failure {
        JsonObject u = user(r);
        JsonObject b = bound(u, r.str("etcCode"));
        u.getAsJsonArray("cards").remove(b);
        if (b.get("isDefault").getAsBoolean() && u.getAsJsonArray("cards").size() > 0) {
            setDefault(u, u.getAsJsonArray("cards").get(0).getAsJsonObject());
        }
        return new JsonObject();
    }

    private JsonElement defaultCard(AppServer.Request r) throws AppServer.Failure {
        JsonObject u = user(r);
        setDefault(u, bound(u, r.str("etcCode")));
        JsonObject body = new JsonObject();
        body.addProperty("state", "success");
        return body;
    }

    /** PayJsonBuilder.buildPayJson: one etc item (card, plate, amount), optionally an invoice item. */
    private JsonElement subscribe(AppServer.Request r) throws AppServer.Failure {
        JsonObject u = user(r);
        JsonObject c = card(r.str("etcCode"));
        long amount = fen(r.str("payableAmount"));
        if (amount < MIN_FEN || amount > MAX_FEN || amount % 10000 != 0) {
            throw new AppServer.Failure(200, 1, "充值金额需在" + yuan(MIN_FEN) + "~" + yuan(MAX_FEN) + "元之间且为100的整数倍");
        }
        JsonArray items = new JsonArray();
        JsonObject etc = new JsonObject();
        etc.addProperty("type", "etc");
        etc.add("etccode", c.get("etcCode"));
        etc.add("plateNum", c.get("plateNum"));
        etc.addProperty("payableAmount", yuan(amount));
        etc.addProperty("state", "pending");
        items.add(etc);
        if (r.body.has("itemJsons")) {
            for (JsonElement e : r.body.getAsJsonArray("itemJsons")) {
                JsonObject item = JsonParser.parseString(e.getAsString()).getAsJsonObject();
                if ("etcInvoice".equals(item.has("type") ? item.get("type").getAsString() : "")) {
                    items.add(item);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(++ids));
        o.addProperty("seqNo", "E" + ids);
        o.add("userId", u.get("userId"));
        o.addProperty("state", "pending");
        o.addProperty("payableAmount", yuan(amount));
        o.addProperty("paidAmount", "0");
        o.addProperty("discountAmount", "0");
        o.addProperty("type", r.str("type"));
        o.addProperty("description", "ETC充值 " + c.get("etcCode").getAsString());
        o.addProperty("userRedPacket", "0");
        o.addProperty("createTime", now());
        o.add("cardNo", c.get("etcCode"));
        o.add("plateNum", c.get("plateNum"));
        o.add("itemList", items);
        orders.add(o);
        return o;
    }

    private JsonElement orderList(AppServer.Request r) throws AppServer.Failure {
        JsonObject u = user(r);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : orders) {
            if (o.get("userId").equals(u.get("userId"))
                    && (r.str("state").isEmpty() || r.str("state").equals(o.get("state").getAsString()))) {
                mine.add(0, o);
            }
        }
        int page = Math.max(1, (int) r.num("page"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 10; i < mine.size() && i < page * 10; i++) {
            list.add(mine.get(i));
        }
        return list;
    }

    private JsonElement cancel(AppServer.Request r) throws AppServer.Failure {
        JsonObject o = order(user(r), r.str("seqNo"));
        if (!"pending".equals(o.get("state").getAsString())) {
            throw new AppServer.Failure(200, 1, "订单已支付，不能取消");
        }
        o.addProperty("state", "canceled");
        return o;
    }

    /** The user's mailing addresses (AddressList); a new default one takes the mark from the others. */
    private JsonElement addAddress(AppServer.Request r) throws AppServer.Failure {
        JsonObject u = user(r);
        if (r.str("name").isEmpty() || !r.str("mobile").matches(AppServer.PHONE) || r.str("address").isEmpty()
                || r.str("fullAddress").isEmpty()) {
            throw new AppServer.Failure(200, 1, "地址信息不完整");
        }
        JsonArray list = u.getAsJsonArray("addresses");
        boolean isDefault = !"".equals(r.str("isDefault")) || list.size() == 0;
        if (isDefault) {
            for (JsonElement e : list) {
                e.getAsJsonObject().addProperty("isDefault", "0");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", String.valueOf(++ids));
        a.add("userId", u.get("userId"));
        for (String k : new String[] {"name", "mobile", "postCode", "address", "fullAddress"}) {
            a.addProperty(k, r.str(k));
        }
        a.addProperty("isDefault", isDefault ? "1" : "0");
        list.add(a);
        return a;
    }

    /** A card's toll passages, by day (RecordDetailActivity): exDate, sumMoney, detailList. */
    private JsonElement records(AppServer.Request r) throws AppServer.Failure {
        user(r);
        Map<String, JsonObject> days = new LinkedHashMap<>();
        for (JsonElement e : card(r.str("etcNo")).getAsJsonArray("passages")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject day = days.get(p.get("exDate").getAsString());
            if (day == null) {
                day = new JsonObject();
                day.add("exDate", p.get("exDate"));
                day.addProperty("sumMoney", "0");
                day.add("detailList", new JsonArray());
                days.put(p.get("exDate").getAsString(), day);
            }
            day.getAsJsonArray("detailList").add(p);
            day.addProperty("sumMoney", new BigDecimal(day.get("sumMoney").getAsString()).add(new BigDecimal(p.get("lastMoney").getAsString())).toPlainString());
        }
        JsonArray list = new JsonArray();
        for (JsonObject day : days.values()) {
            list.add(day);
        }
        JsonObject body = new JsonObject();
        body.add("list", list);
        return body;
    }

    /** The users the card is bound to, by their login phone (PayResultActivity: loginName). */
    private JsonElement cardUsers(AppServer.Request r) throws AppServer.Failure {
        user(r);
        JsonArray list = new JsonArray();
        for (JsonObject u : users.values()) {
            for (JsonElement e : u.getAsJsonArray("cards")) {
                if (e.getAsJsonObject().get("etcCode").getAsString().equals(r.str("etcNo"))) {
                    JsonObject x = new JsonObject();
                    x.add("loginName", u.get("phone"));
                    list.add(x);
                }
            }
        }
        return list;
    }

    /** The payment provider's notice: a pending order is paid, its amount waits on the card. */
    synchronized boolean paid(String seqNo) {
        for (JsonObject o : orders) {
            if (o.get("seqNo").getAsString().equals(seqNo) && "pending".equals(o.get("state").getAsString())) {
                o.addProperty("state", "success");
                o.add("paidAmount", o.get("payableAmount"));
                JsonObject c = cards.get(o.get("cardNo").getAsString());
                for (JsonElement e : o.getAsJsonArray("itemList")) {
                    if ("etc".equals(e.getAsJsonObject().get("type").getAsString())) {
                        e.getAsJsonObject().addProperty("state", "payed");
                        c.addProperty("waiting", c.get("waiting").getAsLong()
                                + new BigDecimal(e.getAsJsonObject().get("payableAmount").getAsString()).movePointRight(2).longValue());
                    }
                }
                return true;
            }
        }
        return false;
    }

    // ---- card-load server ----

    private static JsonObject cardRequest(AppServer.Request r) throws AppServer.Failure {
        String q = r.rawQuery == null ? "" : r.rawQuery;
        if (!q.startsWith("msg=")) {
            throw new AppServer.Failure(400, 1, "no msg");
        }
        try {
            return JsonParser.parseString(DesHelper.decrypt(q.substring(4))).getAsJsonObject();
        } catch (Exception e) {
            throw new AppServer.Failure(400, 1, "bad msg");
        }
    }

    private static void cardReply(AppServer.Request r, String code, String errmsg, JsonObject plain) throws AppServer.Failure {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("errmsg", errmsg);
        if (plain != null) {
            reply.addProperty("cipher", plain.toString());
        }
        try {
            r.rawReply = DesHelper.encrypt(reply.toString());
        } catch (Exception e) {
            throw new AppServer.Failure(500, 1, "encrypt failed");
        }
    }

    /** A card-load server call: the card of "cardno" given to the work, its errors as codes. */
    private interface CardWork {
        JsonObject run(JsonObject request, JsonObject card) throws AppServer.Failure;
    }

    private AppServer.Endpoint cardServer(final CardWork work) {
        return (r, reply) -> {
            JsonObject req = cardRequest(r);
            synchronized (EtcEndpoints.this) {
                JsonObject c = cardByNo(req.has("cardno") ? req.get("cardno").getAsString() : "");
                if (c == null) {
                    cardReply(r, "000101", "卡号不存在", null);
                    return;
                }
                try {
                    cardReply(r, "000000", "OK", work.run(req, c));
                } catch (AppServer.Failure f) {
                    cardReply(r, "000102", f.getMessage(), null);
                }
            }
        };
    }

    /** A card by its full number or the 16 digits after the network id (the "cardno" a card read gives). */
    private JsonObject cardByNo(String no) {
        for (JsonObject c : cards.values()) {
            String full = c.get("etcCode").getAsString();
            if (full.equals(no) || full.substring(4).equals(no)) {
                return c;
            }
        }
        return null;
    }

    private static long num(JsonObject o, String k) {
        return o.has(k) && !o.get(k).getAsString().isEmpty() ? Long.parseLong(o.get(k).getAsString().trim()) : 0;
    }

    static void register(AppServer server) {
        final EtcEndpoints e = new EtcEndpoints();
        server.etc = e;
        Map<String, EtcCall> api = new LinkedHashMap<>();
        api.put("/app/usercenter/platform/auththirdplatform", e::auth);
        api.put("/app/etccard/query", e::cardList);
        api.put("/app/etccard/add", e::addCard);
        api.put("/app/etccard/update", e::updateCard);
        api.put("/app/etccard/delete", e::deleteCard);
        api.put("/app/etccard/updatedefault", e::defaultCard);
        api.put("/app/etccard/users/query", e::cardUsers);
        api.put("/app/order/subscribe", e::subscribe);
        api.put("/app/order/query", e::orderList);
        api.put("/app/order/details/query", r -> e.order(e.user(r), r.str("seqNo")));
        api.put("/app/order/cancel", e::cancel);
        api.put("/app/usercenter/address/query", r -> e.user(r).getAsJsonArray("addresses"));
        api.put("/app/usercenter/address/add", e::addAddress);
        api.put("/app/etccard/records/query", e::records);
        // an owner's card application (OpenCardEtcActivity's form): taken when it names the owner, his id card and plate
        api.put("/etc3rd/openCard", r -> {
            if (r.str("name").isEmpty() || r.str("identificationCardId").isEmpty() || r.str("plateNum").isEmpty()) {
                throw new AppServer.Failure(200, 1, "开卡资料不完整");
            }
            return r.body;
        });
        // the record of a card load, as the card-writing screen reports it
        api.put("/app/etc/creditForLoad/add", r -> {
            JsonObject load = r.body.deepCopy();
            e.user(r).getAsJsonArray("loads").add(load);
            return load;
        });
        // the Alipay order string of a pending order (WalletPaySelect.requestAlipaySign), paid by Alipay's stand-in
        api.put("/etc3rd/alipay/getSign", r -> {
            JsonObject o = e.order(e.user(r), r.str("seqNo"));
            if (!"pending".equals(o.get("state").getAsString())) {
                throw new AppServer.Failure(200, 1, "订单已支付");
            }
            return new com.google.gson.JsonPrimitive("out_trade_no=\"" + o.get("seqNo").getAsString() + "\"&subject=\""
                    + o.get("description").getAsString() + "\"&total_fee=\"" + o.get("payableAmount").getAsString() + "\"");
        });
        // loadBaseData posts to the base address itself: the top-up rules
        server.register("/baseWeb", (r, reply) -> {
            JsonObject body = new JsonObject();
            body.addProperty("minAmount", yuan(MIN_FEN));
            body.addProperty("maxAmount", yuan(MAX_FEN));
            JsonArray amounts = new JsonArray();
            for (String a : PRESETS) {
                amounts.add(a);
            }
            body.add("amounts", amounts);
            reply.add("body", body);
            reply.addProperty("result", "0");
        });
        api.put("/app/order/paychanel/query", r -> {
            e.user(r);
            return e.payChannels;
        });
        for (final Map.Entry<String, EtcCall> call : api.entrySet()) {
            server.register("/baseWeb" + call.getKey(), (r, reply) -> {
                try {
                    synchronized (e) {
                        reply.add("body", call.getValue().call(r));
                    }
                    reply.addProperty("result", "0");
                    reply.addProperty("state", "success");
                } catch (AppServer.Failure f) {
                    reply.addProperty("result", String.valueOf(f.result));
                    reply.addProperty("errMsg", f.getMessage());
                }
            });
        }
        // card-load server
        server.register("/service/ltkbusiness/appstart", (r, reply) -> {
            JsonObject plain = new JsonObject();
            plain.addProperty("code", "000000");
            plain.addProperty("errmsg", "OK");
            plain.addProperty("pubkey", server.newToken());
            try {
                r.rawReply = DesHelper.encrypt(plain.toString());
            } catch (Exception x) {
                throw new AppServer.Failure(500, 1, "encrypt failed");
            }
        });
        // ltkuser/boxverify (Jni.XLGetOnLineCert): verified when a reader number and a user name are given
        server.register("/service/ltkuser/boxverify", (r, reply) -> {
            boolean ok = !r.str("cardreaderno").isEmpty() && !r.str("username").isEmpty();
            reply.addProperty("result", ok ? 0 : -5028);
            reply.addProperty("desc", ok ? "OK" : "终端号或用户名为空");
        });
        server.register("/service/ltkbusiness/cardmessage", e.cardServer((req, c) -> {
            JsonObject p = new JsonObject();
            p.addProperty("storemoney", String.valueOf(c.get("waiting").getAsLong()));
            p.addProperty("adjustmoney", "0");
            p.add("vlp", c.get("plateNum"));
            p.add("username", c.get("name"));
            p.addProperty("balance", String.valueOf(c.get("balance").getAsLong()));
            return p;
        }));
        server.register("/service/ltkbusiness/cardstoreapply", e.cardServer((req, c) -> {
            long amount = num(req, "storemoney");
            if (amount <= 0 || amount > c.get("waiting").getAsLong()) {
                throw new AppServer.Failure(200, 1, "圈存金额超出可圈存金额");
            }
            if (num(req, "balance") != c.get("balance").getAsLong()) {
                throw new AppServer.Failure(200, 1, "卡余额不符");
            }
            JsonObject load = req.deepCopy();
            load.addProperty("syswastesn", "S" + (++e.ids));
            e.loads.put(req.get("wastesn").getAsString(), load);
            JsonObject p = new JsonObject();
            p.add("syswastesn", load.get("syswastesn"));
            p.addProperty("mac2", server.newToken().substring(0, 8).toUpperCase());
            p.add("storemoney", req.get("storemoney"));
            p.addProperty("storetime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            return p;
        }));
        server.register("/service/ltkbusiness/cardstorevalidation", e.cardServer((req, c) -> {
            JsonObject load = e.loads.remove(req.has("wastesn") ? req.get("wastesn").getAsString() : "");
            if (load == null || !load.get("syswastesn").getAsString().equals(req.get("syswastesn").getAsString())) {
                throw new AppServer.Failure(200, 1, "圈存申请不存在");
            }
            if (num(req, "flag") == 0) {
                long amount = num(load, "storemoney");
                c.addProperty("balance", c.get("balance").getAsLong() + amount);
                c.addProperty("waiting", c.get("waiting").getAsLong() - amount);
                if (c.get("waiting").getAsLong() == 0) {
                    for (JsonObject o : e.orders) {
                        for (JsonElement i : o.getAsJsonArray("itemList")) {
                            if ("payed".equals(i.getAsJsonObject().has("state") ? i.getAsJsonObject().get("state").getAsString() : "")
                                    && c.get("etcCode").equals(i.getAsJsonObject().get("etccode"))) {
                                i.getAsJsonObject().addProperty("state", "success");
                            }
                        }
                    }
                }
            }
            JsonObject p = new JsonObject();
            p.addProperty("balance", String.valueOf(c.get("balance").getAsLong()));
            return p;
        }));
    }

    private interface EtcCall {
        JsonElement call(AppServer.Request r) throws AppServer.Failure;
    }
}
