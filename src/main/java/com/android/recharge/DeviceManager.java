/*
 * Each method forwards to the one RechargeBleService created in the constructor and returns its
 * ServiceStatus unchanged; the manager adds no checks or state of its own.
 */
package com.android.recharge;

import android.content.Context;

import etc.obu.data.CardInformation;
import etc.obu.data.ServiceStatus;

/** The OBU demo's device handle: a thin wrapper over RechargeBleService (open, connect the first OBU found, read its card, close). */
public class DeviceManager {
    private final RechargeBleService service;

    public DeviceManager(Context context) {
        // Building the service here means every DeviceManager owns a separate RechargeBleService.
        service = new RechargeBleService(context);
    }

    public void init() {
        service.openService();
    }

    public ServiceStatus connect() {
        return service.checkConnection();
    }

    public ServiceStatus disconnect() {
        return service.disconnect();
    }

    /** Reads the card in the OBU into cardInfo. */
    public ServiceStatus readCardInformation(CardInformation cardInfo) {
        return service.setCardInformation(cardInfo);
    }

    public void release() {
        service.release();
    }
}
