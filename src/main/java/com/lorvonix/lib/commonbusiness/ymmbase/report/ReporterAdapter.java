/*
 * Static holder that forwards log reports to the Reporter passed to init; until init runs, or
 * after init(null), every report call is silently dropped.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.report;

import java.util.Map;

public class ReporterAdapter {

    private static Reporter sReporter;

    public static void init(Reporter reporter) {
        sReporter = reporter;
    }

    /**
     * 提供init接口进行初始化的上报
     *
     * @param logKey     日志上报的key
     * @param className  对象的完整类名
     * @param methodName 方法名
     */
    public static void report(String logKey, String className, String methodName) {
        if (sReporter != null) {
            // This overload passes null params to the Reporter.
            sReporter.reportLog(logKey, className, methodName, null);
        }
    }

    public static void report(String logKey, String className, String methodName, Map<String, String> params) {
        if (sReporter != null) {
            sReporter.reportLog(logKey, className, methodName, params);
        }
    }
}
