/*
 * Read-only key/value pair created through KeyValueBuilder. build copies the builder's current
 * fields, so later builder changes do not affect pairs already built, and any field left unset
 * stays null.
 */
package com.fentadex.logistics;

public class KeyValue {
    private String key;
    private String value;

    public static class KeyValueBuilder {
        private String key;
        private String value;

        public KeyValueBuilder withKey(String val) {
            this.key = val;
            return this;
        }

        public KeyValueBuilder withValue(String val) {
            this.value = val;
            return this;
        }

        public KeyValue build() {
            return new KeyValue(this);
        }
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    protected KeyValue(KeyValueBuilder builder) {
        this.key = builder.key;
        this.value = builder.value;
    }
}
