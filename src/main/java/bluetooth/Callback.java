/*
 * Listener for connect and send results; each method does nothing unless overridden.
 */
package bluetooth;

public abstract class Callback {
    public void onSuccess(){}
    public void onError(int code){}
    public void onData(byte[] bytes){}
}
