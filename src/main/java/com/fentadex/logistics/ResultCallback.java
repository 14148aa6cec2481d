package com.fentadex.logistics;

/**
 * 结果回调接口
 *
 */
public interface ResultCallback {
    /**
     * 当结果成功时，调用此方法
     *
     */
    void onSuccess();

    /**
     * 当结果出错时，调用此方法
     *
     * @param error 错误信息
     */
    void onError(String error);

}
