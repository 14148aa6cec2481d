package com.lorvonix.lib.crashhandler;

/**
 * Levels of report detail, from least to most.
 */
public enum ReportFormPolicy {
    BASIC,//只包含关键数据
    ABUNDANT,//包含多项 通用信息
    FULL//包含全部信息
}
