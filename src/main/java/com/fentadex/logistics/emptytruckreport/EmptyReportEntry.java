/*
 * A vertical, white form row where the user picks a start city and an end city from two embedded
 * MetroCityPicker panels and types a weight and a freight amount. The picker callbacks write the
 * chosen city codes into startPlace and endPlace and show the city names in the two text views.
 * buildItem later turns the row's state into an EmptyTruckItem for submission.
 */
package com.fentadex.logistics.emptytruckreport;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.widget.MetroCityPicker;
import com.lorvonix.lib.util.StringUtil;

public class EmptyReportEntry extends LinearLayout {

    private EditText weightInput;
    private EditText freightInput;

    /**
     * Package-visible so the separate picker callback and click-listener classes can reach the
     * pickers and text views directly.
     */
    MetroCityPicker startPicker;
    MetroCityPicker endPicker;

    /**
     * City codes written by the picker callbacks; 0 means no city has been chosen yet, which
     * buildItem treats as blank.
     */
    int startPlace;
    int endPlace;

    TextView startText;
    TextView endText;

    public EmptyReportEntry(Context context) {
        this(context, null);
    }

    public EmptyReportEntry(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates the row layout into this view; every findViewById call below depends on this
        // having run first.
        inflate(context, R.layout.layout_empty_report_entry, this);

        setOrientation(LinearLayout.VERTICAL);

        setBackgroundColor(Color.WHITE);
        weightInput = (EditText) findViewById(R.id.et_weight);
        freightInput = (EditText) findViewById(R.id.et_freight);

        startText = ((TextView) findViewById(R.id.et_start));
        endText = ((TextView) findViewById(R.id.et_end));

        initPickers();
    }

    private void initPickers() {
        // The picker takes an Activity, so this view must be created with an Activity context or
        // this cast fails.
        startPicker = new MetroCityPicker((Activity) getContext(), false, new StartPickerCallback(this));

        // Each picker's container is placed in its own holder inside the row, and tapping the
        // matching text view toggles that picker.
        ViewGroup pickerHolder = (ViewGroup) findViewById(R.id.ll_start_picker);
        pickerHolder.addView(startPicker.getContainer());

        startText.setOnClickListener(new StartPickerClickListener(this));

        endPicker = new MetroCityPicker((Activity) getContext(), false, new EndPickerCallback(this));
        endText.setOnClickListener(new EndPickerClickListener(this));

        pickerHolder = (ViewGroup) findViewById(R.id.ll_end_picker);
        pickerHolder.addView(endPicker.getContainer());
    }

    public boolean isValid() {

        return true;
    }

    // Returns null when nothing has been filled in.
    public EmptyTruckItem buildItem() {

        // A row counts as empty only when no city is picked and both text fields are blank after
        // trimming, so a weight of "5" alone still yields an item with startPlace 0 and endPlace
        // 0.
        EmptyTruckItem result = null;

        boolean empty = (startPlace == 0
                && endPlace == 0
                && TextUtils.isEmpty(weightInput.getText().toString().trim())
                && TextUtils.isEmpty(freightInput.getText().toString().trim())
        );

        if (!empty) {

            result = new EmptyTruckItem();

            // The untrimmed text is parsed here, unlike the trimmed text used for the emptiness
            // check.
            result.totalWeight = StringUtil.toDouble(weightInput.getText().toString());
            result.totalPrice = StringUtil.toDouble(freightInput.getText().toString());

            result.startPlace = startPlace;
            result.endPlace = endPlace;
        }

        return result;
    }
}
