/*
 * Identifies each push service by an explicit numeric code and a config name. The codes differ
 * from the ordinals, so send or store getCode, not ordinal.
 */
package com.lorvonix.lib.push;

/** Push services, with the code the server knows them by and their name in the push config. */
public enum PushChannel {
    JPUSH(2, "jpush"),
    GETUI(3, "getui"),
    MIPUSH(4, "mipush"),
    HUAWEI(5, "huawei");

    private final int code;
    private final String configName;

    PushChannel(int code, String configName) {
        this.code = code;
        this.configName = configName;
    }

    public int getCode() {
        return code;
    }

    public String getConfigName() {
        return configName;
    }
}
