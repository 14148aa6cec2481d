/*
 * Commits the City stored as a tapped history view's tag through selectArea; views without a City
 * tag are ignored.
 */
package com.fentadex.logistics.common.ui.widget;

import android.view.View;

import app.model.City;

class HistoryItemClickListener implements View.OnClickListener {

  final CityPickerPopup owner;

  HistoryItemClickListener(CityPickerPopup owner){
    super();
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if (v.getTag() != null && v.getTag() instanceof City) {
      City city = (City) v.getTag();
      owner.selectArea(city);
    }
  }
}
