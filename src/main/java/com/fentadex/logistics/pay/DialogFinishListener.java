/*
 * Dialog button handler that finishes the given activity only when the presenter's view is a
 * CargoInfoActivity or an OrderDetailActivity. For any other view the click does nothing here. The
 * type check is made on presenter.view, while the activity that is finished is the one passed in.
 */
package com.fentadex.logistics.pay;

import android.app.Activity;
import android.content.DialogInterface;

import com.fentadex.logistics.cargo.CargoInfoActivity;
import com.fentadex.logistics.order.OrderDetailActivity;

class DialogFinishListener implements DialogInterface.OnClickListener{

    private final CargoPayPresenter presenter;
    private final Activity activity;

    DialogFinishListener(CargoPayPresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (presenter.view instanceof CargoInfoActivity
                || presenter.view instanceof OrderDetailActivity) {
            activity.finish();
        }
    }
}
