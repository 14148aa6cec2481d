/*
 * Follows the same flow as CaptchaCallback but writes to
 * CheckTrafficViolationWithCityDataActivity. imgLoading is cleared on either outcome, then the
 * JSON body fills cookie and imgCode; a parse error is only logged.
 */
package com.fentadex.logistics.carrier.ui;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/** The image code of the violation site for CheckTrafficViolationWithCityDataActivity (see CaptchaCallback). */
class CityDataCaptchaCallback extends AjaxCallBack<String> {
    final CheckTrafficViolationWithCityDataActivity activity;

    CityDataCaptchaCallback(CheckTrafficViolationWithCityDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String body) {
        // Cleared first, so a parse failure still frees the flag.
        activity.imgLoading = false;
        try {
            JSONObject json = new JSONObject(body);
            activity.cookie = json.optString("cookie");
            activity.imgCode.setImageBitmap(CaptchaCallback.decode(json.optString("img")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        activity.imgLoading = false;
    }
}
