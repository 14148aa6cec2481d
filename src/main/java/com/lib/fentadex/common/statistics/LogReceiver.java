/*
 * Any broadcast creates the processor if needed and restarts the send thread when it has stopped.
 */
package com.lib.fentadex.common.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LogReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    LogProcessor.getInstance(context).startSendThread();
  }
}
