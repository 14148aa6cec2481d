package app.accessibility;

import android.accessibilityservice.AccessibilityServiceInfo;

class ServiceCapabilityHelper {
    /**
     * Returns a bit mask. Test it against the CAPABILITY_* flags with bitwise AND.
     */
    public static int getServiceCapabilities(AccessibilityServiceInfo accessibilityServiceInfo) {
        return accessibilityServiceInfo.getCapabilities();
    }
}
