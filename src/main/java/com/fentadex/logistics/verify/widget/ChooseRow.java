/*
 * Builds a form row with a label, an error line, and a value that shows either as read-only text
 * or as an editable field. The row also has an icon that either opens a chooser or clears the
 * value. showEdit swaps in the edit field, and finishEdit swaps back and reports the typed text to
 * the EditCallback. Losing focus in the field runs finishEdit. The listener classes in this
 * package read this row's package-private fields directly.
 */
package com.fentadex.logistics.verify.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.async.Converter;

import com.fentadex.logistics.R;
import com.lorvonix.lib.viewholder.chooser.IChooser;

/**
 * 可选择的列
 *
 */
public class ChooseRow extends LinearLayout {

    private TextView nameView;
    EditText editView;
    ImageView iconView;
    TextView valueView;
    private TextView errorView;
    IChooser chooser;
    /**
     * 选择
     */
    View.OnClickListener chooseClickListener;
    /**
     * 删除
     */
    View.OnClickListener clearClickListener;
    /**
     * Receives the edit text every time finishEdit runs, including after a clear, when that text
     * is empty.
     */
    EditCallback editCallback;
    /**
     * Kept so that RowFocusListener can forward focus gained by the inner field to it, with this
     * row as the view.
     */
    View.OnFocusChangeListener focusListener;

    public ChooseRow(Context context) {
        super(context);
        // Created before initView, so it already exists when the text watchers installed there
        // start reading it.
        clearClickListener = new ClearClickListener(this);
        initView(null, 0, 0);
    }

    public ChooseRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearClickListener = new ClearClickListener(this);

        initView(attrs, 0, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ChooseRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clearClickListener = new ClearClickListener(this);

        initView(attrs, defStyle, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChooseRow(Context context, AttributeSet attrs, int defStyleAttr,
                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        clearClickListener = new ClearClickListener(this);

        initView(attrs, defStyleAttr, defStyleRes);
    }

    /**
     * defStyleRes is the default style resource. With null attrs, the name and hint stay null.
     */
    private void initView(AttributeSet attrs, int defStyle, int defStyleRes) {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_row_choose, this);

        String nameStr = null;
        String hint = null;

        // Padding and minimum height are written in dp and scaled to pixels. At density 2 the
        // padding is 20 px and the minimum height 96 px, and the cast drops any fraction.
        float denstity = getResources().getDisplayMetrics().density;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        setPadding(0, (int) (10 * denstity), 0, (int) (10 * denstity));
        setMinimumHeight((int) (48 * denstity));

        nameView = (TextView) findViewById(R.id.name);
        editView = (EditText) findViewById(R.id.edit);
        iconView = (ImageView) findViewById(R.id.icon);
        valueView = (TextView) findViewById(R.id.value);
        errorView = (TextView) findViewById(R.id.error);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.InputWidget, defStyle, defStyleRes);
            // Indexes 0 and 1 of the InputWidget attributes supply the label and the hint. The
            // array is recycled at once because obtained arrays are pooled.
            nameStr = a.getString(0);
            hint = a.getString(1);
            a.recycle();
        }

        nameView.setText(nameStr);
        editView.setHint(hint);
        editView.addTextChangedListener(new EditTextWatcher(this));
        editView.setOnFocusChangeListener(new RowFocusListener(this));

        valueView.setHint(hint);
        // Text changes in the value view, not the edit field, switch the icon between choose and
        // clear.
        valueView.addTextChangedListener(new RowTextWatcher(this));
    }

    /**
     * Shows the read-only value again and hands the field's current text to the callback. This
     * method does not copy that text into the value view.
     */
    public void finishEdit() {
        editView.setVisibility(INVISIBLE);
        valueView.setVisibility(VISIBLE);
        if (editCallback != null) {
            editCallback.onEdit(this, editView.getText());
        }
    }

    public void setEditCallback(EditCallback editCallback) {
        this.editCallback = editCallback;
    }

    /**
     * Preloads the field and requests focus, so a later loss of focus ends the edit through
     * finishEdit.
     */
    public void showEdit(CharSequence value) {
        editView.setVisibility(VISIBLE);
        editView.setText(value);
        editView.requestFocus();
        valueView.setVisibility(INVISIBLE);
    }

    public void setInputType(int inputType) {
        editView.setInputType(inputType);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        super.setOnFocusChangeListener(l);
        // Stored as well as registered, so focus gained inside the edit field is also reported to
        // this listener.
        focusListener = l;
    }

    public <T> void setChooser(IChooser<T> chooser, Converter<? super T, String> converter) {
        setChooserWithListener(chooser, converter, null);
    }

    /**
     * Replaces any earlier chooser, and clicking the whole row then opens it. The same click
     * listener is what the arrow icon gets when the value becomes empty. The listener argument may
     * be null.
     */
    public <T> void setChooserWithListener(IChooser<T> chooser, Converter<? super T, String> converter, IChooser.OnChooseListener<T> listener) {
        this.chooser = chooser;
        chooseClickListener = new ChooserClickListener(this, chooser, converter, listener);
        setOnClickListener(chooseClickListener);
    }

    public IChooser getChooser() {
        return chooser;
    }

    /**
     * Null or empty text hides the error line with GONE, so it takes no space.
     */
    public void setError(CharSequence error) {
        errorView.setText(error);
        errorView.setVisibility(TextUtils.isEmpty(error) ? GONE
                : VISIBLE);
    }


    /**
     * Called from finishEdit with the row and the live Editable of its edit field.
     */
    public interface EditCallback {
        void onEdit(ChooseRow row, Editable editable);
    }

}
