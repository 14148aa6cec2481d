/*
 * Holds a user's authentication state as Gson reads and writes it, under the serialized name given
 * on each field. AuthStateManager stores it in the disk cache as JSON and reads it back from
 * there. Its oldUser value is compared with the OldUser constants, and getDriverHintMsg picks the
 * prompt to show a driver.
 */
package com.fentadex.commonbusiness.auth;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuthInfo implements Serializable {

    @SerializedName("step")
    private int step;

    @SerializedName("auditStatus")
    private int auditStatus;

    /**
     * These message strings start out empty rather than null; failureMsg has no such default.
     */
    @SerializedName("auditStatusMsg")
    private String auditStatusMsg = "";

    @SerializedName("auditMsg")
    private String auditMsg = "";

    /**
     * @see OldUser.OldUsers
     */
    @SerializedName("oldUser")
    private int oldUser;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getAuditStatusMsg() {
        return auditStatusMsg;
    }

    public void setAuditStatusMsg(String auditStatusMsg) {
        this.auditStatusMsg = auditStatusMsg;
    }

    public String getAuditMsg() {
        return auditMsg;
    }

    public void setAuditMsg(String auditMsg) {
        this.auditMsg = auditMsg;
    }

    /**
     * AuthStateManager.isOldUser compares this with OldUser.OLD_USER (1); OldUser.NEW_USER is 0.
     */
    public int getOldUser() {
        return oldUser;
    }

    public void setOldUser(int oldUser) {
        this.oldUser = oldUser;
    }

    /**
     * 接口失败信息
     */
    @SerializedName("failureMsg")
    private String failureMsg;

    public String getFailureMsg() {
        return failureMsg;
    }

    public void setFailureMsg(String failureMsg) {
        this.failureMsg = failureMsg;
    }

    /**
     * 认证结果
     */
    @SerializedName("result")
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * 第二步状态
     */
    @SerializedName("step2Status")
    private int step2Status;

    public int getStep2Status() {
        return step2Status;
    }

    public void setStep2Status(int step2Status) {
        this.step2Status = step2Status;
    }

    @Nullable
    public String getDriverHintMsg() {
        // Falls back to the fixed prompt when failureMsg is null or empty, so in this code the
        // result is never null.
        return !TextUtils.isEmpty(failureMsg) ? failureMsg : "身份认证通过才能联系货主！请填写你的真实信息";
    }
}
