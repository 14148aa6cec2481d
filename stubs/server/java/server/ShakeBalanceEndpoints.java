package server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Endpoints of the older screens ShakeActivity and AccountBalanceActivity (common.ui.OldAppApi,
 * UserCenterApi.getBalance): the red-packet draw of a shake and the driver's balance with its
 * withdrawal.
 * <ul>
 * <li>/logistics/shake: a signed-in user may shake {@link #SHAKES_PER_DAY} times a day (then result
 * -12, the "shake" scene's too-much code of ResultCodeException); each shake takes the next packet
 * from a limited stock, {@code packetId} 0 once the stock is gone; each packet holds one of
 * {@link #PRIZES}.</li>
 * <li>/logistics/shake/result?packetId=N: the packet's web page (ShakeResultWebActivity) with what it holds.</li>
 * <li>/logistics/pai/getbalance: the user's balance (fen) and the payout account on file.</li>
 * <li>/logistics/pai/withdraw: pays out the whole balance; refused when it is 0.</li>
 * </ul>
 */
final class ShakeBalanceEndpoints {
    static final int SHAKES_PER_DAY = 3;
    private static final long DAY_MS = 24L * 3600 * 1000;
    /** Yuan in the packets, in turn. */
    static final int[] PRIZES = {1, 2, 5, 10};

    private int packetsLeft = 100;
    private long nextPacket = 1;
    private final Map<Long, long[]> shakes = new ConcurrentHashMap<>();
    private final Map<Long, Integer> packets = new ConcurrentHashMap<>();

    private synchronized void shake(AppServer.User user, JsonObject reply) throws AppServer.Failure {
        long today = System.currentTimeMillis() / DAY_MS;
        long[] count = shakes.get(user.userId);
        if (count == null || count[0] != today) {
            count = new long[]{today, 0};
            shakes.put(user.userId, count);
        }
        if (count[1] >= SHAKES_PER_DAY) {
            throw new AppServer.Failure(200, -12, "今天摇的次数太多了，明天再来吧");
        }
        count[1]++;
        long packetId = 0;
        if (packetsLeft > 0) {
            packetsLeft--;
            packetId = nextPacket++;
            packets.put(packetId, PRIZES[(int) (packetId % PRIZES.length)]);
        }
        reply.addProperty("packetId", packetId);
    }

    private void resultPage(AppServer.Request r) {
        long packetId = 0;
        try {
            packetId = Long.parseLong(r.query().getOrDefault("packetId", "0"));
        } catch (NumberFormatException ignored) {
            // no packet
        }
        Integer yuan = packets.get(packetId);
        r.replyHeaders.put("Content-Type", "text/html;charset=UTF-8");
        r.rawReply = "<html><head><title>摇一摇</title></head><body><p>"
                + (yuan == null ? "无效的红包" : "恭喜您获得" + yuan + "元红包") + "</p></body></html>";
    }

    private static void balance(AppServer.User user, JsonObject reply) {
        JsonObject info = new JsonObject();
        info.addProperty("accountBalance", user.balance);
        info.addProperty("accountName", user.userName);
        info.addProperty("bankName", "");
        info.addProperty("cardNumber", "");
        info.addProperty("alipayAccount", user.telephone);
        info.addProperty("createTime", System.currentTimeMillis());
        reply.add("info", info);
        reply.addProperty("withdrawLimit", 0);
    }

    private static void withdraw(AppServer.User user) throws AppServer.Failure {
        synchronized (user) {
            if (user.balance <= 0) {
                throw new AppServer.Failure(200, 0, "余额不足，无法提现");
            }
            user.balance = 0;
        }
    }

    static void register(AppServer server) {
        ShakeBalanceEndpoints endpoints = new ShakeBalanceEndpoints();
        server.register("/logistics/shake", (r, reply) -> endpoints.shake(r.requireUser(), reply));
        server.register("/logistics/shake/result", (r, reply) -> endpoints.resultPage(r));
        server.register("/logistics/pai/getbalance", (r, reply) -> balance(r.requireUser(), reply));
        server.register("/logistics/pai/withdraw", (r, reply) -> withdraw(r.requireUser()));
    }
}
