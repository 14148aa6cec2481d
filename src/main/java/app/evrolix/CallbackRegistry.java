/*
 * Maps request ids to pay callbacks in a static map, so every registry instance shares the same
 * entries.
 */
package app.evrolix;

import app.util.ParamMap;

public class CallbackRegistry {
    private static ParamMap<String, PayCallback> callbacks = new ParamMap<>();

    public void register(String requestId, PayCallback payCallback) {
        callbacks.put(requestId, payCallback);
    }

    public PayCallback getCallback(String requestId) {
        PayCallback callback = callbacks.get(requestId);
        // An unknown id gets a fresh no-op DefaultPayCallback that is not stored, so callers never
        // receive null.
        if (callback == null) {
            callback = new DefaultPayCallback(this);
        }
        return callback;
    }
}
