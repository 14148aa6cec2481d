/*
 * Handles the image verify-code reply for VerifyCodeViewHolder. A usable reply stores the expected
 * code, shows the image and opens the dialog. A result of 0, or a missing code or image, skips the
 * image step: the holder's callback is told the code is ready, and any open dialog is closed. HTTP
 * failures, null bodies and network errors only show a toast.
 */
package com.fentadex.logistics.ui;

import android.text.TextUtils;

import app.account.ImageVerifyApi;
import app.model2.DataResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

class VerifyCodeFetchCallback implements Callback<DataResponse<ImageVerifyApi.ImageVerifyResponse>> {
    final VerifyCodeViewHolder viewHolder;

    VerifyCodeFetchCallback(VerifyCodeViewHolder verifyCodeViewHolder) {
        this.viewHolder = verifyCodeViewHolder;
    }

    @Override
    public void onResponse(Call<DataResponse<ImageVerifyApi.ImageVerifyResponse>> call, Response<DataResponse<ImageVerifyApi.ImageVerifyResponse>> response) {
        if (response.isSuccessful() && response.body() != null) {
            ImageVerifyApi.ImageVerifyResponse imageVerifyResponse = response.body().getInfo();
            // Result 0 short-circuits before the info object is read; any non-zero result with
            // both a code and an image falls through to show the dialog.
            if (response.body().getResult() == 0 || TextUtils.isEmpty(imageVerifyResponse.getVerifyCode()) || TextUtils.isEmpty(imageVerifyResponse.getVerifyCodeImage())) {
                if (this.viewHolder.callback != null) {
                    this.viewHolder.callback.onVerifyCodeReady(this.viewHolder);
                }
                this.viewHolder.dismissDialog();
                return;
            }
            this.viewHolder.verifyCode = imageVerifyResponse.getVerifyCode();
            this.viewHolder.codeImage.setImageBitmap(imageVerifyResponse.getBitmap());
            this.viewHolder.showDialog();
            return;
        }
        UiTools.showToast(this.viewHolder.getContext(), "获取验证码失败！");
    }

    @Override
    public void onFailure(Call<DataResponse<ImageVerifyApi.ImageVerifyResponse>> call, Throwable t) {
        UiTools.showToast(this.viewHolder.getContext(), "获取验证码失败！");
    }
}
