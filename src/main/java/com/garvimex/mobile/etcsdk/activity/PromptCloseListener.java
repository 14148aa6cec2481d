/*
 * Hides the view that directly contains the close icon, so the icon must sit right inside the
 * notice bar.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.view.View;

/** The close icon of the top-up home's notice bar: hides the bar. */
class PromptCloseListener implements View.OnClickListener {
    final EtcTranferHomeActivity owner;

    PromptCloseListener(EtcTranferHomeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((View) v.getParent()).setVisibility(View.GONE);
    }
}
