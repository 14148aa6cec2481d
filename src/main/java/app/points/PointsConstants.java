/*
 * Holds a single string key; interface fields are implicitly public, static and final.
 */
package app.points;

/**
 * 积分相关常量
 */
public interface PointsConstants {

	String POINTS_KEY = "points";
}
