/*
 * Response of the groups request; its list may be null, and InboxMainPresenter treats that as
 * empty.
 */
package com.lorvonix.lib.inbox.model;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import java.util.List;

public class GetGroupResponse extends BaseResponse {
    private List<MessageGroup> groupList;

    public List<MessageGroup> getGroupList() {
        return groupList;
    }
}
