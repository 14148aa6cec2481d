/*
 * A YMMCallBack whose failure and success hooks both do nothing, for requests whose outcome the
 * caller ignores.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import android.content.Context;

import com.lorvonix.lib.network.core.Call;

public class YmmSilentCallback<T> extends YMMCallBack<T> {

    public YmmSilentCallback() {
        super();
    }

    @Deprecated
    public YmmSilentCallback(Context context) {
        super(context);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
    }

    @Override
    protected void onSuccessResponse(T t) {
    }
}
