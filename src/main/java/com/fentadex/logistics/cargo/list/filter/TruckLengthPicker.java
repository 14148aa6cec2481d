/*
 * Text view that works as the truck-length filter. A click, handled by TruckLengthClickListener,
 * shows a TruckLengthSelector popup. The popup calls onLengthSelected, which stores the length,
 * updates the label and forwards the choice to the outside listener. Closing the popup calls
 * onClose, which drops the selected highlight. The package-private selector and report page name
 * are shared with the click listener, and a length of -1 means no filter and shows the default
 * label.
 */
package com.fentadex.logistics.cargo.list.filter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.widget.SingleSelectPopup;
import com.fentadex.logistics.common.ui.widget.TruckLengthSelector;

public class TruckLengthPicker extends AppCompatTextView implements TruckLengthSelector.LengthSelectListener,
        SingleSelectPopup.OnCloseListener {

    TruckLengthSelector truckLengthSelector;
    private TruckLengthSelector.LengthSelectListener selectListener;
    String reportPageName;

    private float truckLength;

    public TruckLengthPicker(Context context) {
        super(context);
        initView(context);
    }

    public TruckLengthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TruckLengthPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The picker is both the selection listener and the dismiss listener of its own selector;
        // every constructor runs this before any click can reach TruckLengthClickListener.
        truckLengthSelector = new TruckLengthSelector(this, this);
        truckLengthSelector.setDismissListener(this);
        setOnClickListener(new TruckLengthClickListener(this));
    }

    public void setTruckLength(float truckLength) {
        this.truckLength = truckLength;
        // -1 shows the default filter text, and any other value is turned into text by
        // TruckLengthSelector.formatLength.
        setText(truckLength == -1.0F ?
                getResources().getString(R.string.default_filter_truck_length) : TruckLengthSelector.
                formatLength(truckLength));
    }

    public float getTruckLength() {
        return truckLength;
    }


    @Override
    public void onLengthSelected(float length, String lengthName) {
        this.truckLength = length;
        // Unlike setTruckLength, this uses the name the selector supplied instead of formatting
        // the number; the outside listener is told only after the label and field are updated.
        setText(length == -1.0F ?
                getResources().getString(R.string.default_filter_truck_length) : lengthName);
        if (selectListener != null) {
            selectListener.onLengthSelected(length, lengthName);
        }
    }

    @Override
    public void onClose() {
        setSelected(false);
    }

    public void setReportPageName(String reportPageName) {
        this.reportPageName = reportPageName;
    }

    /**
     * Only one outside listener is kept: a later call replaces it, and null stops forwarding.
     */
    public void setOnTruckTypeSelectListener(TruckLengthSelector.LengthSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
