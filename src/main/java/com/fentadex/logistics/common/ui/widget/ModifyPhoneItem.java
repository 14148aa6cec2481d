/*
 * A labelled input row inflated from a layout, holding a title, an EditText and a clear image. The
 * title text, the hint and the kind of input come from styled attributes. The constructor inflates
 * the views before applying the attributes, because every attribute case writes into titleView or
 * inputView. getInput returns the trimmed text, while getEditText returns the field itself.
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.res.StyleableAttrs;

public class ModifyPhoneItem extends RelativeLayout {

    private TextView titleView;
    EditText inputView;

    boolean editable = true;

    public ModifyPhoneItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.ModifyPhoneItem);
        // getIndexCount counts only the attributes actually set, so any that are unset leave the
        // layout's defaults as they are.
        final int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);

            String attrValue;
            switch (index) {
                case 0:
                    attrValue = typedArray.getString(index);
                    titleView.setText(attrValue);
                    break;

                case 1:
                    attrValue = typedArray.getString(index);
                    inputView.setHint(attrValue);
                    break;

                case 2:
                    attrValue = typedArray.getString(index);
                    // The input kind is chosen by suffix. "phone" allows digits up to 11
                    // characters, "name" allows plain text, and "id" allows 18 characters through
                    // IdKeyListener. Any other suffix changes nothing. Each setFilters call
                    // replaces the field's existing filters.
                    if (attrValue.endsWith("phone")) {
                        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else if (attrValue.endsWith("name")) {
                        inputView.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else if (attrValue.endsWith("id")) {
                        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                        inputView.setKeyListener(new com.fentadex.logistics.common.ui.widget.IdKeyListener(this));
                    }
                    break;

                case 3:
                    editable = typedArray.getBoolean(index, true);
                    break;
            }
        }
        typedArray.recycle();
    }

    private void initViews(Context context) {
        inflate(context, R.layout.layout_modify_phone_item, this);
        titleView = (TextView) findViewById(R.id.textview);
        inputView = (EditText) findViewById(R.id.edittext);
        final ImageView clearView = (ImageView) findViewById(R.id.imageview);

        clearView.setOnClickListener(new ModifyPhoneClearListener(this));
        inputView.addTextChangedListener(new ClearWatcher(this, clearView));
    }

    public String getInput() {
        // Leading and trailing spaces are dropped, so input made only of spaces returns an empty
        // string.
        return inputView.getText().toString().trim();
    }

    public EditText getEditText() {
        return inputView;
    }
}
