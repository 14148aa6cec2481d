/*
 * On a touch in the custom edit text, opens CityActivity with request code 1, so AddressDetail
 * gets the choice back in onActivityResult. The starting text is the current content, or the city
 * when content is empty.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.garvimex.mobile.activity.CityActivity;
import com.garvimex.mobile.widget.CustEditTextLRTB;

class CityPickerTouchListener implements CustEditTextLRTB.TouchCallback {
    final AddressDetail addressDetail;

    CityPickerTouchListener(AddressDetail addressDetail) {
        this.addressDetail = addressDetail;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        addressDetail.startActivityForResult(
                new Intent(addressDetail, CityActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("style", 21)
                        .putExtra("content", "".equals(addressDetail.content) ? addressDetail.city : addressDetail.content),
                1);
        // Returning false leaves the touch unconsumed, so the view's normal handling still runs.
        return false;
    }
}
