/*
 * HandlerThread that uploads stored logs in batches and deletes them once the server accepts them.
 * SendHandler drives it: a background message, first posted one second after the looper starts,
 * calls sendPending(false), and save-thread pings call sendPending(true) for priority-10 logs
 * only. sendPending checks the retry backoff and connectivity. sendByPriority then queries a
 * batch, decides whether to send it, uploads it compressed, and loops while more batches qualify.
 * A failed upload blocks all sending for one minute through nextSendTime.
 */
package com.lib.fentadex.common.statistics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.lib.fentadex.common.statistics.data.ApiResult;
import com.lib.fentadex.common.statistics.data.UserDataPrefs;
import com.lorvonix.lib.network.core.CallAdapterFactory;
import com.lorvonix.lib.network.core.CommonConfig;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.util.logger.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.DeflaterOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import logapi.LogUploadApi;
import logentry.LogItem;
import logquery.LogRepository;
import logutil.LogPrinter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.converter.gson.GsonConverterFactory;

class LogSendThread extends HandlerThread {

  static final String TAG = LogSendThread.class.getSimpleName();
  static final int MSG_SEND_BACKGROUND = 1;
  static final int MSG_HIGH_PRIORITY = 0;
  /**
   * Pause after a failed upload before any further attempt.
   */
  private static final long RETRY_DELAY_MS = TimeUnit.MINUTES.toMillis(1);
  /**
   * Normal logs that don't fill a batch are still sent once this long has passed since the last
   * successful send.
   */
  private static final long SEND_WINDOW_MS = TimeUnit.MINUTES.toMillis(5);
  private Context context;
  private LogUploadApi apiService;

  private Handler handler;

  /**
   * Starts at construction time, so the first attempt is not delayed.
   */
  private long nextSendTime = System.currentTimeMillis();

  LogSendThread(String name, Context context) {
    super(name);
    this.context = context;
  }

  LogSendThread(String name, Context context, int priority) {
    super(name, priority);
    this.context = context;
  }

  @Override
  protected void onLooperPrepared() {
    LogPrinter.log(TAG, "send-thread onLooperPrepared!ThreadName:" +
        Thread.currentThread().getName() +"，ProcessID:"+android.os.Process.myPid());
    super.onLooperPrepared();
    handler = new SendHandler(this, getLooper());
    // Kicks off the first background send one second after start; SendHandler schedules later
    // ones.
    handler.sendEmptyMessageDelayed(MSG_SEND_BACKGROUND, 1 * 1000);
  }

  public Handler getHandler() {
    return handler;
  }

  /**
   * Returns false when backing off, offline, or held back by the Wi-Fi rule; otherwise it returns
   * true, whatever the uploads' outcome.
   */
  boolean sendPending(boolean highPriority) {
    boolean ret = true;

    if (nextSendTime > System.currentTimeMillis()) {
      return false;
    }

    ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = cm.getActiveNetworkInfo();
    if (network == null || !network.isConnected()) {
      if (StatisticsManager.getInstance().isDebugEnabled()) {
        LogPrinter.log(TAG, "send old log data stopped! none network!");
      }
      ret = false;
    } else {
      if (StatisticsManager.getInstance().isHighPriorityEnabled()) {
        if (StatisticsManager.getInstance().isDebugEnabled()) {
          LogPrinter.log(TAG, "priority filter enabled! startSendHighPriorityLog");
        }
        // High-priority logs go out on any connection, before normal ones.
        sendByPriority(10);
      }

      // A high-priority trigger stops here and leaves normal logs for the timer.
      if (highPriority) {
        return ret;
      }

      if (!StatisticsManager.getInstance().isWifiOnly()) {
        if (StatisticsManager.getInstance().isDebugEnabled()) {
          LogPrinter.log(TAG, "start send normal log!");
        }
        sendByPriority(5);
      } else {
        // In Wi-Fi-only mode an active network is not enough; the Wi-Fi network itself must be
        // connected.
        network = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (network != null && network.isConnected()) {
          if (StatisticsManager.getInstance().isDebugEnabled()) {
            LogPrinter.log(TAG, "start send normal log!");
          }
          sendByPriority(5);
        } else {
          if (StatisticsManager.getInstance().isDebugEnabled()) {
            LogPrinter.log(TAG, "send old log data stopped! network is not wifi!");
          }
          ret = false;
        }
      }
    }
    return ret;
  }

