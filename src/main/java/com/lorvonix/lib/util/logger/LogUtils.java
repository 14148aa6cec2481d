/*
 * Wraps the fm Logger with a level filter kept in static state. init() returns a BuilderSetting
 * whose build() configures Logger and marks the class initialised, and the static
 * d/e/i/v/w/wtf/xml/json methods and per-tag BuilderTag instances then forward only messages at or
 * above the configured level. Logger itself is set to fm.LogLevel.FULL, so all filtering happens
 * here. Each logging call goes through isInit(), which builds a default INFO configuration if none
 * exists. level and methodCount are static, so the latest builder overwrites them for every
 * caller.
 */
package com.lorvonix.lib.util.logger;

import com.lorvonix.lib.util.logger.impl.AndroidLog;

import fm.LogTool;
import fm.Logger;
import fm.Settings;

public class LogUtils {

    /**
     * Order matters: filtering compares ordinals, and a message passes when its ordinal is at
     * least the configured one. With INFO (3), DEBUG (2) is dropped and WARN (4) passes; NONE (6)
     * exceeds ERROR (5), so nothing passes, and ALL (0) lets everything through.
     */
    public enum LogLevel {
        ALL,      // all log
        VERBOSE,  // 详细
        DEBUG,    // 调试
        INFO,     // 信息
        WARN,     // 警告
        ERROR,    // 错误
        NONE      // no log
    }

    private static boolean isInit = false;

    private static LogLevel level = LogLevel.INFO;

    /**
     * Static but set through the builder's instance reference, so methodCount() on any
     * BuilderSetting changes the default used by later setTag(tag) calls.
     */
    private static int methodCount = 0;

    private LogTool logTool;
    private boolean isSaveLog = false;
    private String prefixTag = "ymmUtils";
    private int methodOffset = 1;
    private boolean hideThreadInfo = false;

    private LogUtils() {

    }

    public static BuilderSetting init(LogLevel logLevel) {
        if (isInit) {
            // Only warns; a new builder is still returned, and its constructor overwrites the
            // static level immediately, before build().
            w("error: BuilderSetting is already init , Cause BuilderSetting confusion");
        }
        return new BuilderSetting(logLevel);
    }

    public static BuilderTag setTag(String tag, int methodCount) {
        return new BuilderTag(tag, methodCount);
    }

    public static BuilderTag setTag(int methodCount) {
        return new BuilderTag(null, methodCount);
    }

    public static BuilderTag setTag(String tag) {
        return new BuilderTag(tag, methodCount);
    }


    public LogLevel getLevel() {
        return level;
    }

    public boolean isSaveLog() {
        return isSaveLog;
    }

    public String getPrefixTag() {
        return prefixTag;
    }


    public boolean isHideThreadInfo() {
        return hideThreadInfo;
    }

    public LogTool getLogTool() {
        // Created lazily from isSaveLog, so saveLog() must be called before build() to take
        // effect; an explicitly supplied logTool is used as is and ignores saveLog().
        if (logTool == null) { // 使用默认LogTool
            logTool = new AndroidLog(isSaveLog);
        }
        return logTool;
    }

    public int getMethodCount() {
        return methodCount;
    }

    public int getMethodOffset() {
        return methodOffset;
    }


    public static class BuilderSetting {

        LogUtils logUtils = new LogUtils();

        public BuilderSetting(LogLevel logLevel) {
            // Sets the shared static level right away, so even an unbuilt builder changes
            // filtering for all callers.
            level = logLevel;
        }

        //保存日志
        public BuilderSetting saveLog() {
            logUtils.isSaveLog = true;
            return this;
        }

        //打印的tag将添加此前缀
        public BuilderSetting setPrefixTag(String tag) {
            logUtils.prefixTag = tag;
            return this;
        }


        //输出的方法层数
        public BuilderSetting methodCount(int methodCount) {
            logUtils.methodCount = methodCount;
            return this;
        }

        //方法跳转层数
        public BuilderSetting methodOffset(int methodOffset) {
            logUtils.methodOffset = methodOffset;
            return this;
        }

        //配置不使用函数中的线程内容
        public BuilderSetting hideThreadInfo() {
            logUtils.hideThreadInfo = true;
            return this;
        }

        //配置日志输出工具
        public BuilderSetting logTool(LogTool logTool) {
            logUtils.logTool = logTool;
            return this;
        }



