/*
 * Built through Builder, which writes into one instance and returns that same instance from build,
 * so setters called after build still change it. Only key can also be set on the object directly;
 * the other fields stay as built.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.security;

import java.io.Serializable;

/**
 * A request for a new encryption algorithm: the key (API path or URL) it is for, the policy
 * number that failed, and what the server said (path, overload, aim: 0 common, 1 this path).
 */
public class RefreshParam implements Serializable {

    /**
     * Every field is a String or an int, so the whole object serializes without extra work.
     */
    private String key;
    /**
     * Unset numbers stay 0, so a param built without setAim has aim 0, the common case.
     */
    private int oldPolicyNumber;
    private String path;
    private String overload;
    private int aim;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getOldPolicyNumber() {
        return oldPolicyNumber;
    }

    public String getPath() {
        return path;
    }

    public String getOverload() {
        return overload;
    }

    public int getAim() {
        return aim;
    }

    public static class Builder {
        private final RefreshParam param = new RefreshParam();

        public Builder setKey(String key) {
            param.key = key;
            return this;
        }

        public Builder setOldPolicyNumber(int oldPolicyNumber) {
            param.oldPolicyNumber = oldPolicyNumber;
            return this;
        }

        public Builder setPath(String path) {
            param.path = path;
            return this;
        }

        public Builder setOverload(String overload) {
            param.overload = overload;
            return this;
        }

        public Builder setAim(int aim) {
            param.aim = aim;
            return this;
        }

        public RefreshParam build() {
            return param;
        }
    }
}
