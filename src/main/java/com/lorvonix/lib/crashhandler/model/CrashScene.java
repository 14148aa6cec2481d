/*
 * Pairs a crashed thread with the throwable it raised; both are set once in the constructor and
 * are only read back through the getters.
 */
package com.lorvonix.lib.crashhandler.model;

/** The thread that crashed and what it threw. */
public class CrashScene {

    private final Thread currentThread;
    private final Throwable throwable;

    public CrashScene(Thread currentThread, Throwable throwable) {
        this.currentThread = currentThread;
        this.throwable = throwable;
    }

    public Thread getCurrentThread() {
        return currentThread;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
