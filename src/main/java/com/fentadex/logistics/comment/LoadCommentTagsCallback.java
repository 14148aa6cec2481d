/*
 * RequestExecutor callback that fetches comment tags and then opens CommentActivity. call()
 * fetches, which also caches the tags. onSuccess hands the list to onTagsLoaded, which hides the
 * progress shown by CommentApi.openCommentPageWithLoading and starts the page.
 */
package com.fentadex.logistics.comment;

import com.fentadex.commonbusiness.comment.TagGroup;
import com.fentadex.logistics.common.ui.CommonFragmentActivity;

import app.asynctask.RequestExecutor;

import java.util.List;

final class LoadCommentTagsCallback extends RequestExecutor.SimpleCallback {
    final CommonFragmentActivity activity;
    final long orderId;
    final int requestCode;

    LoadCommentTagsCallback(CommonFragmentActivity activity, long orderId, int requestCode) {
        this.activity = activity;
        this.orderId = orderId;
        this.requestCode = requestCode;
    }

    @Override
    public Object call() throws Exception {
        return fetchTags();
    }

    @Override
    public void onSuccess(Object tagGroups) throws Exception {
        // Unchecked cast of the value returned by call().
        onTagsLoaded((List<TagGroup>) tagGroups);
    }

    /**
     * 向服务器请求评论 tags 列表
     */
    public List<TagGroup> fetchTags() throws Exception {
        return CommentApi.fetchCommentTags();
    }

    /**
     * 加载完评论的 tags 列表后，且在回到主线程时执行此方法。
     *
     * @param tagGroups 加载到的评论 tags 列表
     * @throws Exception 由开发者在方法逻辑中抛出的异常
     */
    public void onTagsLoaded(List<TagGroup> tagGroups) throws Exception {
        activity.hideProgress();
        super.onSuccess(tagGroups);
        // Opens the page for whatever came back, including null. CommentActivity reads tags from
        // the disk cache, not from this list.
        CommentActivity.start(activity, orderId, requestCode);
    }

}
