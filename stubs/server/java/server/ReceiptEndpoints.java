package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Receipts and notes of the driver's waybills (order.waybill.ReceiptRepository, OrderApi): pictures of
 * a paid order's waybill are uploaded (fileList of {file: Base64, name}, at most 5 per waybill), kept
 * and listed with their download address (served by this server), and deleted by id; waybill notes
 * (status with place) are kept per waybill.
 */
final class ReceiptEndpoints {
    private static final int MAX_RECEIPTS = 5;

    private final AppServer server;
    private final OrderEndpoints orders;
    /** Receipts per waybill: {id, url}. */
    private final Map<Long, List<JsonObject>> receipts = new LinkedHashMap<>();
    private final Map<Long, List<JsonObject>> notes = new LinkedHashMap<>();
    private long ids = 90000;

    private ReceiptEndpoints(AppServer server, OrderEndpoints orders) {
        this.server = server;
        this.orders = orders;
    }

    synchronized int count(long waybillId) {
        List<JsonObject> list = receipts.get(waybillId);
        return list == null ? 0 : list.size();
    }

    private List<JsonObject> of(long waybillId) {
        List<JsonObject> list = receipts.get(waybillId);
        if (list == null) {
            list = new ArrayList<>();
            receipts.put(waybillId, list);
        }
        return list;
    }

    private void upload(AppServer.Request r) throws AppServer.Failure {
        long waybillId = r.num("waybillid");
        synchronized (orders) {
            if (orders.byWaybill(r.requireUser(), waybillId).get("payStatus").getAsInt() != 1) {
                throw new AppServer.Failure(200, 0, "订单未支付，不能上传回单");
            }
        }
        JsonArray files = r.body.has("fileList") ? r.body.getAsJsonArray("fileList") : new JsonArray();
        synchronized (this) {
            List<JsonObject> list = of(waybillId);
            if (files.size() == 0 || list.size() + files.size() > MAX_RECEIPTS) {
                throw new AppServer.Failure(200, 0, "回单最多" + MAX_RECEIPTS + "张");
            }
            List<byte[]> data = new ArrayList<>();
            for (JsonElement f : files) {
                try {
                    data.add(Base64.getMimeDecoder().decode(f.getAsJsonObject().get("file").getAsString()));
                } catch (RuntimeException e) {
                    throw new AppServer.Failure(200, 0, "图片格式不正确");
                }
            }
            for (int i = 0; i < files.size(); i++) {
                JsonObject receipt = new JsonObject();
                receipt.addProperty("id", ++ids);
                String path = "/picfile/" + ids + "/" + files.get(i).getAsJsonObject().get("name").getAsString().replaceAll("[^A-Za-z0-9._-]", "_");
                receipt.addProperty("url", server.url() + path);
                server.putFile(path, data.get(i));
                list.add(receipt);
            }
        }
    }

    private void list(AppServer.Request r, JsonObject reply) throws AppServer.Failure {
        synchronized (orders) {
            orders.byWaybill(r.requireUser(), r.num("id"));
        }
        synchronized (this) {
            reply.add("list", AppServer.array(of(r.num("id"))));
        }
    }

    private void delete(AppServer.Request r) throws AppServer.Failure {
        synchronized (orders) {
            orders.byWaybill(r.requireUser(), r.num("id"));
        }
        JsonArray ids = r.body.has("picFileIds") ? r.body.getAsJsonArray("picFileIds") : new JsonArray();
        synchronized (this) {
            for (JsonElement id : ids) {
                for (JsonObject receipt : new ArrayList<>(of(r.num("id")))) {
                    if (receipt.get("id").getAsLong() == id.getAsLong()) {
                        of(r.num("id")).remove(receipt);
                        server.putFile(receipt.get("url").getAsString().substring(server.url().length()), null);
                    }
                }
            }
        }
    }

    private void note(AppServer.Request r) throws AppServer.Failure {
        long waybillId = r.num("waybillid");
        synchronized (orders) {
            orders.byWaybill(r.requireUser(), waybillId);
        }
        synchronized (this) {
            List<JsonObject> list = notes.get(waybillId);
            if (list == null) {
                list = new ArrayList<>();
                notes.put(waybillId, list);
            }
            JsonObject note = r.body.deepCopy();
            note.addProperty("time", System.currentTimeMillis());
            list.add(note);
        }
    }

    static ReceiptEndpoints register(AppServer server, OrderEndpoints orders) {
        final ReceiptEndpoints e = new ReceiptEndpoints(server, orders);
        server.register("/ymm-cargoorder-app/picfile/uploadPicFile", (r, reply) -> e.upload(r));
        server.register("/ymm-cargoorder-app/picfile/getListByWayBillId", e::list);
        server.register("/ymm-cargoorder-app/picfile/deletePicFileByWaybillId", (r, reply) -> e.delete(r));
        server.register("/ymm-cargoorder-app/waybillStatus/waybillNote", (r, reply) -> e.note(r));
        return e;
    }
}
