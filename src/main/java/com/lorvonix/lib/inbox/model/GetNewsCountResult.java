/*
 * Response of the newsCount request, read through its public field.
 */
package com.lorvonix.lib.inbox.model;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;

/** How many inbox messages are unread in all. */
public class GetNewsCountResult extends BaseResponse {
    public int newsCount;
}
