/*
 * Stores the tapped grid position as selectedIndex and calls notifySelected, which closes the
 * window if it is open and reports the index to the listener.
 */
package com.fentadex.logistics.common.ui.widget;

import android.view.View;
import android.widget.AdapterView;

class SingleSelectItemClickListener implements AdapterView.OnItemClickListener {

  final SingleSelectPopup owner;

  SingleSelectItemClickListener(SingleSelectPopup owner){
    super();
    this.owner = owner;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    owner.selectedIndex = position;
    owner.notifySelected();
  }
}
