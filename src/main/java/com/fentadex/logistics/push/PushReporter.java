/*
 * Sends device push registrations and decides when one is needed by comparing the current channel,
 * token and user with what PushReportPrefs stored for the last report.
 */
package com.fentadex.logistics.push;

import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.PushReportPrefs;
import com.fentadex.logistics.network.request.RegisterDeviceRequest;
import com.fentadex.logistics.network.services.RegisterDeviceService;
import com.lorvonix.lib.network.core.ServiceManager;

public class PushReporter {

    private static final String TAG = "Push.Reporter";

    private static final boolean DEBUG_LOG_ENABLED = false;

    private static final boolean FORCE_REPORT = false;

    public interface ReportListener {
        void onReportSuccess();
    }

    /**
     * Enqueues the request asynchronously; RegisterDeviceCallback handles the reply and calls the
     * listener on success.
     */
    public static void reportDevice(RegisterDeviceRequest.DeviceInfo device,
                                    ReportListener listener) {
        RegisterDeviceRequest request = new RegisterDeviceRequest(device);
        RegisterDeviceService service = ServiceManager.getService(RegisterDeviceService.class);
        service.registerDevice(request).enqueue(new RegisterDeviceCallback(listener));
    }

    /**
     * Returns true when the last report is not marked successful, the stored version is not 512,
     * or the channel, token or user id differs. For example, the same channel and token after a
     * user switch still returns true. A null token never equals the stored one.
     */
    public static boolean shouldReport(int pushChannel, String pushToken) {
        boolean should = !PushReportPrefs.isPushReportSuccess()
                || 512 != PushReportPrefs.getReportVersion()
                || pushChannel != PushReportPrefs.getReportPushChannel()
                || !PushReportPrefs.getReportPushToken().equals(pushToken)
                || AppPreferences.getUserId() != PushReportPrefs.getReportUserId();
        return should;
    }
}
