/*
 * Handles the server reply to the card query that EtcCardNoWatcher sends, and updates the
 * CardNoEtcNo screen that owns the watcher. On success it reads the reply's "data" object, fills
 * the name and plate fields, enables saving and shows the name, plate and remark rows. On failure
 * it shows the message and hides the name and plate rows.
 */
package com.garvimex.mobile.activity;

import android.view.View;

import app.callback.StringResultCallback;
import app.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CardQueryCallback implements StringResultCallback {
    final EtcCardNoWatcher watcher;

    CardQueryCallback(final EtcCardNoWatcher cardnowatcher) {
        watcher = cardnowatcher;
    }

    @Override
    public void onSuccess(String content) {
        try {
            // A reply with no "data" object throws JSONException, which is only logged, so the
            // screen keeps its previous state.
            final JSONObject object = new JSONObject(content).getJSONObject("data");
            watcher.owner.nameText.setText(watcher.owner.getJsonString(object, "username"));
            watcher.owner.platNoText.setText(watcher.owner.getJsonString(object, ""));
            watcher.owner.saveButton.setEnabled(true);
            watcher.owner.nameLayout.setVisibility(View.VISIBLE);
            watcher.owner.platNoLayout.setVisibility(View.VISIBLE);
            watcher.owner.remarkLayout.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            CommonUtils.logInfo(e.toString());
        }
    }

    @Override
    public void onFailure( String content) {
        // Only the second colon-separated piece is shown, so "E1:bad card" shows "bad card"; a
        // message with no colon is shown whole.
        final String[] args = content.split(":");
        if (args.length > 1) {
            CommonUtils.openPage(CardNoEtcNo.activity, args[1]);
        } else {
            CommonUtils.openPage(CardNoEtcNo.activity, content);
        }
        // These two rows are hidden; the remark row and the save button keep whatever state an
        // earlier success gave them.
        watcher.owner.nameLayout.setVisibility(View.GONE);
        watcher.owner.platNoLayout.setVisibility(View.GONE);
    }
}
