/*
 * Gates points text on the config-center points switch. When the switch is on, it fetches the text
 * for event type 3 and prepends it to the given TextView.
 */
package com.fentadex.commonbusiness.points;

import android.widget.TextView;

import com.lorvonix.lib_config_center.ConfigManager;

public class PointsTextHelper {
    public static void bindPointsText(TextView textView) {
        if (isPointsEnabled()) {
            PointsRequests.getPointsText(3)
                    .enqueue(new PointsTextCallback(textView.getContext(), textView));
        }
    }

    public static boolean isPointsEnabled() {
        return ConfigManager.getInstance().getCommonConfig().isPointsOpen();
    }
}
