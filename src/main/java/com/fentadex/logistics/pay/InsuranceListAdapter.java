/*
 * List adapter that renders each InsuranceInfo through an InsuranceDiv inside item_insurance rows
 * and tracks which items are checked. getView binds the item and registers the adapter itself as
 * the div's check listener. Every toggle therefore lands in onCheckedChanged, which keeps
 * insuranceList in step. getSelectedInsurances hands that list to callers. The bottom divider line
 * is indented on every row except the last.
 */
package com.fentadex.logistics.pay;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.commonbusiness.insurance.InsuranceInfo;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.uis.widgets.DataListAdapter;
import com.lorvonix.lib.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险列表适配器
 */

public class InsuranceListAdapter extends DataListAdapter<InsuranceInfo> implements
        InsuranceDiv.InsuranceCheckListener {

    /**
     * Holds the selected insurances in the order they were checked. It starts empty and is changed
     * only by onCheckedChanged.
     */
    private List<InsuranceInfo> insuranceList = new ArrayList<>();


    public InsuranceListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a layout is inflated only when no convertView is offered. All binding
        // below is redone either way, so a reused row takes the new item.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_insurance, parent, false);
        }
        InsuranceDiv insuranceDiv = (InsuranceDiv) convertView
                .findViewById(R.id.insurance_div);
        insuranceDiv.setInsurance(getItem(position));
        // Besides being set as the div's insurance, the item is also stored as the view's tag.
        insuranceDiv.setTag(getItem(position));
        insuranceDiv.setOnCheckedChangeListener(this);

        View btLine = convertView.findViewById(R.id.v_bt_line);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) btLine
                .getLayoutParams();
        // 最后一个不需要缩进
        if (position == getCount() - 1) {
            params.leftMargin = 0;
        } else {
            // Rows other than the last get a 15dp left margin, converted from dp to pixels for the
            // current screen.
            params.leftMargin = DensityUtil.dip2px(getContext(), 15);
        }

        return convertView;
    }

    @Nullable
    public List<InsuranceInfo> getSelectedInsurances() {
        // Returns the field itself rather than a copy, so the caller sees later toggles, and any
        // change the caller makes alters the adapter's selection.
        return insuranceList;
    }

    @Override
    public void onCheckedChanged(InsuranceDiv insuranceDiv, boolean isChecked) {
        InsuranceInfo data = insuranceDiv.getData();
        // Checking appends the item and unchecking removes its first entry that matches by equals.
        if (isChecked) {
            insuranceList.add(data);
        } else {
            insuranceList.remove(data);
        }
    }
}
