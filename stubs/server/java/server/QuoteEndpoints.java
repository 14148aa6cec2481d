package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Company goods put up for quotes ("pai") and the drivers' quotes on them (carrier.ui.QuoteApi),
 * in the JSON that CompanyGoodsRecord and QuoteRecord read.
 * <ul>
 * <li>/logistics/pai/companygoods: the goods companies put up (starting data: two goods).</li>
 * <li>/logistics/pai/quote {msgId, price (yuan)}: a signed-in driver quotes once on a goods
 * message (again: result -2); unknown goods or a price under 1 yuan are refused (0). The quote is
 * open (type 0) and unpaid until the company decides.</li>
 * <li>/logistics/pai/quotestate {msgId}: the driver's quote on it: quoteCount 0 or 1, quoteId,
 * quoteStatus (its type), payStatus, money and fee (the quoted price) in yuan.</li>
 * <li>/logistics/pai/quotelist: the driver's quotes, newest first; /logistics/pai/quotedetail
 * {quoteId}: one of them (another driver's or an unknown id: 0). The load address is told only
 * once the quote has won (type 1 or 2).</li>
 * </ul>
 */
final class QuoteEndpoints {
    private final List<JsonObject> goods = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** Quotes by driver, oldest first; each holds its goods message id and price in fen. */
    private final Map<Long, List<JsonObject>> quotes = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(500);

    private QuoteEndpoints() {
        long now = System.currentTimeMillis();
        goods.add(goods(90001, "顺达物流", "王经理", 13800000001L, 320100, 310100, "电子配件", 9.6, 12, 30,
                "南京市江宁区将军大道 88 号", 150000, now - 3600000, now + 86400000));
        goods.add(goods(90002, "远航贸易", "李先生", 13800000002L, 110100, 120100, "建材", 13, 28, 60,
                "北京市朝阳区酒仙桥路 6 号", 0, now - 1800000, now + 2 * 86400000));
    }

    private static JsonObject goods(long messageId, String company, String contact, long phone, int start, int end,
                                    String name, double length, double weight, double volume, String address,
                                    int quotedPrice, long createTime, long loadTime) {
        JsonObject g = new JsonObject();
        g.addProperty("messageId", messageId);
        g.addProperty("companyId", messageId / 10);
        g.addProperty("serviceId", 0);
        g.addProperty("serviceNumber", "");
        g.addProperty("companyName", company);
        g.addProperty("companyContact", contact);
        g.addProperty("companyTelephone", phone);
        g.addProperty("start", start);
        g.addProperty("startFather", start / 100 * 100);
        g.addProperty("startGrand", start / 10000 * 10000);
        g.addProperty("end", end);
        g.addProperty("endFather", end / 100 * 100);
        g.addProperty("endGrand", end / 10000 * 10000);
        g.addProperty("goodsName", name);
        g.addProperty("truckType", 3);
        g.addProperty("truckCount", 1);
        g.addProperty("truckLength", length);
        g.addProperty("goodsWeight", weight);
        g.addProperty("goodsCapacity", volume);
        g.addProperty("packType", 1);
        g.addProperty("loadType", 0);
        g.addProperty("quotedPrice", quotedPrice);
        g.addProperty("type", 0);
        g.addProperty("step", 0);
        g.addProperty("description", "");
        g.addProperty("loadAddress", address);
        g.addProperty("loadLat", 0.0);
        g.addProperty("loadLon", 0.0);
        g.addProperty("createTime", createTime);
        g.addProperty("updateTime", createTime);
        g.addProperty("loadTime", loadTime);
        return g;
    }

    private JsonObject goodsById(long messageId) {
        synchronized (goods) {
            for (JsonObject g : goods) {
                if (g.get("messageId").getAsLong() == messageId) {
                    return g;
                }
            }
        }
        return null;
    }

    private List<JsonObject> quotesOf(AppServer.User user) {
        List<JsonObject> list = quotes.get(user.userId);
        if (list == null) {
            list = Collections.synchronizedList(new ArrayList<JsonObject>());
            quotes.put(user.userId, list);
        }
        return list;
    }

    private JsonObject quoteOn(AppServer.User user, long msgId) {
        List<JsonObject> list = quotesOf(user);
        synchronized (list) {
            for (JsonObject q : list) {
                if (q.get("messageId").getAsLong() == msgId) {
                    return q;
                }
            }
        }
        return null;
    }

    private void companyGoods(JsonObject reply) {
        JsonArray list = new JsonArray();
        synchronized (goods) {
            for (JsonObject g : goods) {
                JsonObject item = g.deepCopy();
                item.addProperty("loadAddress", "");
                list.add(item);
            }
        }
        reply.add("list", list);
    }

    private synchronized void quote(AppServer.User user, AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        long msgId = r.num("msgId");
        long price = r.num("price");
        JsonObject g = goodsById(msgId);
        if (g == null) {
            throw new AppServer.Failure(200, 0, "货源不存在");
        }
        if (price < 1) {
            throw new AppServer.Failure(200, 0, "请输入有效的报价");
        }
        if (quoteOn(user, msgId) != null) {
            throw new AppServer.Failure(200, -2, "您已对该货源报过价");
        }
        long now = System.currentTimeMillis();
        JsonObject q = new JsonObject();
        q.addProperty("id", ids.incrementAndGet());
        q.addProperty("messageId", msgId);
        q.addProperty("driverId", user.userId);
        q.addProperty("quotedPrice", price * 100);
        q.addProperty("type", 0);
        q.addProperty("payStatus", 0);
        q.addProperty("money", 0);
        q.addProperty("payMethod", 0);
        q.addProperty("orderId", 0);
        q.addProperty("payTime", 0);
        q.addProperty("createTime", now);
        q.addProperty("updateTime", now);
        quotesOf(user).add(q);
        reply.addProperty("quoteId", q.get("id").getAsLong());
    }

    private void quoteState(AppServer.User user, AppServer.Request r, JsonObject reply) {
        JsonObject q = quoteOn(user, r.num("msgId"));
        reply.addProperty("quoteCount", q == null ? 0 : 1);
        if (q != null) {
            reply.addProperty("quoteId", q.get("id").getAsLong());
            reply.addProperty("quoteStatus", q.get("type").getAsInt());
            reply.addProperty("payStatus", q.get("payStatus").getAsInt());
            reply.addProperty("money", q.get("money").getAsLong() / 100);
            reply.addProperty("fee", q.get("quotedPrice").getAsLong() / 100);
        }
    }

    /** The quote as QuoteRecord reads it: its own fields and those of its goods. */
    private JsonObject record(JsonObject q) {
        JsonObject item = q.deepCopy();
        JsonObject g = goodsById(q.get("messageId").getAsLong());
        if (g != null) {
            for (String key : new String[]{"companyName", "companyContact", "goodsName", "start", "end", "truckType",
                    "truckCount", "packType", "goodsWeight", "goodsCapacity", "loadTime", "companyId"}) {
                item.add(key, g.get(key));
            }
            item.addProperty("companyTelephone", g.get("companyTelephone").getAsString());
            item.add("goodsTruckLength", g.get("truckLength"));
            int type = q.get("type").getAsInt();
            item.addProperty("loadAddress", type == 1 || type == 2 ? g.get("loadAddress").getAsString() : "");
        }
        return item;
    }

    private void quoteList(AppServer.User user, JsonObject reply) {
        List<JsonObject> list = quotesOf(user);
        JsonArray out = new JsonArray();
        synchronized (list) {
            for (int i = list.size() - 1; i >= 0; i--) {
                out.add(record(list.get(i)));
            }
        }
        reply.add("list", out);
    }

    private void quoteDetail(AppServer.User user, AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        long quoteId = r.num("quoteId");
        List<JsonObject> list = quotesOf(user);
        synchronized (list) {
            for (JsonObject q : list) {
                if (q.get("id").getAsLong() == quoteId) {
                    JsonArray out = new JsonArray();
                    out.add(record(q));
                    reply.add("list", out);
                    return;
                }
            }
        }
        throw new AppServer.Failure(200, 0, "报价不存在");
    }

    static void register(AppServer server) {
        QuoteEndpoints e = new QuoteEndpoints();
        server.register("/logistics/pai/companygoods", (r, reply) -> e.companyGoods(reply));
        server.register("/logistics/pai/quote", (r, reply) -> e.quote(r.requireUser(), r, reply));
        server.register("/logistics/pai/quotestate", (r, reply) -> e.quoteState(r.requireUser(), r, reply));
        server.register("/logistics/pai/quotelist", (r, reply) -> e.quoteList(r.requireUser(), reply));
        server.register("/logistics/pai/quotedetail", (r, reply) -> e.quoteDetail(r.requireUser(), r, reply));
    }
}
