package com.fentadex.logistics;

/**
 * LogisticsApplication as the start tests run it: the device, on for a while, first carries the
 * developer settings of ProgramStart.applyDeviceSettings (server environment, encryption switch,
 * proxy to the server stand-in), then the application's own onCreate runs unchanged.
 */
public class StartApplication extends LogisticsApplication {
    @Override
    public void onCreate() {
        ProgramStart.deviceOnAWhile();
        ProgramStart.applyDeviceSettings(this);
        ProgramStart.obusInRange();
        ProgramStart.displayDraws();
        super.onCreate();
    }
}
