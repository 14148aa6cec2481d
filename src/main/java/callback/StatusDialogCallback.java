package callback;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;

/**
 * A YMMCallBack for any response type: failures are shown through the context's exception
 * handler, and success does nothing unless a subclass adds to it.
 */
public class StatusDialogCallback<T> extends YMMCallBack<T> {

    public StatusDialogCallback(Context context) {
        super(context);
    }

    @Override
    protected void onSuccessResponse(T response) {
    }
}
