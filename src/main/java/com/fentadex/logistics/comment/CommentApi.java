/*
 * Static helpers for the comment flow. They build the submit call, fetch uncommented-order info,
 * and fetch tag groups while caching them under "commentTag". parseTags turns cached JSON back
 * into TagGroup lists, as CommentActivity does at start-up. Two launchers preload tags before
 * opening CommentActivity: one through LoadCommentTagsTask, the other through RequestExecutor with
 * LoadCommentTagsCallback. The two log methods broadcast tap and view events for the evaluate
 * dialog.
 */
package com.fentadex.logistics.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fentadex.commonbusiness.comment.CommentApis;
import com.fentadex.commonbusiness.comment.CommentTag;
import com.fentadex.commonbusiness.comment.TagGroup;
import com.fentadex.logistics.common.ui.CommonFragmentActivity;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.util.JsonUtils;

import api.model.ListResponse;
import api.model.PlaceholderModel;
import app.asynctask.RequestExecutor;
import app.diskcache.CacheManager;
import app.logging.LogBroadcastReceiver;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentApi {

    /**
     * 构建提交评论的 request
     */
    public static Call<PointsResponse> buildSubmitCall(
            String comment, int score, long orderId, List<CommentTag> tags) {

        // Tags become one comma-joined id string. The call is only built here; the caller decides
        // how to run it.
        CommentRequest body = CommentRequest.create(orderId, score, comment, tags);
        return ServiceManager.getService(CommentService.class).submitComment(body);
    }

    /**
     * 向服务器获取订单信息。
     *
     * @return 若接口调用成功则返回订单信息，否则返回 null
     * @throws Exception 接口调用失败时抛出此异常
     */
    public static NotCommentInfoResponse fetchNotCommentInfo() throws Exception {
        // execute() runs the request in the calling thread, and body() is read directly.
        NotCommentInfoResponse response = ServiceManager.getService(CommentService.class)
                .fetchNotCommentInfo(new PlaceholderModel()).execute().body();

        // Only result code 1 counts as success. A null body or any other code yields null.
        if (response != null && response.getResult() == 1) {
            return response;
        } else {
            return null;
        }
    }

    /**
     * 向服务器获取评论 tag 列表
     *
     * @return 若成功则返回 tag 列表，若失败则返回 null
     */
    public static List<TagGroup> fetchCommentTags() throws Exception {
        ListResponse<TagGroup> response = CommentApis.fetchTags().execute().body();

        List<TagGroup> tags = null;
        // Only a non-empty successful list is cached, so a failed or empty reply leaves any
        // earlier cached copy in place.
        if (response != null && response.getResult() == 1
                && response.list != null && response.list.size() > 0) {
            // The whole response is stored as JSON under the key CommentActivity reads back
            // through parseTags.
            CacheManager.getInstance().writeToDisk(
                    "commentTag", JsonUtils.toJson(response));
            tags = response.list;
        }
        return tags;
    }

    public static List<TagGroup> parseTags(JSONObject result) {
        // The input must hold a "list" array and each group a "tagList" array. optJSONArray gives
        // null for a missing one, and the length() call then throws.
        JSONArray groupArray = result.optJSONArray("list");
        List<TagGroup> tagGroups = new LinkedList<>();
        for (int i = 0; i < groupArray.length(); i++) {
            JSONObject object = groupArray.optJSONObject(i);
            TagGroup tagGroup = new TagGroup();
            // optInt yields 0 when "score" is absent.
            tagGroup.score = object.optInt("score");
            List<CommentTag> tagList = new LinkedList<>();
            JSONArray tagArray = object.optJSONArray("tagList");
            for (int j = 0; j < tagArray.length(); j++) {
                CommentTag tag = new CommentTag();
                JSONObject tagObject = tagArray.optJSONObject(j);
                // Missing fields become an empty content string and id 0.
                tag.content = tagObject.optString("content");
                tag.id = tagObject.optInt("id");
                tagList.add(tag);
            }
            tagGroup.tagList = tagList;
            tagGroups.add(tagGroup);
        }
        return tagGroups;
    }

    public static void openCommentPage(Activity currentActivity, long orderId, int requestCode) {
        // The same activity serves as the loading host and as the one that starts CommentActivity.
        LoadCommentTagsTask task = new LoadCommentTagsTask(
                currentActivity, currentActivity, orderId, requestCode);
        task.executeParallel(new Void[0]);
    }

    /**
     * Same payload shape as logPageView, differing only in element_id "evaluate_btn" and
     * event_type "tap".
     */
    public static void logEvaluateClick(Context context, String orderId) throws JSONException {
        // 发送 log
        final String infoAction = LogBroadcastReceiver.ACTION_LOG_COMMON;
        final Intent intent = new Intent(infoAction);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page_name", "evaluate_dialog");
        jsonObject.put("request_id", "");
        jsonObject.put("refer_request_id", "");
        jsonObject.put("refer_page_name", "");

        jsonObject.put("element_id", "evaluate_btn");
        jsonObject.put("event_type", "tap");

        jsonObject.put("order_id", orderId);
        intent.putExtra("data", jsonObject.toString());
        // Sent from the application context rather than the passed context.
        context.getApplicationContext().sendBroadcast(intent);
    }

    public static void logPageView(Context context, String orderId) throws JSONException {
        // 发送 log
        final String infoAction = LogBroadcastReceiver.ACTION_LOG_COMMON;
        final Intent intent = new Intent(infoAction);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page_name", "evaluate_dialog");
        jsonObject.put("request_id", "");
        jsonObject.put("refer_request_id", "");
        jsonObject.put("refer_page_name", "");

        jsonObject.put("element_id", "pageview");
        jsonObject.put("event_type", "view");

        jsonObject.put("order_id", orderId);
        intent.putExtra("data", jsonObject.toString());
        context.getApplicationContext().sendBroadcast(intent);
    }

    /**
     * taskId is passed on as the order id. The progress shown here is hidden in
     * LoadCommentTagsCallback.onTagsLoaded.
     */
    public static void openCommentPageWithLoading(
            CommonFragmentActivity activity,
            long taskId, int requestCode) {
        activity.showProgress();
        RequestExecutor.execute(activity, new LoadCommentTagsCallback(activity, taskId, requestCode));
    }
}
