/*
 * Defines the fixed server environments Release, Debug, Beta and IP, each bundling REST, file, log
 * and pay endpoints, config URLs and a SecretConfig built from its loaders. The static block
 * registers all four in a shared ConfigHolder that defaults to Release and restores the
 * environment whose name was saved in preferences. It then attaches ReleaseEnvPersister so that
 * later switches are saved. Callers read the active environment through getCurrent, and setConfig
 * can overwrite its URLs at runtime.
 */
package com.fentadex.logistics.config;

import android.support.annotation.NonNull;

import app.config.ServerUrlConfig;
import com.fentadex.logistics.R;

public class ServerEnvironment extends ConfigBase {

    /**
     * Preference key for the current environment's name; it is package-visible so that
     * ReleaseEnvPersister writes the same key the static block reads.
     */
    static final String URL_CONFIG_NAME_RELEASE_SP_KEY = "URL_CONFIG_NAME_RELEASE_SPK";
    private static final String URL_CONFIG_NAME_DEBUG_SP_KEY = "URL_CONFIG_NAME_DEBUG_SPK";

    /**
     * Each environment hands its secret loaders, in the order listed, to SecretConfig; the IP
     * environment has an empty config URL array.
     */
    private static final ServerEnvironment RELEASE = new ServerEnvironment("Release",
            "https://www.freight.example",
            "http://image.freight.example",
            "http://log.freight.example/mlog",
            "/pay/",
            new String[]{"http://www.freight.example/", "http://api.cargo.example/"},
            new SecretConfig.RawResourceLoader(R.raw.logo),
            new SecretConfig.ConfigCenterLoader(),
            new SecretConfig.UrlLoader("http://cdn.freight.example/server/logo.dat"),
            new SecretConfig.UrlLoader("http://image.freight.example/server/logo.dat"));
    private static final ServerEnvironment DEBUG = new ServerEnvironment("Debug",
            "http://dev.freight.example",
            "http://devimage.freight.example",
            "http://192.168.199.24:8080/log-web/mlog",
            "/pay-app/",
            new String[]{"http://192.168.199.67:8087/", "http://192.168.199.68:8087/"},
            new SecretConfig.LocalLoader("ZZZW3YACMSCxH6JQot9SopwFuuESi9er0J/LltN4j0n+hwc6jjCvvPAHqm+c1H/W1u/CjbSqrDaBaI7QxZavzLVjvmrgzKeBqAcVwNx="),
            new SecretConfig.UrlLoader("http://dev.freight.example/server/1000.jpg"));
    private static final ServerEnvironment BETA = new ServerEnvironment("Beta",
            "http://192.168.199.120",
            "http://192.168.199.130",
            "http://192.168.199.24:8080/log-web/mlog",
            "/pay-app/",
            new String[]{"http://192.168.199.136:8087/", "http://192.168.199.137:8087/"},
            new SecretConfig.LocalLoader("ZZZW3YACMSCxH6JQot9SopwFuuESi9er0J/LltN4j0n+hwc6jjCvvPAHqm+c1H/W1u/CjbSqrDaBaI7QxZavzLVjvmrgzKeBqAcVwNx="),
            new SecretConfig.ConfigCenterLoader(),
            new SecretConfig.UrlLoader("http://192.168.199.120/server/1000.jpg"));
    private static final ServerEnvironment IP = new ServerEnvironment("IP",
            "http://203.0.113.10",
            "http://image.freight.example",
            "http://192.168.199.24:8080/log-web/mlog",
            "/pay-app/",
            new String[]{},
            new SecretConfig.LocalLoader("ZZZmVPIROYFuT1LPh0Hwe9iNkNjXnfamkxjRh3Lws9loklMbwvvNz2G+htsFlZr5o35aghSBgo+Ml5mvpPNvepwEvHMergLX48OM41A="),
            new SecretConfig.ConfigCenterLoader(),
            new SecretConfig.UrlLoader("http://cdn.freight.example/server/logo.dat"));
    /**
     * Release is the initial current config, and it is kept when no saved name matches.
     */
    private static final ConfigHolder<ServerEnvironment> HOLDER = new ConfigHolder<>(RELEASE);

    static {
        HOLDER.updateConfigs(RELEASE, DEBUG, BETA, IP);
        // When getConfig returns null for the saved name, Release stays current.
        ServerEnvironment old = HOLDER.getConfig(getPreference().getString(URL_CONFIG_NAME_RELEASE_SP_KEY, null));
        if (old != null) {
            HOLDER.setCurrent(old);
        }
        // The listener is attached after the restore, so the restore itself cannot reach the
        // persister; only later switches are written back.
        HOLDER.setListener(new ReleaseEnvPersister());
    }

    public static ServerEnvironment getCurrent() {
        return HOLDER.getCurrent();
    }

    public static ConfigHolder<ServerEnvironment> getHolder() {
        return HOLDER;
    }

    private String restUrl;
    private String fileUrl;

    private String logUrl;
    private String payMethod;
    private String[] configUrl;

    private SecretConfig secret;

    public static String getPayQuoteUrl() {
        return getCurrent().getRestUrl() + "/logistics/pay/quotedesc.html";
    }

    public static String getPayMoreUrl() {
        return getCurrent().getRestUrl() + "/logistics/pay/transactiondesc.html";
    }

    public ServerEnvironment(@NonNull String name,
                             String restUrl,
                             String fileUrl,
                             String logUrl,
                             String payMethod,
                             String[] configUrl,
                             SecretConfig.SecretLoader... loaders) {
        // The name goes to ConfigBase and also, together with the loaders, to SecretConfig.
        super(name);

        this.restUrl = restUrl;
        this.fileUrl = fileUrl;
        this.logUrl = logUrl;
        this.payMethod = payMethod;
        this.configUrl = configUrl;
        this.secret = new SecretConfig(name, loaders);
    }

    /**
     * Mutates this shared instance in place. Only element 0 of each array is used, and null or
     * empty arrays keep the old value; for example, web URLs {"a","b"} set restUrl to "a", while a
     * null file URL array leaves fileUrl as it is. payMethod, configUrl and secret never change
     * here.
     */
    public void setConfig(ServerUrlConfig config) {
        if (config == null) {
            return;
        }

        String[] fileUrls = config.getFileUrls();
        if (null != fileUrls && fileUrls.length > 0) {
            this.fileUrl = fileUrls[0];
        }
        String[] apiUrls = config.getWebUrls();
        if (null != apiUrls && apiUrls.length > 0) {
            this.restUrl = apiUrls[0];
        }
        String[] logUrls = config.getLogServerUrls();
        if (null != logUrls && logUrls.length > 0) {
            this.logUrl = logUrls[0];
        }
    }

    public String getLogUrl() {
        return logUrl;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getRestUrl() {
        return restUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * Returns the field array itself, so writes by a caller change this environment.
     */
    public String[] getConfigUrl() {
        return configUrl;
    }

    public SecretConfig getSecret() {
        return secret;
    }
}
