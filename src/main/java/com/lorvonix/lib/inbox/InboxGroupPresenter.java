/*
 * Loads one group's messages page by page and feeds them to the list view. A refresh requests from
 * Long.MAX_VALUE and replaces the list; a load-more requests from the smallest message id seen so
 * far and appends. Each loaded message is tagged with this group and, if not already read,
 * recorded in Bookmark. Results are applied only while the view is active.
 */
package com.lorvonix.lib.inbox;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.BaseListContract;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.BaseListPresenter;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ExceptionHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.commonbusiness.ymmbase.report.ReporterAdapter;
import com.lorvonix.lib.inbox.model.GetMessageRequest;
import com.lorvonix.lib.inbox.model.GetMessageResponse;
import com.lorvonix.lib.inbox.model.MessageItem;
import com.lorvonix.lib.inbox.model.MessageService;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import util.ParamMap;

public class InboxGroupPresenter extends BaseListPresenter<MessageItem> implements InboxContract.Presenter {
    private int group;
    private String groupName;
    /**
     * The paging cursor: the lowest message id received so far. For example, a refresh that
     * returns ids 90, 85 and 80 leaves 80 here, and the next load-more sends 80 in
     * GetMessageRequest.
     */
    private long smallestMessageId = Long.MAX_VALUE;

    public InboxGroupPresenter(@NonNull BaseListContract.View view, int group, String groupName) {
        super(view);
        this.group = group;
        this.groupName = groupName;
    }

    @Override
    public void start() {
        // The title is set only for a non-empty name; otherwise the view keeps its current title.
        if (!TextUtils.isEmpty(groupName)) {
            ((InboxContract.View) mView).setTitle(groupName);
        }
        reportView();
        super.start();
    }

    @Override
    public void requestData(final boolean refresh) {
        // Both callbacks set mIsLoading back to false once the call ends.
        super.requestData(refresh);
        final Call<GetMessageResponse> inboxMessages = ServiceManager.getService(MessageService.class)
                .getInboxMessages(new GetMessageRequest(group, refresh ? Long.MAX_VALUE : smallestMessageId));
        inboxMessages.enqueue(new YMMCallBack<GetMessageResponse>() {
            @Override
            protected void onSuccessResponse(GetMessageResponse response) {
                mIsLoading = false;
                // A response that arrives after the view is inactive is dropped, leaving mData
                // unchanged.
                if (mView.isActive()) {
                    if (response == null) {
                        // A null body is routed to onFailure, so it ends in the same error view as
                        // a network failure.
                        onFailure(inboxMessages, new Throwable("请求数据错误，请稍后重试。"));
                    } else {
                        List<MessageItem> messageList = response.getMessageList();
                        if (messageList == null) {
                            // A null list is treated as empty, which ends paging and can lead to
                            // the empty view.
                            messageList = Collections.emptyList();
                        }
                        if (refresh) {
                            onRefreshResult(messageList);
                        } else {
                            onGetMoreResult(messageList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GetMessageResponse> call, Throwable t) {
                mIsLoading = false;
                if (mView.isActive()) {
                    String message = ExceptionHandler.getExceptionMessage(t);
                    mView.showErrorView(message);
                }
            }
        });
    }

    protected void onRefreshResult(List<MessageItem> data) {
        // On refresh the old rows are cleared before the new page is added, so pages from before
        // the refresh never mix in.
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }
        for (MessageItem messageItem : data) {
            messageItem.setGroup(group);
        }
        mData.addAll(data);
        // An empty page sets mHasMore to false, and any non-empty page sets it to true, so paging
        // stops only when a page comes back empty.
        if (data.size() == 0) {
            mHasMore = false;
        } else {
            mHasMore = true;
            // The cursor is reset only when the page has items; an empty refresh keeps the old
            // cursor.
            smallestMessageId = Long.MAX_VALUE;
            for (MessageItem messageItem : data) {
                readMsg(messageItem);
                if (smallestMessageId > messageItem.getMessageId()) {
                    smallestMessageId = messageItem.getMessageId();
                }
            }
        }
        if (mView.isActive()) {
            if (mData.size() > 0) {
                mView.showContentView();
                mView.setContent(mData);
            } else {
                mView.showEmptyView();
            }
        }
    }

    protected void onGetMoreResult(@NonNull List<MessageItem> data) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(data);
        for (MessageItem messageItem : data) {
            messageItem.setGroup(group);
        }
        if (data.size() == 0) {
            mHasMore = false;
        } else {
            mHasMore = true;
            for (MessageItem messageItem : data) {
                readMsg(messageItem);
                if (smallestMessageId > messageItem.getMessageId()) {
                    smallestMessageId = messageItem.getMessageId();
                }
            }
        }
        if (mView.isActive()) {
            if (mData.size() > 0) {
                mView.showContentView();
                // Only the new page is passed to addContent, because the view already holds the
                // earlier rows; an empty page adds nothing.
                if (data.size() > 0) {
                    mView.addContent(data);
                }
            } else {
                mView.showEmptyView();
            }
        }
    }

    // 标记消息为已读
    private void readMsg(MessageItem message) {
        // Already-read messages are skipped. Others go into Bookmark under their group, which the
        // caller sets before this runs.
        if (!message.isRead()) {
            Bookmark.read(message);
        }
    }

    private void reportView() {
        Map<String, String> paramMap = new ParamMap<>();
        paramMap.put("group_id", String.valueOf(group));
        ReporterAdapter.report("inbox_group", "view", "pageview", paramMap);
    }
}
