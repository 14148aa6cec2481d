package com.fentadex.logistics.subscriber;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final SubscribeUI ui;

    RefreshClickListener(SubscribeUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View view) {
        ui.toggleEditMode();
    }
}
