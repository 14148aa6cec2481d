/*
 * Builds the CardNoEtcNo intent from the row's EtcAccount: ETC code, plate, name, current note and
 * default flag, plus whereViewCome 1. It is started for a result with request code 1 from the list
 * screen, not from the adapter.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.content.Intent;
import android.view.View;

import com.garvimex.mobile.activity.CardNoEtcNo;

import app.city.EtcAccount;

/** The note of a row in the card list: edits the card's note (CardNoEtcNo, saving mode 1); the list reloads after. */
class NoteClickListener implements View.OnClickListener {
    final ETCList.ETCAdapter adapter;
    private final int position;

    NoteClickListener(ETCList.ETCAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ETCList list = (ETCList) ETCList.activity;
        // position indexes ETCList.items directly, and that entry must be an EtcAccount or the
        // cast fails.
        EtcAccount card = (EtcAccount) list.items.get(position);
        list.startActivityForResult(new Intent(list, CardNoEtcNo.class)
                .putExtra("whereViewCome", 1)
                .putExtra("etcno", card.getetcCode())
                .putExtra("cardno", card.getPlateNum())
                .putExtra("name", card.getName())
                .putExtra("notetext", card.getNote())
                .putExtra("isDefault", card.isDefault()), 1);
    }
}
