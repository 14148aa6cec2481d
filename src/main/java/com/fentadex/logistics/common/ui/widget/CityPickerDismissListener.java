/*
 * When the picker window closes, commits the current selection through confirmSelection, then
 * calls the owner's dismiss callback if one is set.
 */
package com.fentadex.logistics.common.ui.widget;

import android.widget.PopupWindow;

class CityPickerDismissListener implements PopupWindow.OnDismissListener {

  final CityPickerPopup owner;

  CityPickerDismissListener(CityPickerPopup owner){
    super();
    this.owner = owner;
  }

  @Override
  public void onDismiss() {
    owner.confirmSelection();
    if (owner.dismissListener != null) {
      owner.dismissListener.onDismissed();
    }
  }
}
