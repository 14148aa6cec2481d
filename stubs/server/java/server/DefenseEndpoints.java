package server;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stands in for the server's anti-fraud checks (commonbusiness.defense.VerificationApi): after
 * {@link #FAILURES} wrong login codes for a phone, its next login is answered with the
 * verification headers (verification_business: challenge id &lt;&lt; 8 | type, the low byte 1 for
 * an image CAPTCHA, 2 for an SMS code from {@link #SMS_FAILURES} failures on; verification_source
 * "login") and refused until the challenge is passed. A passed challenge lets the phone's logins
 * through, and their wrong codes count on, until a login succeeds.
 * <ul>
 * <li>getImageCode {verificationBusiness}: a new CAPTCHA of the challenge, a PNG in Base64 under imageCode.</li>
 * <li>getSmsCode {verificationBusiness}: a code of the SMS challenge sent to its phone.</li>
 * <li>verifyCode {verificationBusiness, userVerifyCode}: the challenge's last code (a wrong answer may be
 * typed again); passing it ends the challenge.</li>
 * </ul>
 */
final class DefenseEndpoints {
    static final int FAILURES = 3;
    static final int SMS_FAILURES = 6;
    static final int CAPTCHA = 1;
    static final int SMS = 2;

    private final AppServer server;
    private final SecureRandom random = new SecureRandom();
    private int ids;
    /** Wrong login codes per phone since its last login. */
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    /** The type of the last challenge each phone passed since its last login. */
    private final Map<String, Integer> passed = new ConcurrentHashMap<>();
    /** The open challenge of each phone: business, code (null until issued). */
    private final Map<String, JsonObject> challenges = new ConcurrentHashMap<>();

    private DefenseEndpoints(AppServer server) {
        this.server = server;
    }

    static DefenseEndpoints register(AppServer server) {
        DefenseEndpoints d = new DefenseEndpoints(server);
        server.register("/ymm-info-app/verification/getImageCode", (r, reply) -> {
            String code = d.issue(r, CAPTCHA);
            reply.addProperty("imageCode", image(code));
        });
        server.register("/ymm-info-app/verification/getSmsCode", (r, reply) -> {
            JsonObject c = d.challenge(r, SMS);
            c.addProperty("code", server.issueCode(c.get("phone").getAsString()));
        });
        server.register("/ymm-info-app/verification/verifyCode", (r, reply) -> d.verify(r));
        return d;
    }

    /** Refuses the login of a phone with too many wrong codes, with the headers of its challenge. */
    synchronized void guard(String phone, AppServer.Request r) throws AppServer.Failure {
        int failed = failures.getOrDefault(phone, 0);
        if (failed < FAILURES) {
            return;
        }
        int type = failed >= SMS_FAILURES ? SMS : CAPTCHA;
        if (passed.getOrDefault(phone, 0) >= type) {
            return;
        }
        JsonObject c = challenges.get(phone);
        if (c == null || c.get("type").getAsInt() != type) {
            c = new JsonObject();
            c.addProperty("phone", phone);
            c.addProperty("type", type);
            c.addProperty("business", (++ids << 8) | type);
            challenges.put(phone, c);
        }
        r.replyHeaders.put("verification_business", c.get("business").getAsString());
        r.replyHeaders.put("verification_source", "login");
        throw new AppServer.Failure(200, 0, "请先完成安全验证");
    }

    /** A login with a wrong code, or (ok) with the right one. */
    void loggedIn(String phone, boolean ok) {
        if (ok) {
            failures.remove(phone);
            passed.remove(phone);
        } else {
            failures.merge(phone, 1, Integer::sum);
        }
    }

    /** The code the CAPTCHA shown to this phone's user reads, or null. */
    String captcha(String phone) {
        JsonObject c = challenges.get(phone);
        return c == null || !c.has("code") || c.get("type").getAsInt() != CAPTCHA ? null : c.get("code").getAsString();
    }

    private JsonObject challenge(AppServer.Request r, int type) throws AppServer.Failure {
        long business = r.num("verificationBusiness");
        for (JsonObject c : challenges.values()) {
            if (c.get("business").getAsLong() == business && c.get("type").getAsInt() == type) {
                return c;
            }
        }
        throw new AppServer.Failure(200, 0, "验证已失效");
    }

    private synchronized String issue(AppServer.Request r, int type) throws AppServer.Failure {
        JsonObject c = challenge(r, type);
        String code = String.format("%04d", random.nextInt(10000));
        c.addProperty("code", code);
        return code;
    }

    private synchronized void verify(AppServer.Request r) throws AppServer.Failure {
        long business = r.num("verificationBusiness");
        JsonObject c = challenge(r, (int) (business & 0xff));
        String code = c.has("code") ? c.get("code").getAsString() : null;
        if (code == null || !code.equals(r.str("userVerifyCode"))) {
            throw new AppServer.Failure(200, 0, "验证码错误");
        }
        String phone = c.get("phone").getAsString();
        challenges.remove(phone);
        passed.put(phone, c.get("type").getAsInt());
    }

    /** The code drawn as a PNG, in Base64. */
    private static String image(String code) {
        BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 32));
        g.drawString(code, 16, 36);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
