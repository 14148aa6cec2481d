/*
 * A square tile that shows one rating option as a title and an emoji, both read from its XML
 * attributes at construction. A triangle marker follows the selected state, so TagSelectLayout
 * marks the chosen tile just by calling setSelected.
 */
package com.fentadex.commonbusiness.comment;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.SquareRelativeLayout;

import res.AppResources;

public class CommentTypeView extends SquareRelativeLayout {
    private TextView title;
    private ImageView emoji;
    private ImageView triangle;

    public CommentTypeView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        inflate(context, AppResources.LayoutIds.layout_comment_type, this);

        title = findViewById(AppResources.IdIds.tv_comment_type);
        emoji = findViewById(AppResources.IdIds.iv_comment_emoji);
        triangle = findViewById(AppResources.IdIds.iv_triangle);

        TypedArray typedArray = context.getResources()
                .obtainAttributes(attrs, AppResources.StyleableIds.CommentTypeView);
        // An absent or empty commentStr keeps the layout's own title text.
        String titleStr = typedArray.getString(
                AppResources.StyleableIds.CommentTypeView_commentStr);
        // Without a commentImage attribute the icon_app drawable is used; the zero check only
        // skips attributes that resolve to no resource.
        int resId = typedArray.getResourceId(
                AppResources.StyleableIds.CommentTypeView_commentImage,
                AppResources.DrawableIds.icon_app);
        if(!TextUtils.isEmpty(titleStr)) {
            title.setText(titleStr);
        }

        if (resId != 0) {
            emoji.setImageResource(resId);
        }
        // Returns the typed array to the framework pool, so it must not be read after this call.
        typedArray.recycle();
    }

    public void setTitleAndIcon(String title, int emojiRes) {
        emoji.setImageResource(emojiRes);
        this.title.setText(title);
    }

    public void setImage(int emojiRes) {
        emoji.setImageResource(emojiRes);
    }

    public ImageView getEmoji() {
        return emoji;
    }

    /**
     * When unselected, the triangle is set to GONE rather than INVISIBLE, so it takes up no space.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            triangle.setVisibility(View.VISIBLE);
        } else {
            triangle.setVisibility(View.GONE);
        }
    }
}
