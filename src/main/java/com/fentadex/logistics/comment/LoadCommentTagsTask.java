/*
 * Background task that fetches comment tags, which caches them, and then opens CommentActivity
 * from the given activity. loadingActivity goes to the base task, while activity is used to start
 * the page.
 */
package com.fentadex.logistics.comment;

import android.app.Activity;

import com.fentadex.commonbusiness.comment.TagGroup;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.DefaultLoadableAsyncTask;

import java.util.List;

final class LoadCommentTagsTask extends DefaultLoadableAsyncTask {
    final Activity activity;
    final long orderId;
    final int requestCode;

    LoadCommentTagsTask(Activity loadingActivity, Activity activity, long orderId, int requestCode) {
        super(loadingActivity);
        this.activity = activity;
        this.orderId = orderId;
        this.requestCode = requestCode;
    }

    @Override
    protected Object doBackgroundJob() throws Exception {
        return fetchTags();
    }

    @Override
    protected void doPostJob(Exception exception, Object resultObj) throws Exception {
        onTagsLoaded(exception, (List<TagGroup>) resultObj);
    }

    /**
     * 向服务器请求评论 tags 列表
     */
    protected List<TagGroup> fetchTags() throws Exception {
        return CommentApi.fetchCommentTags();
    }

    /**
     * 加载完评论的 tags 列表后，且在回到主线程时执行此方法。
     *
     * @param exception 由 AsyncTask 返回的异常对象
     * @param tagGroups 加载到的评论 tags 列表
     * @throws Exception 由开发者在方法逻辑中抛出的异常
     */
    protected void onTagsLoaded(Exception exception, List<TagGroup> tagGroups) throws Exception {
        // Both the exception and the list are ignored, so the page opens whether or not loading
        // worked.
        CommentActivity.start(activity, orderId, requestCode);
    }

    @Override
    protected void dealUnhandledException(Exception e) {
        // 加载失败时仍打开评价页
        CommentActivity.start(activity, orderId, requestCode);
    }
}
