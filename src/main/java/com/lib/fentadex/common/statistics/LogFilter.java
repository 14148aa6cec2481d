/*
 * Returning false drops a log before storage; it is checked after common fields are added.
 */
package com.lib.fentadex.common.statistics;

import org.json.JSONObject;

public interface LogFilter {
  boolean accept(JSONObject log);
}
