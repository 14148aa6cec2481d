/*
 * Dialog button handler that leaves the truck-info upload screen for CarrierMainActivity, adding
 * the is_company_goods_push and verifyOver extras.
 */
package com.fentadex.logistics.usercenter;

import android.content.DialogInterface;
import android.content.Intent;

import com.fentadex.logistics.carrier.ui.CarrierMainActivity;

class CarrierRedirectClickListener implements DialogInterface.OnClickListener {
    final UploadTruckInfoTask fragment;

    CarrierRedirectClickListener(UploadTruckInfoTask fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing CarrierMainActivity.
        // Finishing the host activity afterwards also removes the upload screen.
        fragment.activity.startActivity(
                new Intent(fragment.activity, CarrierMainActivity.class)
                        .putExtra("is_company_goods_push", true)
                        .putExtra("verifyOver", true)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        fragment.activity.finish();
    }
}
