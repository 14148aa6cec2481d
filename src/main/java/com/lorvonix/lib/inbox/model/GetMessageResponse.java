/*
 * Response of the messages request, holding one page of MessageItem rows; the list may be null.
 */
package com.lorvonix.lib.inbox.model;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import java.util.List;

public class GetMessageResponse extends BaseResponse {
    private List<MessageItem> messageList;

    public List<MessageItem> getMessageList() {
        return messageList;
    }
}
