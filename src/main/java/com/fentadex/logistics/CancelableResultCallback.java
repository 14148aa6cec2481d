package com.fentadex.logistics;

/**
 * 可取消的结果回调接口
 *
 */
public interface CancelableResultCallback extends ResultCallback {

    /**
     * 取消时回调
     *
     * @param message 取消消息
     */
    void onCancel(String message);
}
