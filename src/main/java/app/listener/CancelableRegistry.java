/*
 * Two calls to add or remove one Cancelable.
 */
package app.listener;

/**
 * Holds Cancelables to cancel later: register adds one, unregister drops it.
 */
public interface CancelableRegistry {

    void register(Cancelable data);

    void unregister(Cancelable data);
}
