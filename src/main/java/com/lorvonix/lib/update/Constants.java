/*
 * Holds the relative API path that the update check posts to.
 */
package com.lorvonix.lib.update;

public class Constants {


    public interface API {
        String UPDATE_URL = "ymm-appm-app/api/checkVersion";
    }
}