  private boolean sendByPriority(int priority) {
    if (StatisticsManager.getInstance().isDebugEnabled()) {
      LogPrinter.log(TAG, "start send log! priority:" + priority);
    }

    List<LogItem> logs = LogRepository.queryLogs(context, 0, LogProcessor.batchSize, priority);
    if (logs == null || logs.isEmpty()) {
      if (StatisticsManager.getInstance().isDebugEnabled()) {
        LogPrinter.log(TAG, "logs are empty! priority:" + priority);
      }
      return true;
    }
    boolean send;
    // Worked example with batchSize 10: 10 normal logs are sent at once, while 7 are sent only if
    // the last successful send was more than five minutes ago. Priority-10 logs are always sent,
    // and other priorities are never sent here.
    if (priority >= 10) {
      send = true;
    } else if (priority >= 5) {
      //满足条数 或 时间窗口大于 5 分钟
      if (logs.size() >= LogProcessor.batchSize ||
          (System.currentTimeMillis() - UserDataPrefs.lastLogSendTime.get() > SEND_WINDOW_MS)) {
        send = true;
      } else {
        send = false;
      }
    } else {
      send = false;
    }
    if (!send) {
      return true;
    }
    // After each accepted batch, the sent rows are deleted and the next batch is queried. High
    // priority keeps going while any rows remain; normal priority keeps going only while a full
    // batch of 10 is waiting, so 4 leftover logs wait for the next run.
    do {
      List<LogItem> result = uploadLogs(logs);
      if (result != null && !result.isEmpty()) {
        deleteSent(result);
        boolean hasNext = !(logs = LogRepository.queryLogs(
            context, 0, LogProcessor.batchSize, priority)).isEmpty();
        if (priority < 10) {
          hasNext = hasNext && logs.size() >= LogProcessor.batchSize;
        }
        if (hasNext) {
          continue;
        }
      } else {
        // On failure the rows stay for a later retry, and the one-minute backoff that sendPending
        // checks is set.
        this.nextSendTime = System.currentTimeMillis() + RETRY_DELAY_MS;
      }
      return true;
    } while (true);
  }

  private void deleteSent(List<LogItem> items) {
    // Stamped before deleting, so the five-minute window counts from this successful upload.
    UserDataPrefs.lastLogSendTime.put(System.currentTimeMillis());

    if (items == null || items.size() <= 0) {
      return;
    }
    final boolean debug = StatisticsManager.getInstance().isDebugEnabled();
    for (LogItem logItem : items) {
      LogRepository.deleteLog(context, logItem.getId());
      if (debug) {
        LogPrinter.log(TAG, "sent log data:\n" + logItem.getMeta());
      }
    }
  }

  /**
   * Also called from LogProcessor.sendLogSync on the caller's thread. Returns the input items when
   * the server result is 1, null on any failure, and an empty list for empty input.
   */
  public List<LogItem> uploadLogs(List<LogItem> logs) {
    List<LogItem> successItem = new ArrayList<LogItem>();

    if (logs == null || logs.isEmpty()) {
      return successItem;
    }

    JSONArray array = new JSONArray();
    for (int index = 0; index < logs.size(); index++) {
      LogItem item = logs.get(index);
      if (item != null) {
        try {
          // Items with empty or unparseable meta are left out of the payload but still counted as
          // sent, so they are deleted after a successful upload.
          if (!TextUtils.isEmpty(item.getMeta())) {
            array.put(new JSONObject(item.getMeta()));
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      successItem.add(logs.get(index));
    }

    try {
      LogUploadApi api = getApiService();
      String params = array.toString();
      logDebug("params:" + params);
      // The JSON array is sent as UTF-8 bytes with a JSON content type and compressed by
      // GzipRequestBody as it is written.
      Response<ApiResult> response = api.upload(gzipBody(
          RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
          params.getBytes("UTF-8")))).execute();
      if (response != null) {
        ApiResult apiResult = response.body();
        logDebug("response body:" + apiResult);
        // Only a body whose result is 1 counts as success. A missing body, any other result or any
        // exception ends in null.
        if (apiResult != null && apiResult.getResult() == 1) {
          return successItem;
        }
      } else {
        logDebug("response is null");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private void logDebug(String msg) {
    if (StatisticsManager.getInstance().isDebugEnabled()) {
      LogUtils.i(msg);
    }
  }

  private LogUploadApi getApiService() {
    // Built once and cached, so the base URL and the debug logging level are read only on the
    // first upload; later environment or debug changes don't reach this client.
    if (apiService == null) {
      OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
      //设置拦截器，输出Log信息
      HttpLoggingInterceptor httpLoggingInterceptor =
          new HttpLoggingInterceptor();
      if (StatisticsManager.getInstance().isDebugEnabled()) {
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
      } else {
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
      }
      //添加拦截器
      clientBuilder.addInterceptor(httpLoggingInterceptor);
      List converterFactories = new ArrayList<>();
      converterFactories.add(GsonConverterFactory.create());
      List adapterFactories = new ArrayList<>();
      adapterFactories.add(CallAdapterFactory.create());
      apiService = ServiceManager.getService(
          new CommonConfig(StatisticsManager.getInstance().getBaseUrl(),
          adapterFactories, converterFactories, clientBuilder), LogUploadApi.class);
    }
    return apiService;
  }

  private RequestBody gzipBody(final RequestBody body) {
    return new GzipRequestBody(this, body);
  }

  /**
   * Deflates a whole array in memory with zlib framing; returns null for null or empty input.
   */
  public static byte[] deflate(byte[] content) throws IOException {
    byte[] compressedData = null;
    if (null != content && content.length != 0) {
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      DeflaterOutputStream deflaterStream = new DeflaterOutputStream(output);
      deflaterStream.write(content);
      deflaterStream.close();
      compressedData = output.toByteArray();
    }
    return compressedData;
  }
}
