/*
 * Text view used as the truck-type filter. A click goes through TruckTypeClickListener and shows a
 * TruckTypeSelector popup. A choice comes back through onTypeSelected, which stores the type code,
 * sets the label and passes the choice on to an optional outside listener. onClose clears the
 * selected state when the popup is dismissed. A type of -1 means no type chosen and shows the
 * truck_type_3 string.
 */
package com.fentadex.logistics.cargo.list.filter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.widget.SingleSelectPopup;
import com.fentadex.logistics.common.ui.widget.TruckTypeSelector;

public class TruckTypePicker extends AppCompatTextView implements TruckTypeSelector.TypeSelectListener, SingleSelectPopup.OnCloseListener {
    TruckTypeSelector truckTypeSelector;
    private TruckTypeSelector.TypeSelectListener selectListener;
    String reportPageName;

    private int truckType;

    public TruckTypePicker(Context context) {
        super(context);
        initView(context);
    }

    public TruckTypePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TruckTypePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The picker listens to its own selector for both selection and dismissal; all three
        // constructors run this, so truckTypeSelector exists before the click listener reads it.
        truckTypeSelector = new TruckTypeSelector(this, this);
        truckTypeSelector.setDismissListener(this);
        setOnClickListener(new TruckTypeClickListener(this));

    }

    public void setTruckType(int truckType) {
        this.truckType = truckType;
        // For -1 the label comes from resources; any other code is looked up by name through the
        // selector, so the code must be one the selector knows.
        setText(truckType == -1 ?
                getResources().getText(R.string.truck_type_3) : truckTypeSelector.getTypeName(truckType));
    }

    public int getTruckType() {
        return truckType;
    }

    @Override
    public void onTypeSelected(int type, String typeName) {
        this.truckType = type;
        // The label uses the name passed in rather than looking it up again; the outside listener
        // is notified after the view state changes.
        setText(type == -1 ?
                        getResources().getText(R.string.truck_type_3) :typeName);

        if (selectListener != null) {
            selectListener.onTypeSelected(type, typeName);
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
     * A single listener slot: each call overwrites the previous listener, and null disables
     * forwarding.
     */
    public void setOnTruckTypeSelectListener(TruckTypeSelector.TypeSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
