/*
 * Lazily created singleton that owns the save and send threads, links them, and holds the app type
 * and version that the save thread stamps on each log. Asynchronous logs go through the save
 * thread's queue. sendLogSync uploads one log on the calling thread and can fall back to that
 * queue.
 */
package com.lib.fentadex.common.statistics;

import android.content.Context;
import android.os.Message;

import com.lib.fentadex.common.statistics.data.UserDataPrefs;

import java.util.ArrayList;
import java.util.List;

import logentry.LogItem;
import logutil.LogPrinter;

import org.json.JSONException;
import org.json.JSONObject;

public class LogProcessor {

  private final static String TAG = "LogProcessor";
  public static int batchSize = 10;
  private static LogProcessor instance = null;
  private Context context;
  private LogSendThread sendThread;
  private LogSaveThread saveThread;
  int appType;
  String appVersion;
  int appVersionCode;

  /**
   * Not synchronized. Only the first call's context is used, and that call also initializes
   * UserDataPrefs.
   */
  static LogProcessor getInstance(Context context) {
    if (instance == null) {
      Context ctx = context.getApplicationContext();
      instance = new LogProcessor(ctx);

      //init shared prefs
      UserDataPrefs.userPrefs.init(ctx);
    }
    return instance;
  }

  private LogProcessor(Context context) {
    this.context = context;
    // The send thread must exist before the save thread is linked to it for high-priority pings.
    startSendThread();
    saveThread = new LogSaveThread("log-save-thread", this.context);
    saveThread.setInfoProvider(new SaveInfoAdapter(this));
    if (sendThread != null) {
      saveThread.setSendThread(sendThread);
    }
    saveThread.start();
  }

  void enqueueSave(String value) {
    // The handler only exists once the save thread's looper runs, so a log enqueued before that is
    // dropped without notice.
    if (saveThread != null && saveThread.getHandler() != null) {
      Message msg = saveThread.getHandler().obtainMessage();
      msg.what = LogSaveThread.MSG_SAVE;
      msg.obj = value;
      saveThread.getHandler().sendMessage(msg);
    }
  }

  public void setAppType(int appType) {
    this.appType = appType;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public void setAppVersionCode(int appVersionCode) {
    this.appVersionCode = appVersionCode;
  }

  public synchronized void startSendThread() {
    // Creates a new send thread only when none exists or the old one has finished.
    if (sendThread == null || !sendThread.isAlive()) {
      sendThread = new LogSendThread("log-send-thread", context);
      sendThread.start();
    }
  }

  public boolean sendLogSync(String json, boolean backupOnFail) {
    boolean success = false;
    LogPrinter.log(TAG, "send sync log !:" + json);
    JSONObject object = null;
    try {
      object = new JSONObject(json);
      saveThread.addCommonFields(object);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (object != null) {
      // Common fields were added on this thread, and log_priority stays in the payload. The item
      // goes out as a one-item batch at priority 10.
      LogItem item = new LogItem(object.optString("log_id"), object.toString(), 0, 10);
      List<LogItem> list = new ArrayList<>();
      list.add(item);
      List<LogItem> sentList = sendThread.uploadLogs(list);
      if (sentList != null && sentList.size() > 0) {
        LogPrinter.log(TAG, "send sync log ! success !");
        success = true;
      } else {
        LogPrinter.log(TAG, "send sync log ! fail!");
        if (backupOnFail) {
          // The original JSON is queued rather than the enriched object, so log_id and timestamp
          // are generated again when it is saved, unless the caller set them. If the JSON fails to
          // parse, both the upload and the backup are skipped.
          enqueueSave(json);
          LogPrinter.log(TAG, "send sync log ! start to recover!");
        }
      }
    }
    return success;
  }
}
