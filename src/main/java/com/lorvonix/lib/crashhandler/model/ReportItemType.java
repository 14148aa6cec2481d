/*
 * Lists every report item with the ReportFormPolicy level that decides which forms include it and
 * the key under which Report writes it and looks it up. Declaration order is the order in which
 * ReportFormFactory appends types, so it also orders the fields of a generated report. The name
 * and policy fields are mutable on these shared constants, so a setter call changes behaviour for
 * every later form and report in the process.
 */
package com.lorvonix.lib.crashhandler.model;

import com.lorvonix.lib.crashhandler.ReportFormPolicy;

public enum ReportItemType {
    //基础信息
    REPORT_ID(ReportFormPolicy.BASIC, "report_id"),
    ANDROID_VERSION(ReportFormPolicy.BASIC, "android_version"),
    /**
     * BUILD_DETAILS, ENVIRONMENT, CRASH_CONFIGURATION and SETTINGS_GLOBAL are FULL-level, so they
     * appear only in FULL forms, which ReportGenerateTask builds when no crash scene is given.
     */
    BUILD_DETAILS(ReportFormPolicy.FULL, "device_build_details"),
    APPLICATION_LOG(ReportFormPolicy.ABUNDANT, "app_log"),
    ENVIRONMENT(ReportFormPolicy.FULL, "environment"),
    CRASH_CONFIGURATION(ReportFormPolicy.FULL, "crash_configuration"),
    SETTINGS_GLOBAL(ReportFormPolicy.FULL, "global_settings"),

    //设备信息
    BRAND(ReportFormPolicy.ABUNDANT, "phone_brand"),
    AVAILABLE_MEM_SIZE(ReportFormPolicy.ABUNDANT, "device_available_mem_size"),
    DEVICE_FEATURES(ReportFormPolicy.ABUNDANT, "device_features"),
    DEVICE_ID(ReportFormPolicy.BASIC, "device_id"),
    DISPLAY(ReportFormPolicy.ABUNDANT, "display"),
    PHONE_MODEL(ReportFormPolicy.ABUNDANT, "phone_model_name"),
    PRODUCT(ReportFormPolicy.ABUNDANT, "phone_product_name"),
    TOTAL_MEM_SIZE(ReportFormPolicy.FULL, "total_mem_size"),

    APPLICATION_ID(ReportFormPolicy.BASIC, "app_id"),
    BUILD_CONFIG(ReportFormPolicy.FULL, "app_build_config"),
    APP_START_DATE(ReportFormPolicy.ABUNDANT, "app_start_time"),
    APP_VERSION_CODE(ReportFormPolicy.BASIC, "app_version_code"),
    APP_VERSION_NAME(ReportFormPolicy.BASIC, "app_version_name"),
    FILE_PATH(ReportFormPolicy.FULL, "file_path"),
    PACKAGE_NAME(ReportFormPolicy.BASIC, "app_package_name"),
    CUSTOM_DATA(ReportFormPolicy.BASIC, "app_custom_data"),

    //crash info
    STACK_TRACE(ReportFormPolicy.BASIC, "stack_trace"),
    EXCEPTION(ReportFormPolicy.BASIC, "exception"),
    USER_ID(ReportFormPolicy.BASIC, "user_id"),
    THREAD_DETAILS(ReportFormPolicy.BASIC, "thread_details"),
    APP_CRASH_DATE(ReportFormPolicy.BASIC, "app_crash_time");

    String name;
    ReportFormPolicy policy;

    private ReportItemType(ReportFormPolicy policy, String name) {
        this.name = name;
        this.policy = policy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ReportFormPolicy getPolicy() {
        return policy;
    }

    public void setPolicy(ReportFormPolicy policy) {
        this.policy = policy;
    }

    /**
     * Scans linearly, comparing each stored key. It returns null for an unknown or null name,
     * which Report's JSON constructor uses to skip keys.
     */
    public static ReportItemType getByName(String name) {
        for (ReportItemType item : values()) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }
}
