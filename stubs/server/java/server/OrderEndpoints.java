package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Cargo orders of the signed-in driver (pay.http.PayApi, order.OrderApi): an order is placed on a
 * cargo of the cargo list (placecargoorder) or handed to payment again (orderassigntopay), both
 * answering the pay order info with the amount the request comes to ({@link PayEndpoints#charge});
 * it stays unpaid (getOrderStatus type 0, showPay 1) until the
 * payment provider reports it paid ({@link AppServer#orderPaid}), then type 1 / payStatus 1.
 * Orders are listed per status tab (1 transporting, 2 completed, 3 cancelled) newest first within
 * the asked time window (after < createTime < before), count per page, all = 1 on the last page;
 * getordernum counts them per tab; newOrderDetailDriver gives one order with its cargo and waybill
 * (receipts can be uploaded once paid: ReceiptEndpoints). A paid order waits for the driver's comment (CommentEndpoints).
 * Placing and paying post a message into the driver's inbox (waybill group).
 */
final class OrderEndpoints {
    final CargoEndpoints cargo;
    private final AppServer server;
    ReceiptEndpoints receipts;
    final List<JsonObject> orders = new ArrayList<>();
    private long ids = 70000;

    OrderEndpoints(AppServer server, CargoEndpoints cargo) {
        this.server = server;
        this.cargo = cargo;
    }

    /** The driver's order of the waybill. */
    JsonObject byWaybill(AppServer.User user, long waybillId) throws AppServer.Failure {
        for (JsonObject o : orders) {
            if (o.get("waybillId").getAsLong() == waybillId && o.get("driverId").getAsLong() == user.userId) {
                return o;
            }
        }
        throw new AppServer.Failure(200, 0, "运单不存在");
    }

    private JsonObject find(AppServer.User user, long orderId) throws AppServer.Failure {
        for (JsonObject o : orders) {
            if (o.get("orderId").getAsLong() == orderId && o.get("driverId").getAsLong() == user.userId) {
                return o;
            }
        }
        throw new AppServer.Failure(200, 0, "订单不存在");
    }

    /** The pay order info (YmmOrderInfo) of an order. */
    private static JsonObject payInfo(JsonObject o) {
        JsonObject info = new JsonObject();
        info.addProperty("bizType", "cargo_order");
        info.addProperty("tradeType", "deposit");
        info.addProperty("tradeAmount", String.valueOf(o.get("payAmount").getAsLong()));
        info.addProperty("orderNo", "P" + o.get("orderId").getAsLong());
        info.addProperty("paySubject", "定金");
        info.addProperty("paySubtitle", o.get("start").getAsString() + "-" + o.get("end").getAsString());
        info.addProperty("orderId", o.get("orderId").getAsString());
        info.addProperty("orderTime", o.get("createTime").getAsLong());
        PayEndpoints.signed(info, o);
        return info;
    }

    private synchronized JsonObject place(AppServer.Request r) throws AppServer.Failure {
        AppServer.User user = r.requireUser();
        JsonObject c = null;
        for (JsonObject x : cargo.match(new AppServer.Request("", new JsonObject(), null, user))) {
            if (x.get("messageId").getAsLong() == r.num("messageId")) {
                c = x;
            }
        }
        if (c == null) {
            throw new AppServer.Failure(200, 0, "货源不存在");
        }
        JsonObject o = new JsonObject();
        PayEndpoints.charge(r, o, user);
        o.addProperty("orderId", ++ids);
        o.addProperty("waybillId", ++ids);
        o.addProperty("driverId", user.userId);
        o.addProperty("messageId", c.get("messageId").getAsLong());
        for (String k : new String[] {"start", "end", "truckLength", "truckType", "weight", "capacity"}) {
            o.add(k, c.get(k));
        }
        o.add("cargoName", c.get("contact"));
        o.add("cargoUserId", c.get("userId"));
        o.add("companyName", c.get("companyName"));
        o.add("cargoTelephone", c.get("telephone"));
        o.addProperty("driverTelephone", user.telephone);
        o.addProperty("createTime", System.currentTimeMillis());
        o.addProperty("orderType", 1);
        o.addProperty("status", 1);
        o.addProperty("payStatus", 0);
        o.addProperty("showPay", 1);
        o.addProperty("showCmt", 0);
        orders.add(o);
        server.post(user, InboxEndpoints.WAYBILLS, "订单已生成", CargoEndpoints.cityName(o.get("start").getAsString()) + "-"
                + CargoEndpoints.cityName(o.get("end").getAsString()) + " 定金" + r.num("total") / 100 + "元待支付");
        return payInfo(o);
    }

    synchronized boolean paid(long orderId) {
        for (JsonObject o : orders) {
            if (o.get("orderId").getAsLong() == orderId) {
                AppServer.User user = server.userById(o.get("driverId").getAsLong());
                if (o.get("payStatus").getAsInt() == 0) {
                    PayEndpoints.settle(o, user);
                }
                o.addProperty("payStatus", 1);
                if (user != null) {
                    server.post(user, InboxEndpoints.WAYBILLS, "定金已支付", "订单" + orderId + "的定金已支付");
                }
                o.addProperty("showPay", 0);
                o.addProperty("showCmt", 1);
                return true;
            }
        }
        return false;
    }

    private synchronized void status(AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        JsonObject o = find(r.requireUser(), r.num("id"));
        boolean paid = o.get("payStatus").getAsInt() == 1;
        reply.addProperty("type", paid ? 1 : 0);
        reply.addProperty("payStatus", paid ? 1 : 0);
        reply.addProperty("statusMsg", paid ? "支付成功" : "未支付");
        reply.addProperty("displayMsg", paid ? "定金已支付" : "订单尚未支付");
    }

    /**
     * The waybill fields of a paid order, from its state: in transport it can upload its receipt
     * (status 60, 上传回单); once it has receipts it shows them (status 90, 查看回单).
     */
    JsonObject waybill(JsonObject o) {
        boolean paid = o.get("payStatus").getAsInt() == 1;
        boolean hasReceipts = receipts.count(o.get("waybillId").getAsLong()) > 0;
        int code = hasReceipts ? 90 : 60;
        o.addProperty("nodeOrder", paid);
        o.addProperty("curStatusCode", code);
        o.addProperty("curStatusDes", hasReceipts ? "回单已上传" : "运输中");
        o.addProperty("nextStatusCode", code);
        o.addProperty("nextStatusDes", hasReceipts ? "查看回单" : "上传回单");
        o.addProperty("receiptStatus", code);
        o.addProperty("showUpload", paid && !hasReceipts);
        o.addProperty("showReceipt", hasReceipts);
        return o;
    }

    /** The order with its cargo as OrderDetailModel reads it (top-level fields). */
    private synchronized void detail(AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        JsonObject o = find(r.requireUser(), r.num("id"));
        for (String k : new String[] {"orderId", "messageId", "start", "end", "weight", "capacity", "createTime"}) {
            reply.add(k.equals("createTime") ? "orderCreateTime" : k, o.get(k));
        }
        reply.add("orderType", o.get("status"));
        reply.add("waybillId", o.get("waybillId"));
        waybill(o);
        for (String k : new String[] {"nodeOrder", "curStatusCode", "curStatusDes", "nextStatusCode", "nextStatusDes", "showUpload", "showReceipt"}) {
            reply.add(k, o.get(k));
        }
        JsonObject c = cargo.byId(o.get("messageId").getAsLong());
        reply.add("truckType", c.get("truckType"));
        reply.add("truckLengthSet", c.get("truckLengthSet"));
        reply.add("updateTime", c.get("updateTime"));
        reply.addProperty("loadingTime", c.get("updateTime").getAsLong() + 24 * 3600000L);
        reply.add("orderPayStatus", o.get("payStatus"));
        reply.addProperty("orderCargoFee", o.get("payStatus").getAsInt() == 1 ? o.get("total").getAsLong() : 0);
        reply.add("name", o.get("cargoName"));
        reply.add("telephone", o.get("cargoTelephone"));
        reply.add("cargoUserId", o.get("cargoUserId"));
        reply.add("companyName", o.get("companyName"));
        reply.addProperty("cargoCommentScore", o.has("scoreCargo") ? o.get("scoreCargo").getAsInt() : 0);
        if (o.has("comment")) {
            reply.add("cargoCommentDes", o.get("comment"));
            reply.add("cargoCommentTags", o.get("commentTags"));
        }
    }

    private synchronized void list(AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        AppServer.User user = r.requireUser();
        long after = r.num("after");
        long before = r.num("before") > 0 ? r.num("before") : Long.MAX_VALUE;
        long count = r.num("count") > 0 ? r.num("count") : 10;
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : orders) {
            long t = o.get("createTime").getAsLong();
            if (o.get("driverId").getAsLong() == user.userId && o.get("status").getAsLong() == r.num("type")
                    && t > after && t < before) {
                mine.add(o);
            }
        }
        mine.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        JsonArray list = new JsonArray();
        for (int i = 0; i < mine.size() && i < count; i++) {
            list.add(waybill(mine.get(i)));
        }
        reply.add("list", list);
        reply.addProperty("all", mine.size() <= count ? 1 : 0);
    }

    private synchronized void num(AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        AppServer.User user = r.requireUser();
        int[] n = new int[4];
        int notCommented = 0;
        for (JsonObject o : orders) {
            if (o.get("driverId").getAsLong() == user.userId) {
                n[o.get("status").getAsInt()]++;
                notCommented += o.get("showCmt").getAsInt();
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("transportCount", n[1]);
        info.addProperty("completeCount", n[2]);
        info.addProperty("cancelCount", n[3]);
        info.addProperty("notCommentCount", notCommented);
        reply.add("info", info);
    }

    static OrderEndpoints register(AppServer server, CargoEndpoints cargo) {
        final OrderEndpoints o = new OrderEndpoints(server, cargo);
        server.register("/ymm-cargoorder-app/order/placecargoorder", (r, reply) -> reply.add("info", o.place(r)));
        server.register("/ymm-cargoorder-app/order/orderassigntopay", (r, reply) -> {
            synchronized (o) {
                JsonObject order = o.find(r.requireUser(), r.num("orderId"));
                if (order.get("payStatus").getAsInt() == 1) {
                    throw new AppServer.Failure(200, 0, "订单已支付");
                }
                PayEndpoints.charge(r, order, r.user);
                reply.add("info", payInfo(order));
            }
        });
        server.register("/ymm-cargoorder-app/order/getOrderStatus", o::status);
        server.register("/ymm-cargoorder-app/order/getorderlist", o::list);
        server.register("/ymm-cargoorder-app/order/newOrderDetailDriver", o::detail);
        server.register("/ymm-cargoorder-app/order/getordernum", o::num);
        CommentEndpoints.register(server, o);
        o.receipts = ReceiptEndpoints.register(server, o);
        return o;
    }
}
