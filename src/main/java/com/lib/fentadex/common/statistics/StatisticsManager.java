/*
 * Public entry point: a process-wide singleton that holds upload settings (server, debug,
 * Wi-Fi-only, high priority, interval, filter), which the threads read on demand, along with the
 * log calls. init must succeed first, and until then log does nothing. Each log is built on the
 * caller's thread, then either queued for the save thread or uploaded synchronously.
 */
package com.lib.fentadex.common.statistics;

import android.content.Context;

import com.lib.fentadex.common.statistics.data.LogProvider;
import com.lib.fentadex.common.statistics.exception.LogInitException;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class StatisticsManager {

  public static final String DEV_URL = "http://203.0.113.24:8080/log-web/";
  public static final String TEST_URL = "http://203.0.113.24:8080/log-web/";
  public static final String ONLINE_URL = "http://log.example/";
  public static final String ENV_DEV = "dev";
  public static final String ENV_TEST = "test";
  public static final String ENV_ONLINE = "online";

  private static StatisticsManager instance;
  private String baseUrl;
  private Context context;
  private LogInfoProvider infoProvider;
  private boolean initialized;
  private boolean debugEnabled;
  private boolean wifiOnly;
  private boolean highPriorityEnabled;
  /**
   * 0 disables periodic sending.
   */
  private long sendInterval = 0;
  private final long MIN_SEND_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1);
  private LogFilter filter;

  private StatisticsManager() {
    // The online server is the default until another environment is chosen.
    useOnlineServer();
  }

  public static StatisticsManager getInstance() {
    // Locks only while the instance is first created.
    if (instance == null) {
      synchronized (StatisticsManager.class) {
        if (instance == null) {
          instance = new StatisticsManager();
        }
      }
    }
    return instance;
  }

  public void setDebugEnabled(boolean enabled) {
    this.debugEnabled = enabled;
  }

  public void useDevServer() {
    baseUrl = DEV_URL;
  }

  public void useTestServer() {
    baseUrl = TEST_URL;
  }

  public void useOnlineServer() {
    baseUrl = ONLINE_URL;
  }

  public void enableHighPriority() {
    this.highPriorityEnabled = true;
  }

  /**
   * @param context context
   * @param appType app type
   * @param appVersion app version
   * @param provider info provider
   */
  public synchronized void init(Context context, int appType, String appVersion,
                                LogInfoProvider provider) {
    init(context, appType, appVersion, 0, provider);
  }

  public synchronized void init(Context context, int appType, String appVersion,
                                int appVersionCode, LogInfoProvider provider) {
    // An appType of 0 is rejected along with null arguments, and the check runs before anything is
    // stored.
    if (context == null || appVersion == null || provider == null || appType == 0) {
      throw new LogInitException();
    }
    this.context = context.getApplicationContext();
    LogProvider.updateAuthority(context);
    // The first call creates the save and send threads.
    LogProcessor processor = LogProcessor.getInstance(context);
    //log processor init with app config
    processor.setAppType(appType);
    processor.setAppVersion(appVersion);
    // 0 leaves the processor's version code unchanged, so the four-argument init never sets one.
    if (appVersionCode > 0) {
      processor.setAppVersionCode(appVersionCode);
    }
    infoProvider = provider;
    // Set last, so logging starts only after the processor and provider are in place.
    initialized = true;
  }

  /** Same as {@link #log(LogEventBuilder)}. */
  public void track(LogEventBuilder builder) {
    log(builder);
  }

  public void log(LogEventBuilder builder) {
    log(builder, false);
  }

  /**
   * build throws LogBuildException on the caller's thread when page, element or event type is
   * missing. The synchronous path blocks for the upload and queues the log for saving if it fails.
   */
  public void log(LogEventBuilder builder, boolean sync) {
    if (initialized) {
      String json = builder.build().toString();
      if (!sync) {
        LogProcessor.getInstance(context).enqueueSave(json);
      } else {
        LogProcessor.getInstance(context).sendLogSync(json, true);
      }
    }
  }

  LogInfoProvider getInfoProvider() {
    return infoProvider;
  }

  String getBaseUrl() {
    return baseUrl;
  }

  public String getLogUrl() {
    return String.format("%s%s", baseUrl, "mlog");
  }

  public boolean isDebugEnabled() {
    return debugEnabled;
  }

  public boolean isWifiOnly() {
    return wifiOnly;
  }

  public void setWifiOnly(boolean wifiOnly) {
    this.wifiOnly = wifiOnly;
  }

  public boolean isHighPriorityEnabled() {
    return highPriorityEnabled;
  }

  public void setHighPriorityEnabled(boolean highPriorityEnabled) {
    this.highPriorityEnabled = highPriorityEnabled;
  }

  public long getSendInterval() {
    return sendInterval;
  }

  /**
   * Example: 30000 returns false and keeps the old interval, while 120000 is stored. SendHandler
   * reads the value each time the background message fires.
   */
  public boolean setSendInterval(long interval) {
    if (interval < MIN_SEND_INTERVAL_MS) {
      return false;
    }
    sendInterval = interval;
    return true;
  }

  public LogFilter getFilter() {
    return filter;
  }

  public void setFilter(LogFilter filter) {
    this.filter = filter;
  }

  public String getEnvironment() {
    // The dev and test URLs are equal strings, so this reports dev after useTestServer; an unknown
    // base URL reports online.
    if (DEV_URL.equals(baseUrl)) {
      return ENV_DEV;
    } else if (TEST_URL.equals(baseUrl)) {
      return ENV_TEST;
    } else if (ONLINE_URL.equals(baseUrl)) {
      return ENV_ONLINE;
    }
    return ENV_ONLINE;
  }

  /**
   * Unrecognized names leave the server unchanged. A change made after the first upload doesn't
   * reach the cached upload client.
   */
  public void setEnvironment(String env) {
    if (ENV_DEV.equals(env)) {
      useDevServer();
    } else if (ENV_TEST.equals(env)) {
      useTestServer();
    } else if (ENV_ONLINE.equals(env)) {
      useOnlineServer();
    }
  }

  /**
   * Supplies per-log user fields. getLocation is read as longitude then latitude, and both zero or
   * any other array length means no location.
   */
  public interface LogInfoProvider {
    int getLocalCityId();

    long getUserId();

    double[] getLocation();

    Map<String, Object> getExtras();
  }
}
