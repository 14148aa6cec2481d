/*
 * Keeps the signed-in IM user name in one volatile static field. A null name means signed out, and
 * any thread sees the latest sign-in or logout.
 */
package com.lorvonix.lib.im.helper;

/** Whether this process is signed in to the IM service, and as whom. */
public final class IMHelper {

    private static volatile String sImUsername;

    private IMHelper() {
    }

    /** Records a successful IM sign-in. */
    public static void markLogined(String imUsername) {
        sImUsername = imUsername;
    }

    public static void logout() {
        sImUsername = null;
    }

    public static boolean isHXLogined() {
        return sImUsername != null;
    }

    public static String getImUsername() {
        return sImUsername;
    }
}
