/*
 * Click handler that opens the truck info upload screen from the user center fragment, asking for
 * a result under request code 129.
 */
package com.fentadex.logistics.usercenter;

import android.content.Intent;
import android.view.View;

class UploadTruckClickListener implements View.OnClickListener {
    final UserCenterFragment fragment;

    UploadTruckClickListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), UploadTruckInfoActivity.class),
                129);
    }
}
