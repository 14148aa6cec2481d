/*
 * Shows the current truck-type filter as text and opens a TypeFilterController when tapped. The
 * controller is built and attached with this view in every constructor. A click activates it,
 * highlights the view and reports the tap if a page name is set. A chosen type returns through
 * onTypeSelected, which stores the id, relabels the view and forwards the choice to the outside
 * listener.
 */
package com.fentadex.commonbusiness.cargo.list.filter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.fentadex.commonbusiness.R;
import com.lorvonix.lib.commonbusiness.ymmbase.report.ReporterAdapter;

public class TruckTypePicker extends android.support.v7.widget.AppCompatTextView
        implements TypeFilterController.TypeSelectListener, FilterItem.Deselectable {

    /**
     * Selected type id; -1 shows the truck_type_3 string instead of a type name.
     */
    private int truckType;

    private String reportPageName;

    private TypeFilterController typeFilter;

    private TypeFilterController.TypeSelectListener selectListener;

    public TruckTypePicker(Context context) {
        super(context);
        init(context);
    }

    public TruckTypePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TruckTypePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs in every constructor, so typeFilter exists before setTruckType asks it for a name.
     */
    private void init(Context context) {
        typeFilter = new TypeFilterController(this, this);
        typeFilter.attach(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                typeFilter.setActive(true);
                setSelected(true);
                // Reporting is skipped while reportPageName is null or empty.
                if (!TextUtils.isEmpty(reportPageName)) {
                    y.a_2<String, String> params = new y.a_2<>();
                    params.put("condition", "truck_type");
                    ReporterAdapter.report(reportPageName, "tap", "filter", params);
                }
            }
        });
    }

    /**
     * Takes the label from typeFilter.getTypeName and, unlike onTypeSelected, does not call
     * selectListener.
     */
    public void setTruckType(int truckType) {
        this.truckType = truckType;
        setText(truckType == -1 ? getResources().getText(R.string.truck_type_3)
                : typeFilter.getTypeName(truckType));
    }

    public int getTruckType() {
        return this.truckType;
    }

    /**
     * Uses the readable string passed in rather than asking typeFilter for the name.
     */
    @Override
    public void onTypeSelected(int typeId, String readableString) {
        this.truckType = typeId;
        setText(truckType == -1 ? getResources().getText(R.string.truck_type_3) : readableString);
        if (selectListener != null) {
            selectListener.onTypeSelected(typeId, readableString);
        }
    }

    @Override
    public void deselect() {
        setSelected(false);
    }

    public void setReportPageName(String reportPageName) {
        this.reportPageName = reportPageName;
    }

    public void setOnTruckTypeSelectListener(TypeFilterController.TypeSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
