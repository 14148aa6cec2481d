/*
 * Base for network callbacks that wraps the two YMMCallBack constructors.
 */
package network;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;

/**
 * A {@link YMMCallBack} whose success step does nothing by default, so subclasses may call
 * super.onSuccessResponse before their own handling.
 */
public abstract class ApiCallBack<T> extends YMMCallBack<T> {

    /**
     * The no-argument superclass constructor is deprecated; this only silences that warning.
     */
    @SuppressWarnings("deprecation")
    public ApiCallBack() {
        super();
    }

    public ApiCallBack(Context context) {
        super(context);
    }

    /**
     * Empty, so subclasses may skip super or call it freely.
     */
    @Override
    protected void onSuccessResponse(T data) {
    }
}
