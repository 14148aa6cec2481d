/*
 * Runs on the save thread's looper and hands each MSG_SAVE string to saveLog; other message kinds
 * and payloads that are not strings are ignored.
 */
package com.lib.fentadex.common.statistics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import logutil.LogPrinter;

class SaveHandler extends Handler {

  final LogSaveThread saveThread;

  SaveHandler(LogSaveThread saveThread, Looper looper) {
    super(looper);
    this.saveThread = saveThread;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    // Every exception is caught and printed, so one bad log can't end the save thread's looper;
    // that log is lost.
    try {
      switch (msg.what) {
        case LogSaveThread.MSG_SAVE:
          LogPrinter.log(LogSaveThread.TAG, "Receive save log msg!");
          Object obj = msg.obj;
          if (obj != null && obj instanceof String) {
            String json = (String) obj;
            LogPrinter.log(LogSaveThread.TAG,
                "receive log :" + json + " in thread:" + Thread.currentThread().getName());
            saveThread.saveLog(json);
          }
          break;
        default:
          break;
      }
    } catch (Exception e) {
      LogPrinter.log(LogSaveThread.TAG,
          "exception:"+(e.getMessage()==null?"null":e.getMessage()));
    }
  }
}
