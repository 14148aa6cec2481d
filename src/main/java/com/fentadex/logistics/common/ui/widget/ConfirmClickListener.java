/*
 * Closes the picker window on a confirm tap; the window's dismiss listener then commits the
 * selection.
 */
package com.fentadex.logistics.common.ui.widget;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

  final CityPickerPopup owner;

  ConfirmClickListener(CityPickerPopup owner){
    super();
    this.owner = owner;
  }

  @Override public void onClick(View v) {
    owner.popupWindow.dismiss();
  }
}
