/*
 * Contract for response bodies that report a result code, error text and a success flag.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

/**
 * 实现该接口，{@link YMMCallBack}就会执行相应的验证逻辑
 */
public interface IResponse {
    int SUCCESS = 1;

    int getResult();

    String getErrorMsg();

    boolean isSuccess();
}
