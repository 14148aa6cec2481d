/*
 * Keeps a history of secret strings for one named config and fetches new ones from an ordered list
 * of loaders. The history is kept as a JSON array in preferences under a prefix plus the config
 * name, newest first. getLast returns the newest stored secret, and getNext asks every loader
 * whose timestamp is newer than that entry. A fetched secret goes to the head of the list, is
 * Base64-decoded and installed in SecurityCenter, and then the list is saved. Loaders read the
 * secret at fixed byte positions of a stream (from a URL, a URL built from the server URL config,
 * or a raw resource), or return a fixed string.
 */
package com.fentadex.logistics.config;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityCenter;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.util.logger.LogUtils;
import com.lorvonix.lib_config_center.ConfigManager;

import app.config.ImageItem;
import app.config.ServerUrlConfig;
import app.model.SecretPayload;
import app.util4.MiscUtil;
import app.util4.ServerUrls;
import app.crypto2.Base64Codec;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 密钥配置
 *
 */
public class SecretConfig extends ConfigBase {
    /**
     * The secret is the 77 bytes that start at byte offset SECRET_OFFSET of the stream.
     */
    private static final int SECRET_LENGTH = 68 + 9;
    private static final int SECRET_OFFSET = 1110;
    private static final int SECRET_SKIP = SECRET_OFFSET;
    private static final int ADDRESS_OFFSET = 1280;
    /**
     * Works out to 1280 - 1110 - 77 = 93, the bytes between the end of the secret and the two-byte
     * length field at offset 1280.
     */
    private static final int ADDRESS_SKIP = ADDRESS_OFFSET - SECRET_OFFSET - SECRET_LENGTH;

    /**
     * The final key is the prefix plus the config name; for example, the name "lbs" gives
     * "SECRET_CONFIG_lbs".
     */
    private static final String SECRET_CONFIG_SP_PREFIX = "SECRET_CONFIG_";
    private static final String SECRET_CONFIG_SWITCH_SP_KEY = "SECRET_CONFIG_SWITCH_SPK";

    private static final String TAG = "SecretConfig";

    //密钥列表
    private List<SecretEntry> secretList = new ArrayList<>();
    // 加载器列表
    private List<SecretLoader> loaderList = new ArrayList<>();


    /**
     * 每一项的密钥
     */
    public static class SecretEntry {
        /**
         * Gson saves entries by these field names, so renaming a field leaves that field unread in
         * entries saved earlier.
         */
        private String secret;
        private long timestamp;
        private String label;


        public SecretEntry(String secret,String label,long timestamp) {
            this.secret = secret;
            this.label = label;
            this.timestamp = timestamp;
        }

