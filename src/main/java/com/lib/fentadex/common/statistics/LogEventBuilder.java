/*
 * Collects one event's fields into a JSONObject through chained setters. build checks that page,
 * element and event type are set, adds them with the priority, and returns the object that
 * StatisticsManager.log turns into text.
 */
package com.lib.fentadex.common.statistics;

import android.text.TextUtils;

import com.lib.fentadex.common.statistics.exception.LogBuildException;

import org.json.JSONObject;

public class LogEventBuilder {

  private String pageName;
  private String elementId;
  private String eventType;
  /**
   * 5 marks a normal log and 10 a high-priority one. LogSaveThread stores this as the row
   * priority, and LogSendThread sends each class on its own schedule.
   */
  private int priority = 5;
  JSONObject params = new JSONObject();


  public LogEventBuilder setPageName(String pageName) {
    this.pageName = pageName;
    return this;
  }

  public LogEventBuilder setElementId(String elementId) {
    this.elementId = elementId;
    return this;
  }

  public LogEventBuilder setEventType(String eventType) {
    this.eventType = eventType;
    return this;
  }

  public LogEventBuilder setHighPriority() {
    this.priority = 10;
    return this;
  }

  public LogEventBuilder setTapEvent() {
    return setEventType("tap");
  }

  public LogEventBuilder setViewEvent() {
    return setEventType("view");
  }

  public LogEventBuilder setUserId(long userId) {
    put("user_id", userId);
    return this;
  }

  /**
   * Throws LogBuildException if any of the three names is empty. Returns the builder's own params
   * object, so later put calls change a result that was already built.
   */
  public JSONObject build() {
    if (TextUtils.isEmpty(pageName)
        || TextUtils.isEmpty(elementId)
        || TextUtils.isEmpty(eventType)) {
      throw new LogBuildException(pageName, elementId, eventType);
    }

    put("page_name", pageName);
    put("element_id", elementId);
    put("event_type", eventType);
    put("log_priority", priority);
    return params;
  }

  /**
   * JSONObject errors are printed and swallowed so the chain never breaks. A repeated key replaces
   * the earlier value.
   */
  public LogEventBuilder put(String key, int value) {
    try {
      params.put(key, value);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return this;
  }

  public LogEventBuilder put(String key, long value) {
    try {
      params.put(key, value);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return this;
  }

  public LogEventBuilder put(String key, String value) {
    try {
      params.put(key, value);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return this;
  }
}
