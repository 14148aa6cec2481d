/*
 * A single cancel call with no arguments or result.
 */
package app.listener;

/**
 * A pending piece of work tied to a screen; the screen cancels it when it stops.
 */
public interface Cancelable {
    void cancel();
}
