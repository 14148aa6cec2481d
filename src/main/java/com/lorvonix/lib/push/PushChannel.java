package com.lorvonix.lib.push;

/** Push services, with the code the server knows them by. */
public enum PushChannel {
    JPUSH(2),
    GETUI(3),
    MIPUSH(4),
    HUAWEI(5);

    private final int code;

    PushChannel(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
