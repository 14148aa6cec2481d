/*
 * Builds the body that RegisterDeviceService posts: one DeviceInfo wrapping the push token and the
 * numeric code of the push channel that issued it.
 */
package com.fentadex.logistics.network.request;

import com.lorvonix.lib.push.PushChannel;

/** Body of the push device registration: the device's push token and the push SDK that issued it. */
public class RegisterDeviceRequest {
    private DeviceInfo device;

    public RegisterDeviceRequest(DeviceInfo device) {
        this.device = device;
    }

    public static class DeviceInfo {
        private String pushToken;
        private int pushSdkType;

        public DeviceInfo(String pushToken, PushChannel channel) {
            this.pushToken = pushToken;
            // The channel is stored as its int code, so the body carries a number rather than the
            // enum.
            this.pushSdkType = channel.getCode();
        }

        public String getPushToken() {
            return pushToken;
        }

        public int getPushSdkType() {
            return pushSdkType;
        }
    }
}
