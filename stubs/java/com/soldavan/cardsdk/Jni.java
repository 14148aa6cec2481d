package com.soldavan.cardsdk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

/**
 * Stand-in for the card SDK's native bridge to libcardsdk.so (no source or binary exists).
 * Pure Java: the network-payload ciphers pass data through unchanged (the server stand-in talks
 * plain JSON); the DES pair keeps the library's form (EncryptDES gives hex digits, which DesCodec
 * turns into bytes, DecryptDES takes them back) with the data itself as the cipher; getRandom gives
 * 2n random hex digits, and the two network calls POST the request
 * to http://host:port/path and return the reply body.
 */
public final class Jni {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static String localUri = "";
    private static String servModulus = "";

    private Jni() {}

    public static void logEnable(int enable) {}

    public static String getVersion() {
        return "0";
    }

    public static void setLocalUri(String uri) {
        localUri = uri;
    }

    public static void setServModulus(String modulus) {
        servModulus = modulus;
    }

    public static String getRandom(int n, String seed) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(String.format("%02X", RANDOM.nextInt(256)));
        }
        return sb.toString();
    }

    public static String EncryptNetReq(String data, int len) {
        return data;
    }

    public static String DecryptNetResp(String data, int len) {
        return data;
    }

    public static String EncryptNetReqEx(String data, int len, String cert, String sign, String rnd) {
        return data;
    }

    public static String DecryptNetRespEx(String key, String data, int len) {
        return data;
    }

    public static String EncryptDES(String data, int len) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }

    public static String DecryptDES(String data, int len) {
        byte[] b = new byte[data.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(data.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(b, java.nio.charset.StandardCharsets.UTF_8);
    }

    public static String XLGetOnLineCert(String host, int port, String path, String req, int len) {
        return post(host, port, path, req);
    }

    public static String XLNetRequestEx(int code, String host, int port, String path, String req, int len) {
        return post(host, port, path, req);
    }

    private static String post(String host, int port, String path, String body) {
        try {
            String p = path.startsWith("/") ? path : "/" + path;
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + ":" + port + p).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; in != null && (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            return buf.toString("UTF-8");
        } catch (Exception e) {
            return "{\"result\":-5035,\"desc\":\"" + e.getClass().getSimpleName() + "\"}";
        }
    }
}
