/*
 * Exception for a failed server result code. The constructor maps each known code to a fixed
 * user-facing message and any other code to a generic message with the code appended, so 5 gives
 * "服务器请求出错：5". getMessage returns that text, while toString shows only the code.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception;

public class ResultCodeException extends Exception {

    /**
     * MIN_VALUE is only a field default; the constructor always overwrites it with the given code.
     */
    private int resultErrorCode = Integer.MIN_VALUE;
    private String errorMsg = "";

    public ResultCodeException(int resultErrorCode) {
        // Known codes are not contiguous: -9, -11, -14, -16 to -18, -20 and every positive value
        // fall to the default branch.
        switch (resultErrorCode) {
            case 0:
                errorMsg = "参数错误！";
                break;
            case -1:
                errorMsg = "服务器查询失败";
                break;
            case -2:
                errorMsg = "已存在！";
                break;
            case -3:
                errorMsg = "验证码不正确！";
                break;
            case -4:
                errorMsg = "超时！";
                break;
            case -5:
                errorMsg = "手机号码格式不正确！";
                break;
            case -6:
                errorMsg = "用户名或者密码错误！";
                break;
            case -7:
                errorMsg = "文件传输出错！";
                break;
            case -8:
                errorMsg = "未进行验证，无法完成操作！";
                break;
            case -10:
                errorMsg = "请求失败，不存在！";
                break;
            case -12:
                errorMsg = "操作过于频繁！";
                break;
            case -13:
                errorMsg = "权限不允许！";
                break;
            case -15:
                errorMsg = "认证状态有误！";
                break;
            case -19:
                errorMsg = "当前版本过低，不再支持，请升级至最新版本！";
                break;
            case -21:
                errorMsg = "操作不支持，无法完成！";
                break;
            default:
                errorMsg = "服务器请求出错：" + resultErrorCode;
                break;
        }
        this.resultErrorCode = resultErrorCode;
    }

    public int getResultErrorCode() {
        return resultErrorCode;
    }

    @Override
    public String toString() {
        return "resultErrorCode = " + resultErrorCode;
    }

    /**
     * Overridden because the implicit super() call sets no message; without it getMessage would
     * return null.
     */
    @Override
    public String getMessage() {
        return errorMsg;
    }
}