        public LogUtils build() {
            // Marks the class initialised, so later isInit() calls stop building defaults.
            isInit = true;
            Settings settings = Logger.init(logUtils.prefixTag)
                    .methodCount(logUtils.getMethodCount())
                    .logLevel(fm.LogLevel.FULL)
                    .methodOffset(logUtils.getMethodOffset())
                    .logTool(logUtils.getLogTool());

            if (logUtils.hideThreadInfo) {
                settings.hideThreadInfo();
            }

            return logUtils;
        }

    }

    /**
     * 配置单个Tag的日志功能
     */
    public static class BuilderTag {

        private String tag = "";
        /**
         * The initial value is replaced by the constructor; setTag(tag) passes the static
         * methodCount at call time, while setTag(methodCount) passes a null tag.
         */
        private int methodCount = LogUtils.methodCount;

        public BuilderTag(String tag, int methodCount) {
            this.tag = tag;
            this.methodCount = methodCount;
        }


        public void d(String message, Object... args) {
            // Same ordinal checks as the static methods, but routed through Logger.tag(tag,
            // methodCount) so this instance's tag and method count apply.
            if (isInit() && LogLevel.DEBUG.ordinal() >= level.ordinal()) {
                Logger.tag(tag, methodCount)
                        .debug(message, args);
            }
        }

        public void e(String message, Object... args) {
            if (isInit() && LogLevel.ERROR.ordinal() >= level.ordinal()) {
                Logger.tag(tag, methodCount)
                        .error(message, args);
            }
        }

        public void i(String message, Object... args) {
            if (isInit() && LogLevel.INFO.ordinal() >= level.ordinal()) {
                Logger.tag(tag, methodCount)
                        .info(message, args);
            }
        }

        public void v(String message, Object... args) {
            if (isInit() && LogLevel.VERBOSE.ordinal() >= level.ordinal()) {
                Logger.tag(tag, methodCount)
                        .verbose(message, args);
            }
        }

        public void w(String message, Object... args) {
            if (isInit() && LogLevel.WARN.ordinal() >= level.ordinal()) {
                Logger.tag(tag, methodCount)
                        .warn(message, args);
            }
        }

        public void wtf(String message, Object... args) {
            // wtf uses the WARN threshold, so it is dropped whenever level is ERROR or NONE.
            if (isInit() && LogLevel.WARN.ordinal() >= level.ordinal()) {
                Logger.tag(tag, methodCount)
                        .wtf(message, args);
            }
        }


        public void xml(String xml) {
            // xml and json print only when level is exactly ALL; any other level, VERBOSE
            // included, drops them.
            if (isInit() && LogLevel.ALL.ordinal() == level.ordinal()) {
                Logger.tag(tag, methodCount)
                        .xml(xml);
            }
        }


        public void json(String json) {
            if (isInit() && LogLevel.ALL.ordinal() == level.ordinal()) {
                Logger.tag(tag, methodCount)
                        .json(json);
            }
        }
    }


    public static boolean isInit() {
        if (!isInit) { // 如果未设置，则使用默认的输出级别
            // Builds a default INFO configuration so a first log call needs no setup; this also
            // resets the static level to INFO if an unbuilt builder had changed it.
            new BuilderSetting(LogLevel.INFO).build();
        }
        return isInit;
    }

    public static void d(String message, Object... args) {
        if (isInit() && LogLevel.DEBUG.ordinal() >= level.ordinal()) {
            Logger.debug(message, args);
        }
    }

    public static void e(String message, Object... args) {
        if (isInit() && LogLevel.ERROR.ordinal() >= level.ordinal()) {
            Logger.error(message, args);
        }
    }

    public static void i(String message, Object... args) {
        if (isInit() && LogLevel.INFO.ordinal() >= level.ordinal()) {
            Logger.info(message, args);
        }
    }

    public static void v(String message, Object... args) {
        if (isInit() && LogLevel.VERBOSE.ordinal() >= level.ordinal()) {
            Logger.verbose(message, args);
        }
    }

    public static void w(String message, Object... args) {
        if (isInit() && LogLevel.WARN.ordinal() >= level.ordinal()) {
            Logger.warn(message, args);
        }
    }

    public static void wtf(String message, Object... args) {
        if (isInit() && LogLevel.WARN.ordinal() >= level.ordinal()) {
            Logger.wtf(message, args);
        }
    }


    public static void xml(String xml) {
        if (isInit() && LogLevel.ALL.ordinal() == level.ordinal()) {
            Logger.xml(xml);
        }
    }


    public static void json(String json) {
        if (isInit() && LogLevel.ALL.ordinal() == level.ordinal()) {
            Logger.json(json);
        }
    }

    public static void clean() {
        // Delegates to Logger.clear() without resetting isInit or level.
        Logger.clear();
    }

}
