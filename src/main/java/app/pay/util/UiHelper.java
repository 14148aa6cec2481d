/*
 * Static, non-instantiable view helpers. The generic findView overloads let the result type be
 * inferred at the call site, and the toast helper skips null or empty text.
 */
package app.pay.util;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;

public class UiHelper {
    private UiHelper(){}

    public static <T extends View> T findView(View view, @IdRes int id) {
        return view.findViewById(id);
    }

    public static <T extends View> T findView(Activity activity, @IdRes int id) {
        return activity.findViewById(id);
    }

    /**
     * A null or "" message shows nothing.
     */
    public static void showToastIfNotEmpty(Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            UiTools.showToast(context, msg);
        }
    }
}
