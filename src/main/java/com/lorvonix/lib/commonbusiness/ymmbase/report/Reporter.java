package com.lorvonix.lib.commonbusiness.ymmbase.report;

import java.util.Map;

/**
 * Receives null params from the three-argument ReporterAdapter.report.
 */
public interface Reporter {

    /**
     * @param logKey     日志上报的key
     * @param className  对象的完整类名
     * @param methodName 方法名
     * @param params     上报的参数
     */
    void reportLog(String logKey, String className, String methodName, Map<String, String> params);
}
