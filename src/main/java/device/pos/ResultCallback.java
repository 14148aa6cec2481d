/*
 * Receives connection outcomes. Every hook is a no-op by default, so subclasses override only what
 * they need.
 */
package device.pos;

public abstract class ResultCallback {

    public void onComplete() {
    }

    public void onError(int errorResult) {

    }

    public void onMessage(String message) {

    }
}
