/*
 * When a card row is tapped, returns that card's two identifiers and its name to the calling
 * activity as the result, hides the keyboard and closes this screen.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.etc.model.EtcCard;

class CardItemClickListener implements AdapterView.OnItemClickListener {
	final InputAutoEditText list;

	CardItemClickListener(InputAutoEditText list) {
		this.list = list;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		EtcCard card = (EtcCard) list.items.get(position);
		Intent intent = new Intent();
		intent.putExtra("", card.getEtcNo());
		intent.putExtra("carno", card.getEtcCardNo());
		intent.putExtra("name", card.getName());
		this.list.setResult(-1, intent);
		this.list.hideKeyboard();
		this.list.finish();
	}
}
