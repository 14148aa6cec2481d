/*
 * Sends a report by putting its JSON text in the "data" extra of a regular, non-local broadcast
 * with LogBroadcastReceiver's common log action.
 */
package com.fentadex.logistics;

import android.content.Intent;
import app.logging.LogBroadcastReceiver;

import channel.ReportCallback;
import channel.ReportSender;

import org.json.JSONObject;

class LogBroadcaster implements ReportSender {

    final LogisticsApplication application;

    LogBroadcaster(LogisticsApplication application) {
        this.application = application;
    }

    @Override
    public void send(JSONObject reportData, ReportCallback callback) {
        Intent intent = new Intent(LogBroadcastReceiver.ACTION_LOG_COMMON);
        intent.putExtra("data", reportData.toString());
        application.sendBroadcast(intent);
    }
}
