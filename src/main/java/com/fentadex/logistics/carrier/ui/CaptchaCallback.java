/*
 * Asynchronous HTTP callback for the captcha request. Both outcomes clear activity.imgLoading, and
 * a successful body is parsed as JSON into the cookie field and the captcha image. decode is
 * static so that CityDataCaptchaCallback can reuse it.
 */
package com.fentadex.logistics.carrier.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * The image code of the violation site for CheckTrafficViolationActivity: its answer
 * {"img": base64 picture, "cookie": session} shows the picture and keeps the cookie for the query.
 */
class CaptchaCallback extends AjaxCallBack<String> {
    final CheckTrafficViolationActivity activity;

    CaptchaCallback(CheckTrafficViolationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String body) {
        // Cleared before parsing, so a malformed body cannot leave the flag set.
        activity.imgLoading = false;
        try {
            JSONObject json = new JSONObject(body);
            activity.cookie = json.optString("cookie");
            activity.imgCode.setImageBitmap(decode(json.optString("img")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        activity.imgLoading = false;
    }

    static Bitmap decode(String image) {
        // If the decoded bytes are not an image, BitmapFactory returns null and setImageBitmap
        // clears the view.
        byte[] bytes = Base64.decode(image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
