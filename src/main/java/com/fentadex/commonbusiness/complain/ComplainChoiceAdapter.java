/*
 * Renders each Selection as a row with a label and a check box, and keeps a single selection by
 * index. Tapping a row records its position, reports it through dispatchItemEvent and redraws the
 * list so only that row is checked. getSelectedChoice maps the index back to an item.
 */
package com.fentadex.commonbusiness.complain;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.DataListAdapter;
import com.lorvonix.lib.util.DensityUtil;

import resources.AppResources;

public class ComplainChoiceAdapter extends DataListAdapter<ComplainChoicesResponse.Selection>
        implements View.OnClickListener {

    /**
     * A value of -1 means nothing is selected. Otherwise it is a position in the current item
     * list, and nothing in this class resets it when items are replaced.
     */
    private int selectedIndex = -1;
    public ComplainChoiceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so the tag and listener
        // below always land on a fresh view.
        convertView = getInflater().inflate(AppResources.LayoutIds.item_complain_choice, parent, false);
        TextView textView = (TextView) convertView.findViewById(AppResources.Ids.tv_choice);
        CheckBox checkBox = (CheckBox) convertView.findViewById(AppResources.Ids.cb_choice);
        View bottomLine = convertView.findViewById(AppResources.Ids.v_bottom_line);
        textView.setText(getItem(position).value);

        if (selectedIndex == position) {//只有被选中时才被checked
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        // The row's position is stored as its tag so onClick can map the tapped view back to its
        // item.
        convertView.setTag(position);
        convertView.setOnClickListener(this);


        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomLine.getLayoutParams();
        // With 4 items, position 3 gets a left margin of 0, while positions 0 to 2 get 15dp
        // converted to pixels.
        if (position == getCount() - 1) {//最后一条分隔线不留左边距
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 15);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // This unboxes the Integer tag that getView stored.
        int position = (int) v.getTag();
        selectedIndex = position;
        dispatchItemEvent(v.getId(), position, getItem(position));
        // Redrawing every row clears the check box on the previously selected row.
        notifyDataSetChanged();
    }

    public ComplainChoicesResponse.Selection getSelectedChoice() {
        // For example, after a tap on row 2 this returns getItem(2); before any tap it returns
        // null.
        return selectedIndex == -1 ? null : getItem(selectedIndex);
    }
}
