/*
 * Handles taps on a CityPickerPopup grid, reading the tapped entry from the owner's items by
 * position. The whole-area entry, code "-1", commits the area being browsed. Any other entry
 * becomes the selection and moves the grid one level deeper, or is committed when nothing lies
 * below it.
 */
package com.fentadex.logistics.common.ui.widget;

import android.view.View;
import android.widget.AdapterView;

import app.model.City;

import java.util.List;

class CityItemClickListener implements AdapterView.OnItemClickListener {

  final CityPickerPopup owner;

  CityItemClickListener(CityPickerPopup owner){
    super();
    this.owner = owner;
  }

  @Override
  public void onItemClick(
      AdapterView<?> parent, View view, int position, long id) {
    City subItem = owner.items.get(position);
    if (subItem.getCode().equals("-1")) {
      owner.selected = owner.browseArea;
      if (owner.selectListener != null) {
        owner.selectListener.onSelect(owner.buildPath(owner.selected));
      }
      owner.refreshList();
      owner.confirmSelection();
    } else {
      owner.selected = subItem;
      List<City> subAreas = owner
          .areaDataSource.getChildPlaces(subItem.getCode());
      // Places with exactly one child are skipped: if A's only child is B and B has children C and
      // D, selected ends as B and the grid lists C and D.
      while (subAreas != null) {
        if (subAreas.size() == 1) {
          owner.selected = subAreas.get(0);
          subAreas = owner.areaDataSource.getChildPlaces(owner.selected.getCode());
        } else {
          break;
        }
      }
      if (subAreas == null || subAreas.isEmpty()) {
        owner.confirmSelection();
      } else {
        if (owner.selectListener != null) {
          owner.selectListener.onSelect(owner.buildPath(owner.selected));
        }
        owner.refreshList();
      }
    }
  }
}
