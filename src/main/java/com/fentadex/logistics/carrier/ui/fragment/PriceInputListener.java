/*
 * Receives the price typed for one end city, records it in the fragment's priceMap and adds a
 * button showing the city and that price to the end-city row.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.widget.InputDialog;
import app.model.City;

class PriceInputListener implements InputDialog.InputDialogListener {

    final ReportEmptyTruckFragment fragment;
    final City city;

    PriceInputListener(ReportEmptyTruckFragment fragment, City city) {
        this.fragment = fragment;
        this.city = city;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void isValid(String price) {
        // Integer.parseInt throws NumberFormatException for text that is not numeric or is out of
        // int range.
        int p = Integer.parseInt(price);
        fragment.priceMap.put(city, p);
        View addBtnParent = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.btn_end_city_item, null);

        Button addBtn = (Button) addBtnParent.findViewById(R.id.btn_end);
        addBtn.setText(city.getShortName() + " " + price + "元");
        // The city tag lets the fragment, which is set as the click listener, tell which end-city
        // button was tapped.
        addBtnParent.setTag(city);
        addBtnParent.setOnClickListener(fragment);
        // Inserting before the current last child keeps that child at the end of the row.
        fragment.endCitiesLayout.addView(addBtnParent, fragment.endCitiesLayout.getChildCount() - 1);

        // At most three end cities can be added
        if (fragment.priceMap.size() >= 3) {
            fragment.addEndCityView.setVisibility(View.GONE);
        }
        fragment.endCitiesLayout.invalidate();
        fragment.endCitiesLayout.requestLayout();
    }
}
