/*
 * Runs a long-lived, unbound, sticky service that hosts app-wide listeners and jobs for its
 * lifetime. onCreate creates or fetches each helper and registers or starts it. onDestroy
 * unregisters those that hold receivers, so any receiver added to onCreate needs a matching call
 * in onDestroy.
 */
package com.fentadex.logistics.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import app.calllog.CallLogManager;
import app.download.UpdateDownloader;
import app.logging.LogBroadcastReceiver;
import app.stats.ContextComponent;

public class BackgroundService extends Service {

    private ContextComponent statsTracker;

    private CallLogManager callLogManager;

    private PlaceDBManagerService placeDbManager;

    private InviteFriendScheduler inviteScheduler;

    private LogcatRecorder logcatRecorder;

    private LogBroadcastReceiver logBroadcastReceiver;

    private UpdateDownloader updateDownloader;

    private SessionMonitor sessionMonitor;

    @Override
    public void onCreate() {
        super.onCreate();
        sessionMonitor = new SessionMonitor();
        sessionMonitor.registerReceiver(getBaseContext());
        // Raises the priority of the thread running onCreate for the setup steps that follow; the
        // later call lowers it to foreground priority before the remaining registrations.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
        placeDbManager = PlaceDBManagerService.getInstance(this);
        placeDbManager.init();
        inviteScheduler = InviteFriendScheduler.getInstance(this);
        inviteScheduler.schedule();
        callLogManager = CallLogManager.getInstance();
        callLogManager.register();
        updateDownloader = new UpdateDownloader(this);
        updateDownloader.registerReceiver();
        Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
        statsTracker = new ContextComponent();
        statsTracker.register(getBaseContext());
        logBroadcastReceiver = new LogBroadcastReceiver();
        logBroadcastReceiver.register(getBaseContext());
        logcatRecorder = LogcatRecorder.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, in which case
        // onStartCommand may get a null intent; the intent is never read here.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only when started.
        return null;
    }

    @Override
    public void onDestroy() {
        // Each object whose receiver was registered in onCreate is released here, before the
        // superclass call.
        statsTracker.unregister(getBaseContext());
        sessionMonitor.unregisterReceiver(getBaseContext());
        callLogManager.unregister();
        updateDownloader.unregisterReceiver();
        placeDbManager.shutdown();
        logBroadcastReceiver.unregister(getBaseContext());
        super.onDestroy();
    }
}
