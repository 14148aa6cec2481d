/*
 * Screen contract for the cargo payment flow. The hideProgress calls made by the cargo callbacks
 * come from VisibilityListener, and CargoPayOrderCallback delivers fetched pay info through
 * showPayInfo.
 */
package com.fentadex.logistics.pay;

import com.fentadex.commonbusiness.pay.IBriefCargoInfo;
import com.fentadex.logistics.pay.http.PayInfoV5;

import app.ui.callback.VisibilityListener;

public interface CargoPayView extends VisibilityListener {
    void showLoading();

    void showPayInfo(PayInfoV5 info, long messageId, long orderId, IBriefCargoInfo cargoInfo);
}
