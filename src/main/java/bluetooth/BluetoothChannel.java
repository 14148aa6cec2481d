/*
 * Connects to a device by hardware address and sends payloads, with results reported through a
 * Callback.
 */
package bluetooth;

public interface BluetoothChannel {
    void connect(String deviceHardwareAddress, Callback callback);
    void sendWithTimeout(byte[] bytes, int timeout, Callback callback);
}
