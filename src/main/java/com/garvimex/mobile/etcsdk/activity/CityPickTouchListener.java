/*
 * Tapping the address field's drawable launches the city picker for a result with request code 1
 * and passes style 21. It also passes the field's current content, or the city when the content is
 * empty.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.garvimex.mobile.activity.CityActivity;
import com.garvimex.mobile.widget.CustEditTextLRTB;

class CityPickTouchListener implements CustEditTextLRTB.OnDrawableTouchListener {
    final AddressDetail detail;

    CityPickTouchListener(AddressDetail addressDetail) {
        this.detail = addressDetail;
    }

    @Override
    public boolean onDrawableTouch(View view, MotionEvent motionEvent) {
        this.detail.startActivityForResult(new Intent(this.detail, CityActivity.class).addFlags(67108864).putExtra("style", 21).putExtra("content", "".equals(this.detail.content) ? this.detail.city : this.detail.content), 1);
        return false;
    }
}
