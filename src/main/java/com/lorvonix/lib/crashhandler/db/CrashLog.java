/*
 * Database entity for crash reports: an id, the crash feature string, and the report time.
 */
package com.lorvonix.lib.crashhandler.db;

import java.util.Date;

/** One reported crash (greenDAO entity): its feature (fingerprint) and when it was reported. */
public class CrashLog {

    /**
     * A Long, so it can be null while no id has been assigned.
     */
    private Long id;
    private String feature;
    private Date report_time;

    public CrashLog() {
    }

    /**
     * Fills every column at once.
     */
    public CrashLog(Long id, String feature, Date report_time) {
        this.id = id;
        this.feature = feature;
        this.report_time = report_time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    /**
     * The accessor names keep the field's underscore form (report_time).
     */
    public Date getReport_time() {
        return report_time;
    }

    public void setReport_time(Date report_time) {
        this.report_time = report_time;
    }
}
