/*
 * Keeps a set of live callbacks and passes lifecycle activate/inactivate calls on to each of them.
 * Callers register a callback through addCallback and use the returned instance, so its activation
 * follows the store's owner.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import com.lorvonix.lib.commonbusiness.ymmbase.LifeCycle;

import java.util.concurrent.CopyOnWriteArrayList;

public class CallbackStore implements LifeCycle {
    /**
     * CopyOnWriteArrayList lets callbacks be added while activate or inactivate is iterating; the
     * loop sees the list as it was when iteration began.
     */
    private CopyOnWriteArrayList<LiveCallback<?>> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Duplicates are detected with equals, so re-adding the same callback is ignored. The argument
     * is returned unchanged so the call can wrap an inline callback.
     */
    public <T extends IResponse> LiveCallback<T> addCallback(LiveCallback<T> callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }

        return callback;
    }

    @Override
    public void activate() {
        if (callbacks.size() > 0) {
            // LiveCallback elements are iterated as LifeCycle, so each one receives the same
            // activate or inactivate call as the store.
            for (LifeCycle callback : callbacks) {
                callback.activate();
            }
        }
    }

    @Override
    public void inactivate() {
        if (callbacks.size() > 0) {
            for (LifeCycle callback : callbacks) {
                callback.inactivate();
            }
        }
    }
}
