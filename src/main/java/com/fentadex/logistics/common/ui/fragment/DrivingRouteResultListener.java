package com.fentadex.logistics.common.ui.fragment;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import app.util4.UiHelper;

/**
 * Only driving results are handled. The walking, transit and biking callbacks do nothing.
 */
class DrivingRouteResultListener implements OnGetRoutePlanResultListener {
    final MileageFragment owner;

    DrivingRouteResultListener(MileageFragment mileageFragment) {
        owner = mileageFragment;
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // 步行线路结果回调
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        // 公交换乘路线结果回调
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // 驾车路线结果回调
        owner.progressDialog.dismiss();
        // The progress dialog is dismissed for every outcome. Error codes not listed below close
        // it without showing any message.
        if (owner.getActivity() == null) {
            return;
        }
        if (SearchResult.ERRORNO.NO_ERROR == result.error) {
            owner.onRouteResult(result);
        } else if (SearchResult.ERRORNO.RESULT_NOT_FOUND == result.error) {
            UiHelper.showSimpleAlert("未找到可行驶路线！", owner.getActivity());
        } else if (SearchResult.ERRORNO.AMBIGUOUS_KEYWORD == result.error) {
            UiHelper.showSimpleAlert("查询地址有误！", owner.getActivity());
        } else if (SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR == result.error) {
            UiHelper.showSimpleAlert("查询地址有误！", owner.getActivity());
        } else if (SearchResult.ERRORNO.ST_EN_TOO_NEAR == result.error) {
            UiHelper.showSimpleAlert("出发地与目的地距离太近！", owner.getActivity());
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
        // 自行车路线结果回调
    }
}
