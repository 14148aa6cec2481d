/*
 * Text view that shows a route on one bold line: start text, an arrow image, then end text.
 * Callers set the start with start() and then the end with end(). Only end() rebuilds the text, so
 * calling start() alone leaves the display unchanged. Text size and fake bold come from XML
 * attributes with defaults.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.VerticalImageSpan;

/**
 * 指示起始点的view
 *
 */
public class StartEndView extends AppCompatTextView {
    /**
     * Default labels, shown if end() is called before start().
     */
    private String mStart = "起始地";
    private String mEnd = "目的地";

    public StartEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = getResources().obtainAttributes(attrs, R.styleable.StartEndView);
        // -1 marks an unset attribute, since a real pixel size is never negative.
        int defaultValue = -1;
        int txtSize = ta.getDimensionPixelSize(R.styleable.StartEndView_txtSize, defaultValue);
        boolean txtBold = ta.getBoolean(R.styleable.StartEndView_txtBold, true);
        if (txtSize == defaultValue){
            // With no size attribute the default is 20 in the default unit, scaled sp.
            setTextSize(20);
        }else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        }
        // Fake bold follows txtBold, which defaults to true.
        getPaint().setFakeBoldText(txtBold);
        ta.recycle();
        // The bold typeface style is applied whatever txtBold says; normalStyle() reverts only
        // this part.
        setTypeface(getTypeface(), Typeface.BOLD);
        setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));
    }

    public void normalStyle(){
        setTypeface(getTypeface(), Typeface.NORMAL);
    }

    public StartEndView start(String start) {
        this.mStart = start;
        return this;
    }

    /**
     * Rebuilds the text, so start() has to be called first for a new start to show.
     */
    public StartEndView end(String end) {
        this.mEnd = end;
        compose();
        return this;
    }

    private void compose() {
        Context context = getContext();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(mStart).append(" ");

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.arrow_start_end);
        // Bounds must be set or the image span draws with zero size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        // The two placeholder characters are covered by one span, so the arrow is drawn once in
        // their place.
        SpannableString ss = new SpannableString("--");
        ss.setSpan(new VerticalImageSpan(drawable), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(ss);

        spannableStringBuilder.append(" ").append(mEnd);
        setText(spannableStringBuilder);
    }

    @Deprecated
    public TextView getStartView() {
        return this;
    }

    @Deprecated
    public TextView getEndView() {
        return this;
    }

}
