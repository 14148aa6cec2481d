/*
 * Preference keys for config entries. Extending PointsConstants makes those constants reachable
 * through this interface too.
 */
package com.fentadex.logistics.config;

import app.points.PointsConstants;

/**
 *
 * Config Keys 配置文件中的key
 */
public interface ConfigKeys extends PointsConstants {
    String LBS_KEY = "lbs";
    String PUSH_KEY = "push";
    String AD_KEY = "ad";
}
