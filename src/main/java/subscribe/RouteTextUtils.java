/*
 * Builds the route label "start name, arrow icon, end name" and the per-user key under which
 * subscription rows are stored locally.
 */
package subscribe;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.fentadex.logistics.R;
import com.fentadex.logistics.model.AppPreferences;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.VerticalImageSpan;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CompatUtils;

import app.place.PlaceManager;

public class RouteTextUtils {

    public static SpannableStringBuilder buildRouteText(Context context, int start, int end) {
        PlaceManager placeManager = PlaceManager.getInstance(context);
        String startStr = placeManager.getFullName(start, " ");
        String endStr = placeManager.getFullName(end, " ");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(startStr).append(" ");
        Drawable drawable = CompatUtils.getDrawable(context, R.drawable.ic_go);
        // Without bounds the drawable has zero size and the span would draw nothing.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The "/" is only a placeholder covered by the icon. The exclusive flags stop text
        // appended next to it from joining the span.
        SpannableString goSpan = new SpannableString("/");
        goSpan.setSpan(new VerticalImageSpan(drawable), 0, goSpan.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(goSpan).append(" ").append(endStr);
        return builder;
    }

    /**
     * Prefixes the id with the current user id, so user 42 and id 7 give "42_7".
     */
    public static String buildKey(long targetId) {
        return AppPreferences.getUserId() + "_" + targetId;
    }

}
