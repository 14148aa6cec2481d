/*
 * Tap handler for the city picker's list. It sets picker.selectedCity from the tapped row, then
 * either closes the picker through onOkClick, or reports the new path to selectedListener and
 * redraws the list one level down. Rows with exactly one child are passed over in a loop.
 */
package com.fentadex.logistics.common.ui.widget;

import android.view.View;
import android.widget.AdapterView;

import app.model.City;

import java.util.List;

/**
 * Reads picker.cityList by position, so it must match the rows currently rendered.
 */
class CityPickerItemClickListener implements AdapterView.OnItemClickListener {
    final CityPicker picker;

    CityPickerItemClickListener(CityPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        City city = picker.cityList.get(position);
        // "-1" is "不限": select the displayed parent. The listener is called here and again in
        // onOkClick.
        if (city.getCode().equals("-1")) {
            picker.selectedCity = picker.displayCity;

            if (picker.selectedListener != null) {
                picker.selectedListener.onCitiesSelected(picker.getCityPath(picker.selectedCity));
            }

            // refreshCityList runs before onOkClick, so the list already reflects the new
            // selection when the picker closes.
            picker.refreshCityList();

            picker.onOkClick();
        } else {
            // 记录选择的当前层地区
            picker.selectedCity = city;
            // 判断是否存在可选的下级地区
            List<City> children = picker.cityProvider.getChildPlaces(city.getCode());

            // 如果没有下级选择，将选择范围设为选择的当前地区，并跳出
            // 如果有下级选择，选择下级地区，并进入下一选择循环
            while (children != null && children.size() == 1) {
                // Single-child places are chosen automatically; the tap descends until a real
                // choice or a leaf.
                picker.selectedCity = children.get(0);
                children = picker.cityProvider.getChildPlaces(picker.selectedCity.getCode());
            }

            // 如果刚选中的城市，没有下级城市，则直接关闭选择器
            if (children == null || children.isEmpty()) {
                // Example: tapping a province with one city under it, where that city has three
                // districts, leaves selectedCity on the city and shows the three districts.
                // Tapping a place with no children closes the picker at once.
                picker.onOkClick();
            } else {
                if (picker.selectedListener != null) {
                    picker.selectedListener.onCitiesSelected(picker.getCityPath(picker.selectedCity));
                }

                picker.refreshCityList();
            }
        }
    }
}
