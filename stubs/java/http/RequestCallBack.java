package http;

import com.garvimex.mobile.lib.exception.HttpException;

/**
 * Stand-in for the xUtils 2 style request callback (RequestCallBack) of the ETC SDK's HTTP client.
 * RequestClient calls onStart on the caller's thread, then onResponse or onFailure on the main thread.
 */
public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    public abstract void onResponse(T result);

    public abstract void onFailure(HttpException error, String msg);
}
