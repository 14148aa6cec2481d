/*
 * Runnable whose run returns at once; Debugger.startIdleThread runs it.
 */
package app.card;

class NoOpRunnable implements Runnable {

    @Override
    public void run() {

    }

}
