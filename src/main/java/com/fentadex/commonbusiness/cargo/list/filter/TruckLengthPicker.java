/*
 * Shows the current truck-length filter as text and opens a LengthFilterController when tapped.
 * Each constructor builds that controller with this view and attaches it. A click activates it,
 * highlights the view and, when a page name is set, reports the tap. A chosen length comes back
 * through onLengthSelected, which stores it, relabels the view and forwards it to the outside
 * listener.
 */
package com.fentadex.commonbusiness.cargo.list.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.fentadex.commonbusiness.R;
import com.lorvonix.lib.commonbusiness.ymmbase.report.ReporterAdapter;

public class TruckLengthPicker extends android.support.v7.widget.AppCompatTextView
        implements LengthFilterController.LengthSelectListener, FilterItem.Deselectable {

    /**
     * Current length; -1 means no specific length and shows the default filter label instead of a
     * formatted value.
     */
    private float truckLength;

    private LengthFilterController lengthFilter;

    private String reportPageName;

    private LengthFilterController.LengthSelectListener selectListener;

    public TruckLengthPicker(Context context) {
        super(context);
        init(context);
    }

    public TruckLengthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TruckLengthPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor runs this, so lengthFilter exists before setTruckLength or a click can use
     * it.
     */
    private void init(Context context) {
        lengthFilter = new LengthFilterController(this, this);
        lengthFilter.attach(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lengthFilter.setActive(true);
                setSelected(true);
                // The tap is reported only when setReportPageName got a non-empty value; otherwise
                // the click just activates and highlights.
                if (!TextUtils.isEmpty(reportPageName)) {
                    y.a_2<String, String> params = new y.a_2<>();
                    params.put("condition", "truck_length");
                    ReporterAdapter.report(reportPageName, "tap", "filter", params);
                }
            }
        });
    }

    /**
     * Formats the value itself and does not notify selectListener, so a value set in code reaches
     * no listener.
     */
    public void setTruckLength(float truckLength) {
        this.truckLength = truckLength;
        setText(TruckLengthPicker.this.truckLength == -1 ? getResources()
                .getString(R.string.default_filter_truck_length)
                : LengthFilterController.formatLength(truckLength));
    }

    public float getTruckLength() {
        return this.truckLength;
    }

    /**
     * Shows the controller's readableString instead of formatting the length again; -1 still falls
     * back to the default label.
     */
    @Override
    public void onLengthSelected(float length, String readableString) {
        this.truckLength = length;
        setText(TruckLengthPicker.this.truckLength == -1 ? getResources()
                .getString(R.string.default_filter_truck_length)
                : readableString);
        if (selectListener != null) {
            selectListener.onLengthSelected(length, readableString);
        }
    }

    @Override
    public void deselect() {
        setSelected(false);
    }

    public void setReportPageName(String reportPageName) {
        this.reportPageName = reportPageName;
    }

    public void setOnTruckTypeSelectListener(
            LengthFilterController.LengthSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
