/*
 * Reports the points awarded for a submitted comment. When none are awarded it shows a short
 * toast. Otherwise it shows an alert dialog with the point count coloured, but only if
 * ActivityUtil allows a dialog on the activity; if not, nothing is shown.
 */
package app.permission;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import app.ui.ActivityUtil;
import app.util4.UiHelper;
import com.fentadex.logistics.R;
import com.fentadex.logistics.comment.PointsResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;

final class ScoreCallback extends YMMCallBack<PointsResponse> {

    final Activity activity;

    ScoreCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(PointsResponse response) {
        showResult(response);

    }

    protected void showResult(PointsResponse response) {
        String title = "恭喜你评价成功！";
        int points = response.points;
        // Zero and negative point values are both treated as no points.
        if (points <= 0) {
            UiHelper.showToast(activity, "评价成功！");
        } else if (ActivityUtil.canShowDialog(activity)) {
            XWAlertDialog.Builder dialog = new XWAlertDialog.Builder(activity);
            dialog.setTitle(title);
            dialog.setIcon(R.drawable.ic_score);

            String content = String.format("获得%s积分，更多积分等你来拿！", points);
            SpannableString span = new SpannableString(content);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ffec7d59"));
            // The span covers exactly the digits after the two-character prefix: for 50 points,
            // start is 2 and end is 4.
            int start = "获得".length();
            int end = start + ("" + points).length();
            // EXCLUSIVE_INCLUSIVE means text inserted directly after the digits would take the
            // colour as well.
            span.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            dialog.setMessage(span);

            dialog.setPositiveButton("我知道了", null);
            dialog.show();
        }
    }
}
