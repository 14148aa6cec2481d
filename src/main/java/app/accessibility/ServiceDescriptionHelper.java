package app.accessibility;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.pm.PackageManager;

class ServiceDescriptionHelper {

    /**
     * May return null when the service declares no description.
     */
    public static String getServiceDescription(AccessibilityServiceInfo serviceInfo, PackageManager packageManager) {
        return serviceInfo.loadDescription(packageManager);
    }
}
