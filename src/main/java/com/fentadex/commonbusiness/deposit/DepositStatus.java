/*
 * Deposit status codes, matching the 0, 1 and 2 values documented on the status fields.
 */
package com.fentadex.commonbusiness.deposit;

public class DepositStatus {
    public static final int STATUS_NOT_OPEN = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_OPEN = 2;
}
