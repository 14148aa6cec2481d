/*
 * YMMCallBack that defers success and failure while its owner is inactive and replays the pending
 * result on activate. Subclasses receive data through onPostData. Failures go through onPostError,
 * which by default hands them to YMMCallBack's exception handling and completion. The Call is
 * cached together with the error so the replay passes the same arguments.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import android.app.Activity;
import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.LifeCycle;
import com.lorvonix.lib.network.core.Call;

/**
 * 可感应生命周期的Callback
 */
public class SafeCallback<T> extends YMMCallBack<T> implements LifeCycle {
    protected Context context;
    /**
     * Starts subscribed, so results that arrive before any lifecycle call go straight through.
     */
    private boolean isSubscribed = true;
    private boolean isDataDispatched;
    private boolean isErrorDispatched;
    private T cachedData;
    private Call<T> call;
    private Throwable throwable;

    public SafeCallback(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Final so subclasses cannot bypass the gating; they override onPostData instead.
     */
    @Override
    public final void onSuccessResponse(T data) {
        isDataDispatched = false;
        if (isSubscribed) {             //如果处于activity状态，直接返回数据
            onPostData(data);
            isDataDispatched = true;
        } else {
            cachedData = data;     //如果处于非activity状态，缓存结果，待到下一次处于activity状态时，弹出
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        isErrorDispatched = false;
        if (isSubscribed) {
            onPostError(call, t);
            isErrorDispatched = true;
        } else {
            this.call = call;
            throwable = t;
        }

    }

    public void onPostData(T data) {

    }

    public void onPostError(Call<T> call, Throwable t) {
        // Runs the inherited exception handler and onComplete, so an override that skips super
        // skips both.
        super.onFailure(call, t);
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    protected boolean isContextAvailable() {
        // Only an Activity that is not finishing counts as available; any other context, or null,
        // gives false.
        if (context instanceof Activity) {
            return !((Activity) context).isFinishing();
        }

        return false;
    }

    @Override
    public void inactivate() {
        isSubscribed = false;
    }

    @Override
    public void activate() {
        isSubscribed = true;
        // Cached data is replayed before a cached error, one result per activate call.
        if (cachedData != null && !isDataDispatched) {
            onPostData(cachedData);
            isDataDispatched = true;
        } else if (throwable != null && !isErrorDispatched) {
            onPostError(call, throwable);
            isErrorDispatched = true;
        }
    }
}
