/*
 * A popup list of truck lengths loaded from a string array resource, where each entry is a number
 * in meters or one of the markers -1 and -2. formatItem turns the entries into display labels, and
 * LengthItemListener handles taps. For the -2 entry, the inner CustomLengthInput dialog lets the
 * user type a length. Both paths store selectedLength and notify the LengthSelectListener.
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fentadex.logistics.R;

public class TruckLengthSelector extends SingleSelectPopup {

    private SingleSelectPopup.OnIndexSelectListener itemListener = new LengthItemListener(this);

    String[] lengths;

    float selectedLength;

    TruckLengthSelector.LengthSelectListener lengthListener;
    CustomLengthInput customInput;

    public TruckLengthSelector(View anchor, LengthSelectListener listener) {
        super(anchor.getContext(), null, anchor, null);
        lengths = anchor.getContext().getApplicationContext().getResources().getStringArray(R.array.truck_lengths_array_with_all);
        setItems(lengths);
        lengthListener = listener;
        setListener(itemListener);
    }

    public void setSelectedLength(float selectedLength) {
        this.selectedLength = selectedLength;
    }

    public float getSelectedLength() {
        return selectedLength;
    }

    @Override
    protected String formatItem(int index, String item) {
        // "-1" and "-2" get fixed labels with no unit. Every other entry gets the meter suffix, so
        // "4.2" shows as "4.2米".
        if ("-1".equals(item)) {
            return "不限车长";
        }
        if ("-2".equals(item)) {
            return "其他";
        }
        return item + "米";
    }

    /**
     * Returns -1 for an index outside the array or an entry that is not a number, the same value a
     * "-1" entry parses to.
     */
    float lengthAt(int index) {
        if (index < 0 || index >= lengths.length) {
            return -1f;
        }
        try {
            return Float.valueOf(lengths[index]);
        } catch (NumberFormatException e) {
            return -1f;
        }
    }

    public interface LengthSelectListener {

        void onLengthSelected(float selectedLength, String formatLength);
    }

    class CustomLengthInput extends InputDialog implements InputDialog.InputDialogListener {

        public CustomLengthInput(Context context) {
            super(context, null);
            setListener(this);
        }

        @Override
        public final void isValid(String text) {
            // Empty or non-numeric text is handled like cancelling: the length is reset to -1 and
            // the listener gets an empty label.
            if (TextUtils.isEmpty(text)) {
                onCancel();
                return;
            }
            float length = -1f;
            try {
                length = Float.valueOf(text);
            } catch (NumberFormatException e) {
                onCancel();
                return;
            }
            selectedLength = length;
            if (lengthListener != null) {
                lengthListener.onLengthSelected(length, formatLength(length));
            }
        }

        @Override
        public final void onCancel() {
            selectedLength = -1f;
            if (lengthListener != null) {
                lengthListener.onLengthSelected(selectedLength, "");
            }
        }
    }

    /**
     * Joining a float to a string prints its decimal part, so 9 becomes "9.0米" and 4.2 stays
     * "4.2米".
     */
    public static String formatLength(float length) {
        return length+"米";
    }
}
