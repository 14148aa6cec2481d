/*
 * Maps a rating score to its label text and icon resource, and applies both to a text view and
 * image view pair.
 */
package com.fentadex.commonbusiness.comment;

import android.widget.ImageView;
import android.widget.TextView;

import res.AppResources;

public class CommentTypeHelper {

    /**
     * Any score other than BAD or NORMAL, not only GOOD, falls through to the satisfied label, and
     * getTypeIcon uses the same fallback.
     */
    public static String getTypeText(int type) {
        String typeStr = "满意";
        if (type == CommentType.BAD) {
            typeStr = "差";
        } else if (type == CommentType.NORMAL) {
            typeStr = "一般";
        }
        return typeStr;
    }

    public static int getTypeIcon(int type) {
        int iconRes = AppResources.DrawableIds.icon_satisfy_mid;
        if (type == CommentType.BAD) {
            iconRes = AppResources.DrawableIds.icon_angry_mid;
        } else if (type == CommentType.NORMAL) {
            iconRes = AppResources.DrawableIds.icon_normal_mid;
        }
        return iconRes;
    }

    public static void bindType(
            int type, TextView title, ImageView emoji) {
        title.setText(getTypeText(type));
        emoji.setImageResource(getTypeIcon(type));
    }
}
