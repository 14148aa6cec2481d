/*
 * When the single-select window closes, calls the close callback first, then notifySelected, which
 * reports selectedIndex, -1 until an item has been tapped.
 */
package com.fentadex.logistics.common.ui.widget;

import android.widget.PopupWindow;

class SingleSelectDismissListener implements PopupWindow.OnDismissListener {

  final SingleSelectPopup owner;

  SingleSelectDismissListener(SingleSelectPopup owner){
    super();
    this.owner = owner;
  }

  @Override
  public void onDismiss() {
    if (owner.dismissListener != null) {
      owner.dismissListener.onClose();
    }
    owner.notifySelected();
  }
}
