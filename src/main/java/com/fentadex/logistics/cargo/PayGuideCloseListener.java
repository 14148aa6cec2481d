/*
 * Hides CargoInfoActivity's pay guide frame when tapped; the frame is looked up by id on each
 * click rather than kept in a field.
 */
package com.fentadex.logistics.cargo;

import android.view.View;

import com.fentadex.logistics.R;

class PayGuideCloseListener implements View.OnClickListener {
    final CargoInfoActivity activity;

    PayGuideCloseListener(CargoInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.findViewById(R.id.frame_pay_guide).setVisibility(View.GONE);
    }
}
