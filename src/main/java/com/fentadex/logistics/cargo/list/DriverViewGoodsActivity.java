/*
 * Driver version of the goods list screen. It plugs in DriverViewGoodsFragment and a
 * CargoListPresenter, and adds a title-bar button that opens SubscribeSettingActivity for the
 * current subId. When that settings screen returns RESULT_OK, this list closes itself.
 */
package com.fentadex.logistics.cargo.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fentadex.commonbusiness.cargo.list.ViewGoodsActivity;
import com.fentadex.logistics.R;
import com.fentadex.logistics.carrier.ui.SubscribeSettingActivity;

public class DriverViewGoodsActivity extends ViewGoodsActivity {

    /**
     * Request code for the subscribe settings screen. onActivityResult matches only this value,
     * and every result still goes to the base class first.
     */
    private int requestCode = 0;

    /**
     * Builds the launch intent, with the start and end values as int extras.
     */
    public static Intent createIntent(Context context, int start, int end) {
        Intent intent = new Intent(context, DriverViewGoodsActivity.class);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        return intent;
    }

    @Override
    protected ViewGoodsFragment createFragment() {
        return new DriverViewGoodsFragment();
    }

    @Override
    protected CargoListContract.Presenter createPresenter(CargoListContract.CargoListView listView,
                                                          int startCityId, int endCityId, boolean isNearBy,String truckLength) {
        return new CargoListPresenter(listView, startCityId, endCityId, isNearBy,truckLength);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_right_text:
                Intent intent = new Intent(getBaseContext(), SubscribeSettingActivity.class);
                intent.putExtra("sub_id", subId);
                startActivityForResult(intent, requestCode);
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the settings screen closes this list; a cancel keeps it open.
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }
}
