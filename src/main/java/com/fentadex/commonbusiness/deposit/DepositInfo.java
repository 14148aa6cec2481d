/*
 * Plain holder for a deposit's status code, hint text, amount and standard fee.
 */
package com.fentadex.commonbusiness.deposit;

public class DepositInfo {

    /**
     * 0:未开通； 1：待缴纳； 2：已开通；
     */
    public int status;

    /**
     * 提示
     */
    public String hint;


    public long amount;
    public long standardFee;
}
