/*
 * Background HandlerThread that turns queued JSON strings into stored log rows. SaveHandler calls
 * saveLog, which parses the text, fills in common device, user and app fields without overwriting
 * values the caller set, applies the optional filter and inserts the row. When high-priority
 * sending is enabled, it then messages the linked send thread so priority-10 logs go out without
 * waiting for the timer.
 */
package com.lib.fentadex.common.statistics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.lorvonix.lib.util.DeviceUtil;

import java.util.Map;
import java.util.UUID;

import logentry.LogItem;
import logquery.LogRepository;
import logutil.LogPrinter;

import org.json.JSONException;
import org.json.JSONObject;

public class LogSaveThread extends HandlerThread {

  static final String TAG = LogSaveThread.class.getSimpleName();
  static final int MSG_SAVE = 0;
  private final Context context;
  private Handler handler = null;
  private LogSendThread sendThread;

  public void setSendThread(LogSendThread sendThread) {
    this.sendThread = sendThread;
  }

  public LogSaveThread(String name, Context context) {
    super(name);
    this.context = context;
  }

  public LogSaveThread(String name, Context context, int priority) {
    super(name, priority);
    this.context = context;
  }

  @Override
  protected void onLooperPrepared() {
    super.onLooperPrepared();
    // Created on this thread once its looper exists; getHandler returns null until then.
    handler = new SaveHandler(this, getLooper());
  }

  void saveLog(String json) {
    JSONObject object = null;
    try {
      object = new JSONObject(json);
      // Text that fails to parse leaves object null, and the log is dropped.
      addCommonFields(object);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (object != null) {
      // The filter sees the enriched object, so it can match on common fields such as user_id.
      LogFilter filter = StatisticsManager.getInstance().getFilter();
      if (filter == null || filter.accept(object)) {
        //when save to db, remove priority field
        int priority = object.optInt("log_priority");
        object.remove("log_priority");

        LogItem item = new LogItem(object.optString("log_id"), object.toString(), 0, priority);
        LogRepository.insertLog(context, item);
        LogPrinter.log(TAG, "save log data into db:" + json);
        if (StatisticsManager.getInstance().isHighPriorityEnabled() &&
            sendThread != null && sendThread.getHandler() != null
            && priority >= 10) {
          LogPrinter.log(TAG, "startSendHighPriorityMessage!");
          // obj is boxed as an Integer, which SendHandler checks for before sending.
          Message msgHigh = sendThread.getHandler().obtainMessage(LogSendThread.MSG_HIGH_PRIORITY);
          msgHigh.obj = priority;
          msgHigh.sendToTarget();
        }
      }
    }
  }

  void addCommonFields(final JSONObject object) throws JSONException {
    if (object != null) {
      StatisticsManager.LogInfoProvider logInfoProvider =
          StatisticsManager.getInstance().getInfoProvider();

      // Coordinates are added only when the array has exactly two values that are not both zero.
      // Index 0 is longitude and index 1 is latitude.
      double[] position = logInfoProvider.getLocation();
      if (position != null && position.length == 2) {
        if (!(position[0] == 0 && position[1] == 0)) {
          putIfAbsent(object, "longitude", position[0]);
          putIfAbsent(object, "latitude", position[1]);
        }
      }
      putIfAbsent(object, "user_id", logInfoProvider.getUserId());
      putIfAbsent(object, "local_city_id", logInfoProvider.getLocalCityId());
      // Extras are added before the fixed fields below, so an extra named, for example, platform
      // or timestamp wins over the generated value.
      final Map<String, Object> extras = logInfoProvider.getExtras();
      if (extras != null) {
        for (String key : extras.keySet()) {
          putIfAbsent(object, key, extras.get(key));
        }
      }
      // A log_id the caller supplied is kept; otherwise a random UUID identifies the row.
      putIfAbsent(object, "log_id", UUID.randomUUID().toString());
      putIfAbsent(object, "timestamp", System.currentTimeMillis());
      putIfAbsent(object, "platform", "android");
      putIfAbsent(object, "platform_version", Build.VERSION.RELEASE);
      putIfAbsent(object, "device_type", Build.BRAND);
      putIfAbsent(object, "device_model", Build.MODEL);
      putIfAbsent(object, "network", getNetworkType());
      putIfAbsent(object, "mac", DeviceUtil.getMac(context));
      putIfAbsent(object, "android_id", DeviceUtil.getAndroidId(context));
      putIfAbsent(object, "imei", DeviceUtil.getImei(context));
      putIfAbsent(object, "screen",
          context.getResources().getDisplayMetrics().density);

      // App fields come from LogProcessor through SaveInfoAdapter. app_version_code is skipped
      // while it is 0, as it is after init without a version code.
      if (infoProvider != null) {
        putIfAbsent(object, "app_version", infoProvider.getAppVersion());
        if (infoProvider.getAppVersionCode() > 0) {
          putIfAbsent(object, "app_version_code", infoProvider.getAppVersionCode());
        }
        putIfAbsent(object, "app_type", infoProvider.getAppType());
      }
    }
  }

  /**
   * Never overwrites a key that is already set, and ignores a null key.
   */
  private void putIfAbsent(JSONObject object, final String key, Object value)
      throws JSONException {
    if (key != null && !object.has(key)) {
      object.put(key, value);
    }
  }

  private String getNetworkType() {
    ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = cm.getActiveNetworkInfo();
    if (network != null) {
      // Joins the type and subtype names with a bar, for example "MOBILE|LTE"; it returns
      // connection_lost when no network is active.
      return String.format("%s|%s", network.getTypeName(), network.getSubtypeName());
    } else {
      return "connection_lost";
    }
  }

  public Handler getHandler() {
    return handler;
  }

  public void setHandler(Handler handler) {
    this.handler = handler;
  }

  public SaveInfoProvider getInfoProvider() {
    return infoProvider;
  }

  public void setInfoProvider(SaveInfoProvider infoProvider) {
    this.infoProvider = infoProvider;
  }

  private SaveInfoProvider infoProvider = null;

  /**
   * Read on every save, so app config set after the thread starts is still picked up.
   */
  interface SaveInfoProvider {
    String getAppVersion();

    int getAppVersionCode();

    int getAppType();
  }
}
