/*
 * Holds only the Callback that PollingTask calls on the main thread, at most once per poll.
 */
package poll;

/**
 * Names the result callback of a status poll; the polling itself is {@link PollingTask}.
 */
public final class StatusPoller {

    public interface Callback<T> {
        /** The poll ended: finished, or out of time with the last result (may be null). */
        void onResult(T result);

        /** The query threw. */
        void onFailed();
    }

    private StatusPoller() {
    }
}
