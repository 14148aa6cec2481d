/*
 * Fills the input field with the tapped suggestion's name, moves the cursor to its end and hides
 * the suggestion list, without leaving the screen.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.view.View;
import android.widget.AdapterView;

import app.etc.model.PlateItem;

class PlateItemClickListener implements AdapterView.OnItemClickListener {
	final InputAutoEditText list;

	PlateItemClickListener(InputAutoEditText list) {
		this.list = list;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PlateItem item = (PlateItem) list.items.get(position);
		this.list.inputText.setText(item.getName());
		this.list.inputText.setSelection(this.list.inputText.length());
		this.list.suggestionView.setVisibility(8);
	}
}
