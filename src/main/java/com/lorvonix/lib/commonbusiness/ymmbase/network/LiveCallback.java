/*
 * Callback that holds back a result while its owner is inactive and delivers it on the next
 * activate. Success and failure go to onPostData or onPostError at once when subscribed and are
 * cached otherwise. activate replays whichever cached result has not yet been dispatched. Both
 * post paths signal onPostComplete before forwarding to the optional IDataStream.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import com.lorvonix.lib.commonbusiness.ymmbase.LifeCycle;
import com.lorvonix.lib.network.core.Call;

/**
 * 可感应生命周期的Callback
 */
public class LiveCallback<T extends IResponse> extends BaseCallback<T> implements LifeCycle, IDataStream<T> {
    /**
     * Starts true, so results that arrive before any lifecycle call are delivered at once.
     */
    private boolean isSubscribed = true;
    /**
     * These flags stop activate from replaying a result that was already delivered, and each new
     * result resets its own flag.
     */
    private boolean isDataDispatched;
    private boolean isErrorDispatched;
    private T cachedData;
    private Throwable throwable;
    private IDataStream<T> dataStream;

    public LiveCallback() {
    }

    public LiveCallback(IDataStream<T> dataStream) {
        this.dataStream = dataStream;
    }

    public void setDataStream(IDataStream<T> dataStream) {
        this.dataStream = dataStream;
    }


    @Override
    public final void onSuccess(T data) {
        // Reset before branching, so a result cached while inactive is marked undelivered even if
        // an earlier result was sent.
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
        // The superclass runs first, before the error is delivered or cached.
        super.onFailure(call, t);
        isErrorDispatched = false;
        if (isSubscribed) {
            onPostError(t);
            isErrorDispatched = true;
        } else {
            throwable = t;
        }

    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    @Override
    public void inactivate() {
        isSubscribed = false;
    }

    @Override
    public void activate() {
        isSubscribed = true;
        // Data wins over error. If both are cached and undelivered, only the data goes out on this
        // activate and the error waits for a later one.
        if (cachedData != null && !isDataDispatched) {
            onPostData(cachedData);
            isDataDispatched = true;
        } else if (throwable != null && !isErrorDispatched) {
            onPostError(throwable);
            isErrorDispatched = true;
        }
    }

    @Override
    public void onPostData(T data) {
        // Completion is signalled before the data itself reaches the stream.
        onPostComplete();
        if (dataStream != null) {
            dataStream.onPostData(data);
        }
    }

    @Override
    public void onPostError(Throwable throwable) {
        onPostComplete();
        if (dataStream != null) {
            dataStream.onPostError(throwable);
        }
    }

    @Override
    public void onPostComplete() {
        if (dataStream != null) {
            dataStream.onPostComplete();
        }
    }
}
