/*
 * API response that gives a step, an audit status code with its message, an audit message and a
 * list of VerifyPicture objects. Nothing here sets these fields, and the list is null until
 * filled.
 */
package com.fentadex.logistics.verify.data;

import app.model2.ApiResponse;

import java.util.List;

public class VerifyStatus extends ApiResponse {

    private int step;
    private int auditStatus;
    private String auditStatusMsg;
    private String auditMsg;

    private List<VerifyPicture> picParams;

    public int getStep() {
        return step;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public String getAuditStatusMsg() {
        return auditStatusMsg;
    }

    public String getAuditMsg() {
        return auditMsg;
    }

    public List<VerifyPicture> getPicParams() {
        return picParams;
    }
}
