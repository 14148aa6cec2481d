/*
 * Routes a tap on the previous-level button to goBack, which climbs the place hierarchy.
 */
package com.fentadex.logistics.common.ui.widget;

import android.view.View;

class GoBackClickListener implements View.OnClickListener {

  final CityPickerPopup owner;

  GoBackClickListener(CityPickerPopup owner){
    super();
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.goBack();
  }
}
