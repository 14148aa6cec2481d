/*
 * Screen where the user rates the other side of an order, hosting a shared CommentFragment that
 * calls back through CommentCallback. onCreate reads the order id and tries to load tag groups
 * from the "commentTag" disk cache written by CommentApi.fetchCommentTags. It then attaches the
 * fragment, which pulls tags, tip text and hint from this activity. submitComment posts through
 * CommentApis with CommentSubmitCallback, which may chain PointsRewardCallback. Both paths end in
 * showResult, which either toasts and finishes with RESULT_OK or shows a points dialog whose
 * button does the same.
 */
package com.fentadex.logistics.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.commonbusiness.comment.CommentApis;
import com.fentadex.commonbusiness.comment.CommentCallback;
import com.fentadex.commonbusiness.comment.CommentFragment;
import com.fentadex.commonbusiness.comment.CommentTag;
import com.fentadex.commonbusiness.comment.TagGroup;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.CommonFragmentActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;

import app.diskcache.CacheEntry;
import app.diskcache.CacheManager;
import app.logging.EventReporter;
import app.util4.UiHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends CommonFragmentActivity implements CommentCallback {
    public static final String ORDER_ID = "order_id";
    public static final String EVALUATE_PAGE = "evaluate_page";

    /**
     * Package-private so CommentSubmitCallback can send it with the points request.
     */
    long orderId;
    /**
     * Stays null when the cache is missing, unparsable or empty, and getTags then hands null to
     * the fragment.
     */
    private List<TagGroup> tags;
    private CommentFragment commentFragment;

    /**
     * The caller receives RESULT_OK for this requestCode after a successful comment.
     */
    public static void start(Activity activity, long orderId, int requestCode) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static Intent createIntent(Context context, long orderId) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        // 0 marks a missing extra and is rejected below.
        orderId = getIntent().getLongExtra(ORDER_ID, 0);

        // 尝试直接从缓存读取 tags
        CacheEntry entry = CacheManager.getInstance().get("commentTag");
        if (entry != null) {
            try {
                List<TagGroup> cache = CommentApi.parseTags(new JSONObject(entry.data));
                // An empty cached list is not used, so tags stay null rather than empty.
                if (cache != null && cache.size() > 0) {
                    this.tags = cache;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The fragment is attached before the id check, so it is committed even for an invalid
        // order.
        commentFragment = new CommentFragment();
        commentFragment.setCallback(this);
        getSupportFragmentManager()
                .beginTransaction().replace(R.id.root_driver_comment, commentFragment).commit();

        // finish() does not stop onCreate, so the page view is still tracked, with "0" as the id.
        if (orderId == 0) {
            UiHelper.showToast(this, "错误的订单信息");
            finish();
        }

        trackPageView(orderId + "");
    }

    @Override
    public List<TagGroup> getTags() {
        return tags;
    }

    @Override
    public void bindTipView(TextView tipView) {
        tipView.setText("您的评价可以帮助我们挑选出优质货主");
    }

    @Override
    public void bindEditText(EditText editText) {
        editText.setHint("对货主我还有一些话要说...");
    }

    @Override
    public void submitComment(String comment, int score, List<CommentTag> tags) {
        trackSubmitClick(orderId + "");
        // Progress is hidden by CommentSubmitCallback on failure or without points, and otherwise
        // by PointsRewardCallback.onComplete.
        showProgress();
        CommentApis.commitComment(String.valueOf(orderId), score, comment, tags)
                .enqueue(new CommentSubmitCallback(this, this));
    }

    void showResult(String pointText) {
        // Network callbacks can arrive after the screen is gone, so no UI is shown unless
        // isActive() is true.
        if (!isActive())
            return;

        // Null or empty text means the plain success path. For example, showResult(null) when
        // points are disabled toasts, sets RESULT_OK and finishes.
        if (TextUtils.isEmpty(pointText)) {
            UiHelper.showToast(this, "评价成功！");
            setResult(RESULT_OK);
            finish();
            return;
        }

        XWAlertDialog.Builder builder = new XWAlertDialog.Builder(this);
        builder.setTitle("恭喜你评价成功！");
        builder.setIcon(R.drawable.ic_score);
        // The points text is rendered as HTML markup in the dialog message.
        builder.setMessage(Html.fromHtml(pointText));
        builder.setPositiveButton("我知道了", new CommentDialogClickListener(this));
        builder.show();
    }

    private void trackPageView(String orderId) {
        EventReporter.createEventBuilder().setModel(EVALUATE_PAGE)
                .setScenario("pageview")
                .withCommonFields()
                .addExtra("order_id", orderId)
                .report();
    }

    private void trackSubmitClick(String orderId) {
        EventReporter.createEventBuilder().setModel(EVALUATE_PAGE)
                .setScenario("evaluate_btn")
                .withTiming()
                .addExtra("order_id", orderId)
                .report();
    }
}
