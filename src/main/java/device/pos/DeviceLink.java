/*
 * Contract for starting a connection whose outcome arrives later through a ResultCallback.
 */
package device.pos;

public interface DeviceLink {
    void connect(ResultCallback resultCallback);
}
