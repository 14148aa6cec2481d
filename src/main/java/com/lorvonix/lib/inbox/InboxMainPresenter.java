/*
 * Loads all message groups for the inbox overview in a single request and shows them through the
 * list view. There is no paging: every response sets mHasMore to false and replaces mData whole,
 * whether refresh is true or not. Results reach the view only while it is active, so an answer
 * that arrives after it closed changes the data but draws nothing.
 */
package com.lorvonix.lib.inbox;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.BaseListContract;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.BaseListPresenter;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ExceptionHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.inbox.model.GetGroupResponse;
import com.lorvonix.lib.inbox.model.MessageGroup;
import com.lorvonix.lib.inbox.model.MessageService;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The inbox overview: all message groups in one page. */
public class InboxMainPresenter extends BaseListPresenter<MessageGroup> implements InboxContract.Presenter {

    public InboxMainPresenter(BaseListContract.View view) {
        super(view);
    }

    @Override
    public void requestData(boolean refresh) {
        // The groups request sends an empty map as its body, since the service accepts any object.
        ServiceManager.getService(MessageService.class).getInboxGroups(new HashMap<String, Object>())
                .enqueue(new YMMCallBack<GetGroupResponse>() {
                    @Override
                    protected void onSuccessResponse(GetGroupResponse response) {
                        mIsLoading = false;
                        mHasMore = false;
                        List<MessageGroup> groups = response.getGroupList();
                        // A null list from the server becomes an empty one, which then shows the
                        // empty view instead of failing.
                        mData = groups == null ? new ArrayList<MessageGroup>() : new ArrayList<>(groups);
                        if (mView.isActive()) {
                            if (mData.isEmpty()) {
                                mView.showEmptyView();
                            } else {
                                mView.showContentView();
                                mView.setContent(mData);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetGroupResponse> call, Throwable t) {
                        // Loading is cleared on failure as well; the data from an earlier success
                        // is left in place.
                        mIsLoading = false;
                        if (mView.isActive()) {
                            mView.showErrorView(ExceptionHandler.getExceptionMessage(t));
                        }
                    }
                });
    }
}
