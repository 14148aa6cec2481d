/*
 * Click listener that inverts the checked state of one CheckBox on each click of the view it is
 * set on, which also fires that box's change listener.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxToggleListener implements View.OnClickListener {
	final ETCList.ETCAdapter adapter;
	private final CheckBox box;

	CheckBoxToggleListener(ETCList.ETCAdapter adapter, CheckBox box) {
		this.adapter = adapter;
		this.box = box;
	}

	@Override
	public void onClick(View view) {
		this.box.setChecked(!this.box.isChecked());
	}
}
