/*
 * Builds a labelled single-field form row with an error line; the field's text, input type,
 * filters and IME options are exposed through thin wrappers. After the first layout, a
 * TouchDelegate forwards touches anywhere on the row to the field, so the whole row acts as the
 * touch target. The field asks for the Next IME action by default.
 */
package com.fentadex.logistics.verify.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.R;

public class InputRow extends LinearLayout {

    private TextView nameView;

    private EditText editView;

    private TextView errorView;

    public InputRow(Context context) {
        super(context);

        initView(null, 0, 0);
    }

    public InputRow(Context context, AttributeSet attr) {
        super(context, attr);

        initView(attr, 0, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public InputRow(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

        initView(attr, defStyle, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InputRow(Context context, AttributeSet attr, int defStyle, int defStyleRes) {
        super(context, attr, defStyle, defStyleRes);

        initView(attr, defStyle, defStyleRes);
    }

    private void initView(AttributeSet attrs, int defStyle,
                          int defStyleRes) {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_row_input, this);

        String nameStr = null;
        String hint = null;

        // Same dp scaling as the choose row: 10 dp vertical padding and a 48 dp minimum height,
        // for example 15 px and 72 px at density 1.5.
        float denstity = getResources().getDisplayMetrics().density;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        setPadding(0, (int) (10 * denstity), 0, (int) (10 * denstity));
        setMinimumHeight((int) (48 * denstity));

        nameView = (TextView) findViewById(R.id.name);
        editView = (EditText) findViewById(R.id.edit);
        errorView = (TextView) findViewById(R.id.error);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.InputWidget, defStyle, defStyleRes);
            nameStr = a.getString(0);
            hint = a.getString(1);
            a.recycle();
        }

        nameView.setText(nameStr);
        editView.setHint(hint);
        // Set during setup, so the keyboard offers Next unless a later setImeOptions call
        // overrides it.
        editView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editView.addTextChangedListener(new InputRowTextWatcher(this));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The delegate is created only once, so its bounds keep the size from the first layout,
        // when width and height are already known.
        if (getTouchDelegate() == null) {
            setTouchDelegate(createTouchDelegate());
        }
    }

    /**
     * Returns the field's live Editable, which changes as the user types.
     */
    public CharSequence getInput() {
        return editView.getText();
    }

    public void setInput(CharSequence input) {
        editView.setText(input);
    }

    /**
     * Null or empty text hides the error line, and any other text shows it.
     */
    public void setError(CharSequence error) {
        errorView.setText(error);
        errorView.setVisibility(TextUtils.isEmpty(error) ? GONE
                : VISIBLE);
    }

    public void setInputType(int type) {
        editView.setInputType(type);
    }

    public void setFilters(InputFilter[] filters) {
        editView.setFilters(filters);
    }

    public void setImeOptions(int imeOptions) {
        editView.setImeOptions(imeOptions);
    }

    public CharSequence getHint() {
        return editView.getHint();
    }

    public EditText getEdit() {
        return editView;
    }

    /**
     * Only the inner field is asked to drop focus; the row's own inherited clearFocus is not run.
     */
    @Override
    public void clearFocus() {
        editView.clearFocus();
    }

    /**
     * Covers the row from its own origin to its width and height, which are only meaningful once
     * the row has been laid out.
     */
    private TouchDelegate createTouchDelegate() {
        Rect bounds = new Rect(0, 0, getWidth(), getHeight());
        return new TouchDelegate(bounds, editView);
    }
}
