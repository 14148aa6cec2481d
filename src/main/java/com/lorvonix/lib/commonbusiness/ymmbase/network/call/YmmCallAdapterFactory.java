/*
 * Every retrofit call this factory adapts is wrapped in a YmmRealCall, so each one goes through
 * the call interceptors.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.call;

import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.CallAdapterFactory;

/** Call adapter whose calls run the registered call interceptors ({@link YmmRealCall}). */
public class YmmCallAdapterFactory extends CallAdapterFactory {

    @Override
    protected <R> Call<R> wrap(retrofit2.Call<R> call) {
        return new YmmRealCall<>(call);
    }
}
