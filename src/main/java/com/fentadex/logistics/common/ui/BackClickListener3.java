/*
 * Holds GoodsInfoActivity and sends each click, from whichever view, to its onBackPressed.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;

/**
 * Title-bar back button: goes through onBackPressed so the screen's own back handling applies.
 */
class BackClickListener3 implements View.OnClickListener {
    /**
     * The screen is fixed when the listener is built.
     */
    final GoodsInfoActivity activity;

    BackClickListener3(GoodsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
