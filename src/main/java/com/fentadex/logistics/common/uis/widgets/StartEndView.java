/*
 * Shows a route as one TextView line: start text, a space, an arrow image, a space and end text,
 * built in a SpannableStringBuilder. The constructor sets text size, bold face and primary text
 * color. setStartText only stores its value, while setEndText rebuilds and shows the text, so the
 * start must be set first, as in setStartText(a).setEndText(b).
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.fentadex.logistics.common.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.VerticalImageSpan;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CompatUtils;

public class StartEndView extends TextView {

    private String startText = "起始地";

    private String endText = "目的地";

    public StartEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = getResources().obtainAttributes(attrs, R.styleable.StartEndView);
        // -1 marks an absent attribute, in which case setTextSize(float) applies 20 in sp;
        // otherwise the pixel size is used as is.
        int textSize = ta.getDimensionPixelSize(R.styleable.StartEndView_txtSize, -1);
        boolean bold = ta.getBoolean(R.styleable.StartEndView_txtBold, true);

        if (textSize == -1) {
            setTextSize(20.00f);
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        getPaint().setFakeBoldText(bold);

        ta.recycle();

        setTypeface(getTypeface(), Typeface.BOLD);

        setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));
    }

    public void setNormalStyle() {
        setTypeface(getTypeface(), Typeface.NORMAL);
    }

    public StartEndView setStartText(String start) {
        startText = start;
        return this;
    }

    public StartEndView setEndText(String end) {
        endText = end;
        updateText();
        return this;
    }

    private void updateText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(startText);
        builder.append(" ");

        Drawable drawable = CompatUtils.getDrawable(getContext(), R.drawable.arrow_start_end);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The two placeholder characters are fully covered by the image span, so the arrow stands
        // in for "--".
        SpannableString spanText = new SpannableString("--");

        spanText.setSpan(new VerticalImageSpan(drawable), 0,
                spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(spanText);
        builder.append(" ");
        builder.append(endText);
        setText(builder);
    }

    /**
     * 不再使用
     */
    @Deprecated
    public TextView getStartView() {
        // Returns this view, since start and end are parts of one TextView.
        return this;
    }

    /**
     * 不再使用
     */
    @Deprecated
    public TextView getEndView() {
        return this;
    }
}
