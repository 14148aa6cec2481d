/*
 * One page of tag check boxes laid out in a flow container and filled from a TagProvider.
 * setAdapter rebuilds one box per item, and each box carries its CommentTag as its view tag.
 * getSelectedTags and clearSelection walk the boxes to read or reset their checked state. A click
 * handler caps how many boxes can be checked, undoing the latest check and showing a toast when
 * the cap is passed.
 */
package com.fentadex.commonbusiness.comment;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentadex.logistics.common.ui.widget.AutoResizeLayout;
import com.lorvonix.lib.util.DensityUtil;

import java.util.LinkedList;
import java.util.List;

import res.AppResources;

public class TagsLayout extends RelativeLayout implements View.OnClickListener {
    private Toast toast;
    private AutoResizeLayout flow;
    private int maxCount = 5;
    private TagProvider adapter;

    public TagsLayout(Context context) {
        this(context, null);
    }

    public TagsLayout(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        inflate(context, AppResources.LayoutIds.layout_tags_page, this);
        flow = findViewById(AppResources.IdIds.fl_tag_flow);
        // The toast is built once and reused for every over-limit click.
        toast = Toast.makeText(context, "标签最多选择5个", Toast.LENGTH_SHORT);
    }

    public void setAdapter(TagProvider provider) {
        adapter = provider;
        refresh();
    }

    /**
     * Replaces every box with fresh unchecked ones; a null adapter leaves the current boxes in
     * place.
     */
    private void refresh() {
        if (adapter != null) {
            flow.removeAllViews();
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                CheckBox checkBox = createCheckBox(adapter.getItem(i));
                flow.addView(checkBox);
            }
        }
    }

    private CheckBox createCheckBox(CommentTag item) {
        CheckBox checkBox = new CheckBox(getContext());
        checkBox.setTag(item);
        checkBox.setText(item.content);
        // An empty StateListDrawable hides the check mark, leaving the background selector to show
        // the checked state.
        checkBox.setButtonDrawable(new StateListDrawable());
        checkBox.setBackgroundResource(AppResources.DrawableIds.sel_comment_tag);
        checkBox.setTextColor(getResources().getColorStateList(AppResources.ColorIds.colorlist_comment_tag));
        checkBox.setTextSize(13f);
        checkBox.setPadding(dipToPx(8), dipToPx(4), dipToPx(8), dipToPx(4));
        checkBox.setGravity(Gravity.CENTER);
        MarginLayoutParams lp = new MarginLayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, unlike the padding above, which is converted from dip.
        lp.setMargins(8, 8, 8, 8);
        checkBox.setLayoutParams(lp);
        checkBox.setOnClickListener(this);

        return checkBox;
    }

    private int dipToPx(int dip) {
        return DensityUtil.dip2px(getContext(), dip);
    }

    public void setMaxSelectionCount(int count) {
        maxCount = count;
    }

    @NonNull
    public List<CommentTag> getSelectedTags() {
        List<CommentTag> tags = new LinkedList<>();
        int count = flow.getChildCount();
        for (int i = 0; i < count; i++) {
            View tag = flow.getChildAt(i);
            // Reads back the CommentTag that createCheckBox stored as the view tag; the result
            // follows the boxes' order in the flow.
            if (tag instanceof CheckBox && ((CheckBox) tag).isChecked()) {
                tags.add((CommentTag) tag.getTag());
            }
        }
        return tags;
    }

    public void clearSelection() {
        int count = flow.getChildCount();
        for (int i = 0; i < count; i++) {
            View tag = flow.getChildAt(i);
            if (tag instanceof CheckBox && ((CheckBox) tag).isChecked()) {
                ((CheckBox) tag).setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        enforceLimit(v);
    }

    /**
     * A CheckBox toggles itself before its click listener runs, so the count already includes the
     * box just tapped. With maxCount 5, checking a sixth box gives sum 6 > 5, so that box is
     * unchecked again. Unchecking never trips the limit, because the count only falls.
     */
    private void enforceLimit(View v) {
        int count = flow.getChildCount();
        int sum = 0;
        for (int i = 0; i < count; i++) {
            View child = flow.getChildAt(i);
            if (child instanceof CheckBox && ((CheckBox) child).isChecked()) {
                sum++;
            }
        }
        if (sum > maxCount && v instanceof CheckBox) {
            ((CheckBox) v).setChecked(false);
            toast.show();
        }
    }
}
