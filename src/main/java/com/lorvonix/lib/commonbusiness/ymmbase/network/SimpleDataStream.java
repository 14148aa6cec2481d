/*
 * Data stream that ignores data and completion, and passes errors to an ExceptionHandler when it
 * was built with a context.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import android.content.Context;

public class SimpleDataStream<T> implements IDataStream<T> {

    private IExceptionHandler exceptionHandler;

    public SimpleDataStream(Context context) {
        // Without a context, or with the no-argument constructor, errors are dropped.
        if (context != null) {
            exceptionHandler = ExceptionHandler.create(context);
        }
    }

    public SimpleDataStream() {

    }

    @Override
    public void onPostData(T data) {
    }

    @Override
    public void onPostError(Throwable throwable) {
        if (exceptionHandler != null) {
            exceptionHandler.handle(throwable);
        }
    }

    @Override
    public void onPostComplete() {

    }
}
