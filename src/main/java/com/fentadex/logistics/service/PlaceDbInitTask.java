/*
 * Runs one city sync off the calling thread for PlaceDBManagerService, printing any exception so
 * that a failed sync ends quietly.
 */
package com.fentadex.logistics.service;

class PlaceDbInitTask implements Runnable {
    final PlaceDBManagerService service;

    PlaceDbInitTask(PlaceDBManagerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            service.placeDbLoader.syncCities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
