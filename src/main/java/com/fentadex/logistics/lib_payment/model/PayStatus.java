package com.fentadex.logistics.lib_payment.model;

/**
 * Int payment outcome codes. CANCELLED is kept separate from FAILED.
 */
public interface PayStatus {

    int PENDING = 0; //支付中
    int SUCCESS = 1; //支付成功
    int FAILED  = 2; //支付失败
    int CANCELLED = 3;//支付操作取消
}
