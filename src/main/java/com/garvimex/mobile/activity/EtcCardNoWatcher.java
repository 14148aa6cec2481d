/*
 * Watches the ETC number input of a CardNoEtcNo screen. Each edit is copied into the owner's
 * etcNoEdit, and when the text is exactly 24 characters a card query is sent, whose reply goes to
 * CardQueryCallback.
 */
package com.garvimex.mobile.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import request.CardRequest;

class EtcCardNoWatcher implements TextWatcher {
    final CardNoEtcNo owner;

    EtcCardNoWatcher(CardNoEtcNo cardnoetcno) {
        owner = cardnoetcno;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.i("garvimex", CardNoEtcNo.activity.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.i("garvimex", CardNoEtcNo.activity.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.setEditText(owner.etcNoEdit, s.toString());
        // The query is sent each time the length becomes exactly 24; shorter or longer text sends
        // nothing.
        if (s.length() == 24) {
            CardRequest.getInstance().query(CardNoEtcNo.activity,
                                            owner.requestTag, s.toString(), new CardQueryCallback(this));
        }
    }
}
