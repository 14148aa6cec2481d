/*
 * Describes one simulated network fault: a status code to force, throwables to pick from, a delay
 * and a failure probability. MockInterceptor reads it, and Builder or the create shortcuts produce
 * it. Everything is fixed after construction except the public statusCode field.
 */
package com.fentadex.logistics.common.http.mock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MockConfig {

    private final List<Throwable> throwables = new ArrayList<>();
    private final long delayMillis;
    private final float failureRate;
    public int statusCode;

    MockConfig(int statusCode, List<Throwable> throwables, long delayMillis, float failureRate) {
        this.statusCode = statusCode;
        // A null or empty argument leaves an empty list, never null, and MockInterceptor reads an
        // empty list as no thrown faults.
        if (throwables != null && throwables.size() > 0) {
            this.throwables.addAll(throwables);
        }
        this.delayMillis = delayMillis;
        this.failureRate = failureRate;
    }

    /**
     * Each create shortcut sets only the named parts, and all others keep the Builder defaults of
     * 0 or an empty list. With a failure rate of 0, MockInterceptor applies none of them.
     */
    public static MockConfig create(int statusCode) {
        return new Builder().statusCode(statusCode).build();
    }

    public static MockConfig create(List<Throwable> throwables, float rate) {
        return new Builder().throwables(throwables).failureRate(rate).build();
    }

    public static MockConfig create(Throwable throwable, float rate) {
        // Arrays.asList makes a one-element list, which the constructor then copies.
        return new Builder().throwables(Arrays.asList(throwable)).failureRate(rate).build();
    }

    public static MockConfig create(long delay) {
        return new Builder().delayMillis(delay).build();
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public List<Throwable> getThrowables() {
        return throwables;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public float getFailureRate() {
        return failureRate;
    }

    public static class Builder {
        private int statusCode;
        private List<Throwable> throwables = new ArrayList<>();
        private long delayMillis = 0;
        private float failureRate;

        public Builder() {

        }

        /**
         * Takes a fresh copy of the config's throwable list, so the builder's list is separate
         * from the config's.
         */
        Builder(MockConfig config) {
            statusCode = config.getStatusCode();
            throwables.addAll(config.getThrowables());
            this.delayMillis = config.getDelayMillis();
            this.failureRate = config.getFailureRate();
        }

        public Builder statusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder throwables(List<Throwable> throwables) {
            // Holds the caller's list reference until build(), which copies its contents into the
            // new config.
            this.throwables = throwables;
            return this;
        }

        public Builder delayMillis(long delayMillis) {
            this.delayMillis = delayMillis;
            return this;
        }

        public Builder failureRate(float failureRate) {
            this.failureRate = failureRate;
            return this;
        }

        public MockConfig build() {
            return new MockConfig(statusCode, throwables, delayMillis, failureRate);
        }
    }
}
