/*
 * Runs on the send thread's looper and turns messages into sendPending calls: the background
 * message sends all eligible logs, and the high-priority message sends only priority-10 ones.
 */
package com.lib.fentadex.common.statistics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Calendar;

import logutil.LogPrinter;

class SendHandler extends Handler {

  final LogSendThread sendThread;

  SendHandler(LogSendThread sendThread, Looper looper) {
    super(looper);
    this.sendThread = sendThread;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    // Exceptions are caught so a failed send doesn't end the send thread.
    try {
      switch (msg.what) {
        case LogSendThread.MSG_SEND_BACKGROUND:
          LogPrinter.log(LogSendThread.TAG,
              "send log background!" + " Now Time : " +
                  Calendar.getInstance().toString());
          sendThread.sendPending(false);
          // Reschedules only when an interval is set, which setSendInterval keeps at one minute or
          // more; with the default 0 the chain stops after the first run. removeMessages keeps
          // just one pending timer.
          if (StatisticsManager.getInstance().getSendInterval() > 0) {
            removeMessages(LogSendThread.MSG_SEND_BACKGROUND);
            sendEmptyMessageDelayed(LogSendThread.MSG_SEND_BACKGROUND,
                StatisticsManager.getInstance().getSendInterval());
          }
          break;
        case LogSendThread.MSG_HIGH_PRIORITY:
          LogPrinter.log(LogSendThread.TAG,
              "high priority log MSG arrived!" + " Now Time : " +
                  Calendar.getInstance().toString());
          Object obj = msg.obj;
          if (obj != null && obj instanceof Integer) {
            int priority = (int) obj;
            // The payload is the priority that LogSaveThread boxed; lower values are ignored.
            if (priority >= 10) {
              LogPrinter.log(LogSendThread.TAG, "high priority log arrived, priority:" +priority);
              sendThread.sendPending(true);
            }
          }
          break;
        default:
          break;
      }
    } catch (Exception e) {
      LogPrinter.log(LogSendThread.TAG,
          "LogSendHandler Exception:" +(e.getMessage()==null?"NUll!":e.getMessage()));
    }
  }
}