        public String getSecret() {
            return this.secret;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * load returns a Base64 secret string, or null when it fails. getTimestamp is compared with
     * the newest stored entry to decide whether the loader is tried, and the label is logged and
     * saved with the entry.
     */
    public interface SecretLoader {
        String load();

        String getLabel();

        long getTimestamp();
    }

    public SecretConfig(@NonNull String name,SecretLoader... loaders) {
        super(name);// 该名称与 lbs、push和ad对应 用于读写sp
        // The loaders are kept in the order given, and getNext tries them in that order.
        loaderList.addAll(Arrays.asList(loaders));

        // The default "[]" makes a fresh install parse to an empty array.
        String json = getPreference().getString(SECRET_CONFIG_SP_PREFIX + getName(), "[]");
        SecretEntry[] entries = new Gson().fromJson(json, SecretEntry[].class);
        if (entries != null && entries.length > 0) {
            LogUtils.i("SecretConfig===init secret config:" + entries[0].getLabel());
        }
        // The saved order is kept, so index 0 is the newest secret.
        secretList.addAll(Arrays.asList(entries));
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<SecretEntry> getSecretList() {
        return secretList;
    }

    /**
     * Shares the object lock with getNext. When nothing is stored it falls back to getNext, which
     * may do network I/O on the caller's thread.
     */
    public synchronized String getLast() {
        String secret;
        if (secretList.size() > 0) {
            LogUtils.i("SecretConfig===getLast:" + secretList.get(0).getLabel());
            secret = secretList.get(0).getSecret();
        } else {
            secret = getNext();
        }
        return secret;
    }

    public synchronized String getNext() {
        // last is the newest stored timestamp, or -1 when the list is empty. The raw-resource and
        // local loaders return 0, so they are tried only when the list is empty (0 > -1). The URL
        // loaders return the current time, so they are always tried.
        long last = secretList.size() > 0 ? secretList.get(0).getTimestamp() : -1;
        for (SecretLoader loader : loaderList) {
            if (loader.getTimestamp() > last) {
                // The first non-null result wins; a loader that returns null passes control to the
                // next one.
                String secret = loader.load();
                if (secret != null) {
                    LogUtils.i("SecretConfig===getNext:" + loader.getLabel());
                    //信息存于SP
                    secretList.add(0, new SecretEntry(secret,loader.getLabel(), loader.getTimestamp()));
                    //设置算法
                    SecurityCenter.getInstance().resetEncryptAlgorithm(null, Base64Codec.decode(secret));

                    String json = new Gson().toJson
                            (secretList.toArray(new SecretEntry[secretList.size()]));
                    // The whole list is rewritten each time, with the newest entry first.
                    getPreference().putString(SECRET_CONFIG_SP_PREFIX + getName(), json);
                    return secret;
                }
            }
        }
        // Null when no loader is newer than the stored entry or when every eligible loader
        // returned null.
        return null;
    }

    /**
     * 字符输入流转对应String
     *
     * @param src
     * @return String 对应的字符串
     */
    private static String readFromStream(InputStream src) throws IOException {
        // Reads from the stream's current position: it skips SECRET_SKIP bytes, Base64-encodes the
        // next SECRET_LENGTH bytes as the returned secret, skips ADDRESS_SKIP bytes, reads a
        // two-byte length, and then reads that many payload bytes and parses them as JSON. A null
        // stream gives null.
        int payloadLength;
        if (src == null) {
            return null;
        }

        MiscUtil.skipFully(src, SECRET_SKIP);
        String token = Base64Codec.encode(
                MiscUtil.readFully(src, SECRET_LENGTH));


        MiscUtil.skipFully(src, ADDRESS_SKIP);


        byte[] lenbuf = MiscUtil.readFully(src, 2);
        // Masking with 0xff stops negative bytes from being sign-extended; for example, bytes 0x01
        // 0x2C give (1 << 8) | 44 = 300.
        payloadLength = ((int) (lenbuf[0] & 0xff)) << 8 | lenbuf[1] & 0xff; // 大端两字节长度

        byte[] payloadBytes = MiscUtil.readFully(src, payloadLength);
        // payload 逐字节取反 防破解
        for (int i = 0, n = payloadBytes.length; i < n; i++) {
            // Inverts every bit of each byte before UTF-8 decoding; for example, a stored 0xC2
            // becomes 0x3D.
            payloadBytes[i] = (byte) ~payloadBytes[i];
        }
        String payloadString = new String(payloadBytes, "UTF-8");
        SecretPayload payload = new Gson().fromJson(payloadString, SecretPayload.class);
        return token;
    }


    /**
     * 通过图片URL地址访问网络，加载图片并从中读取密钥
     */
    public static class UrlLoader implements SecretLoader {
        /**
         * Protected so that a subclass can point it at a different address before it calls
         * super.load.
         */
        protected String url;

        public UrlLoader(String url) {
            this.url = url;
        }

        public UrlLoader() {
        }

        @Override
        public String load() {
            String secret = null;
            URLConnection conn = null;
            InputStream gis = null;

            try {
                conn = new URL(this.url).openConnection();
                // Asks for an uncompressed body, because readFromStream counts raw byte offsets.
                conn.setRequestProperty("Accept-Encoding", "plain");
                // Allows 10 s to connect and 20 s to read. Any IOException is swallowed and load
                // returns null.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(20000);

                gis = conn.getInputStream();
                if (gis != null) {
                    secret = readFromStream(gis);
                }
            } catch (IOException e) {
            } finally {
                if (gis != null) {
                    try {
                        gis.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return secret;
        }

        @Override
        public long getTimestamp() {
            // The current time is always newer than any stored entry, so getNext tries this loader
            // on every call.
            return System.currentTimeMillis();
        }

        @Override
        public String getLabel() {
            // The URL is the label that gets logged and saved with the entry.
            return url;
        }
    }

    public static class ConfigCenterLoader extends UrlLoader {
        @Override
        public String load() {
            // Returns null when the config holds no fitting entry. Otherwise it first tries a
            // fixed CDN host plus the entry's image path. If that gives an empty result, it
            // retries with the REST base URL in debug builds or with the file URL otherwise.
            String secret = null;
            ImageItem e = findCdnEntry();
            if (e != null) {
                this.url = "https://cdn.logistics.example" + e.getImage();
                LogUtils.i("key=%s,load====%s", "common", url);
                secret = super.load();
                if (TextUtils.isEmpty(secret)) {
                    if (ServerUrlConfig.isDebugEnabled()) {
                        this.url = ServerUrls.getRestBaseUrl() + e.getImage();
                    } else {
                        this.url = ServerUrls.toFileUrl(e.getImage());
                    }
                    LogUtils.i("key=%s,load====%s", "common", url);
                    secret = super.load();
                }
            }
            return secret;
        }

        @Override
        public String getLabel() {
            return "GetFromConfigCenter";
        }

        /**
         * Returns the first pshell strategy item whose URI list is empty, or null when the config,
         * the list or a fitting item is missing.
         */
        private static ImageItem findCdnEntry() { // 查找 pshell 的配置
            ServerUrlConfig cfg = ConfigManager.getInstance().getServerUrlConfig();
            if (cfg != null) {
                List<ImageItem> itemList = cfg.getPshellStrategies();
                // 找到没有 Uris 的那个条目
                if (CollectionUtil.isNotEmpty(itemList)) {
                    for (ImageItem e : itemList) {
                        if (CollectionUtil.isEmpty(e.getUris())) {
                            return e;
                        }
                    }
                }
            }
            return null;
        }
    }

    public static class RawResourceLoader implements SecretLoader {
        private int resId;

        public RawResourceLoader(int resId) {
            this.resId = resId;
        }

        @Override
        public String load() {
            String secret = null;
            InputStream gis = null;

            // Opens the resource without going over the network, and readFromStream reads the same
            // fixed offsets from it.
            gis = ContextUtil.get().getResources().openRawResource(resId);
            try {
                secret = readFromStream(gis);
            } catch (IOException e) {
            } finally {
                if (gis != null) {
                    try {
                        gis.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return secret;
        }

        // 从本地加载的 时间戳为0
        @Override
        public long getTimestamp() {
            // With timestamp 0 this loader is used only while no secret is stored, as getNext
            // shows.
            return 0L;
        }

        @Override
        public String getLabel() {
            return ContextUtil.get().getResources().getResourceName(resId);
        }
    }

    public static class LocalLoader implements SecretLoader {
        private String value;

        /**
         * The value is returned as given; a null value makes getNext skip this loader.
         */
        public LocalLoader(String value) { // 没有时间戳
            this.value = value;
        }

        @Override
        public String load() {
            return value;
        }

        @Override
        public long getTimestamp() {
            return 0L;
        }

        @Override
        public String getLabel() {
            return "Local";
        }
    }

    /**
     * Defaults to true until something has been saved, and is kept in the same preferences file as
     * the configs.
     */
    public static boolean getSwitch() {
        return getPreference().getBoolean(SECRET_CONFIG_SWITCH_SP_KEY, true);
    }

    public static void setSwitch(boolean on) {
        getPreference().putBoolean(SECRET_CONFIG_SWITCH_SP_KEY, on);
    }

}
