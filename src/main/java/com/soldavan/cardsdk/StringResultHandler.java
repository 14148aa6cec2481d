/*
 * Turns CardResultHandler events into Android Messages and runs them either on a Looper thread
 * through MessageDispatchHandler or directly on the calling thread, then maps each message kind to
 * a subclass hook. In AppConfig, ActionTask drives it by calling reset() before its work and
 * onReadSuccess or onReadFailure with the result JSON afterwards. Subclasses implement onStatus,
 * onSuccessResult and onFailure and may override onStart and onFinish; an exception thrown by any
 * of these hooks is rethrown through handleException. Whether a message is queued depends on
 * syncMode and on whether a handler exists, and setBusy changes both.
 */
package com.soldavan.cardsdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public abstract class StringResultHandler implements CardResultHandler
{
    /**
     * These are the "what" codes that dispatchMessage switches on; codes 5 and 6 have no case
     * there and would only be logged.
     */
    protected static final int MSG_SUCCESS = 0;
    protected static final int MSG_FAILURE = 1;
    protected static final int MSG_START = 2;
    protected static final int MSG_FINISH = 3;
    protected static final int MSG_STATUS = 4;
    protected static final int MSG_RESERVED_5 = 5;
    protected static final int MSG_RESERVED_6 = 6;
    protected static final int MSG_PREVENT_RMCARD = 7;
    protected static final int MSG_PRERMCARD_TIMEOUT = 8;
    protected static final int MSG_PRERMCARD_FINISH = 9;

    private Handler handler;
    /**
     * Starts false; in looper mode that means messages are queued, and setBusy is the only method
     * that changes it.
     */
    private boolean syncMode;
    /**
     * Holds the value from onSuccess weakly, so getData can return null once nothing else
     * references that value.
     */
    private WeakReference<Object> dataRef;
    private int pendingCount;
    private boolean usePool;
    private Looper looper;

    private static final String LOG_TAG = "LoadAsyncRH";

    /**
     * Creates a new StringResultHandler using the current thread's looper
     */
    public StringResultHandler()
    {
        this((Looper) null);
    }

    /**
     * Creates a new StringResultHandler
     * @param looper The looper to work with
     */
    public StringResultHandler(Looper looper)
    {
        // A null looper means the constructing thread's looper; on a thread without one, myLooper
        // returns null and the private constructor's assertion fails.
        this((looper == null ? Looper.myLooper() : looper), false /* use looper */);
    }

    /**
     * Creates a new StringResultHandler
     * @param pool Whether to use a pool thread instead of a looper.
     */
    public StringResultHandler(boolean pool)
    {
        // With pool true, no looper or handler is kept, so every event is dispatched on the thread
        // that reports it.
        this((pool ? null : Looper.myLooper()), pool);
    }

    /**
     * Creates a new StringResultHandler
     * @param looper The looper to work with
     * @param usePool Whether to use the pool instead of looper
     */
    private StringResultHandler(Looper looper, boolean usePool)
    {
        this.looper = null;
        dataRef = new WeakReference<Object>(null);
        pendingCount = 0;
        // Exactly one mode is set up: either a handler bound to the looper or no handler at all.
        if (!usePool)
        {
            CardByteUtils.assertCondition(looper != null, "use looper thread, must call Looper.prepare() first!");
            this.looper = looper;
            handler = new MessageDispatchHandler(this, looper);
        }
        else
        {
            CardByteUtils.assertCondition(looper == null, "use pool thread, looper should be null!");
            this.looper = null;
            handler = null;
        }
        this.usePool = usePool;
    }

    /**
     * Returns the stored data, or null once it has been collected.
     * @return the stored object
     */
    @Override
    public Object getData()
    {
        return dataRef.get();
    }

    /**
     * Stores result data in a WeakReference, so that it can be freed by the GC
     *
     * @param t a generic object
     */
    @Override
    public void onSuccess(Object t)
    {
        this.dataRef = new WeakReference<Object>(t);
    }

    /**
     * Define if message is going to be executed immediately using this thread, or using it's own looper
     * @return is in sync mode?
     */
    @Override
    public boolean isReady()
    {
        // sendOrDispatch and postRunnable read this value to decide between queueing and running
        // inline.
        return this.syncMode;
    }

    /**
     * Whether to dispatch messages synchronously
     */
    @Override
    public void setBusy(boolean busy)
    {
        // Without a looper, synchronous mode is forced
        if (!busy && looper == null)
        {
            busy = true;
            Log.w(LOG_TAG, "Current thread has not called Looper.prepare(). Forcing synchronous mode.");
        }
        // After this call the handler exists exactly when sync mode is off, so a queued message
        // always has a target.
        if (!busy && handler == null)
        {
            handler = new MessageDispatchHandler(this, looper);
        }
        else if (busy && handler != null)
        {
            handler = null;
        }
        syncMode = busy;
    }

    /**
     * Fired when the task starts
     */
    public void onStart()
    {
    }

    /**
     * Fired when the task finishes
     */
    public void onFinish()
    {
    }

    @Override
    public final void onReadSuccess(final Object result)
    {
        // Success, failure, status, start and finish all go through sendOrDispatch, so they share
        // one order: queued in call order on the looper, or run at once in sync mode.
        sendOrDispatch(obtainMessage(MSG_SUCCESS, result));
    }

    @Override
    public final void onReadFailure(final Object error)
    {
        sendOrDispatch(obtainMessage(MSG_FAILURE, error));
    }

    @Override
    public final void onError(final int code, final String message)
    {
        // arg1 carries the code and obj carries the message, while arg2 is 0.
        sendOrDispatch(obtainMessage(MSG_STATUS, code, 0, message));
    }

    @Override
    public final void reset()
    {
        sendOrDispatch(obtainMessage(MSG_START, null));
    }

    @Override
    public final void close()
    {
        sendOrDispatch(obtainMessage(MSG_FINISH, null));
    }

    /**
     * Fired when a exeption occurs, the process aborts.
     *
     * @param e the exception
     */
    public void handleException(Throwable e)
    {
        // The exception is wrapped and rethrown, so a hook that throws stops the dispatch: on a
        // looper it propagates out of handleMessage, and in sync mode it reaches whoever reported
        // the event, such as ActionTask.dispatchResult.
        Log.e(LOG_TAG, "User-space exception detected!", e);
        throw new RuntimeException(e);
    }

    // Methods which emulate android's Handler and Message methods
    protected void dispatchMessage(Message msg)
    {
        try
        {
            switch (msg.what)
            {
            case MSG_SUCCESS:
            	// A success or failure with a null payload is only logged, so those subclass hooks
            	// never see null.
            	if(msg.obj != null) {
            		onSuccessResult(msg.obj);
            	}
            	else {
            		Log.e(LOG_TAG, "SUCCESS_MESSAGE didn't got enough params");
            	}
            	break;
            case MSG_FAILURE:
            	if(msg.obj != null) {
            		onFailure(msg.obj);
            	}
            	else {
            		Log.e(LOG_TAG, "FAILURE_MESSAGE didn't got enough params");
            	}
            	break;
            case MSG_STATUS:
            	// There is no null check here: onError with a null message throws at toString, and
            	// that exception goes to handleException.
            	onStatus(msg.arg1, msg.obj.toString());
            	break;
            case MSG_START:
            	onStart();
            	break;
            case MSG_FINISH:
                onFinish();
                break;
            // The three card-removal messages forward their text to onStatus with the fixed codes
            // 0xA0, 0xA1 and 0xA2.
            case MSG_PREVENT_RMCARD:
                if (msg.obj != null) {
            		onStatus(0xA0, msg.obj.toString());
            	}
            	else {
            		Log.e(LOG_TAG, "PREVENT_RMCARD_MESSAGE didn't got enough params");
            	}
                break;
            case MSG_PRERMCARD_TIMEOUT:
                if (msg.obj != null) {
            		onStatus(0xA1, msg.obj.toString());
            	}
            	else {
            		Log.e(LOG_TAG, "PRERMCARD_TMOUT_MESSAGE didn't got enough params");
            	}
                break;
            case MSG_PRERMCARD_FINISH:
                if (msg.obj != null) {
            		onStatus(0xA2, msg.obj.toString());
            	}
            	else {
            		Log.e(LOG_TAG, "PRERMCARD_FIN_MESSAGE didn't got enough params");
            	}
                break;
            default:
            	Log.e(LOG_TAG, "不能处理的消息类型，请检查.");
                break;
            }
        }
        catch (Throwable t)
        {
            handleException(t);
        }
    }

    protected void sendOrDispatch(Message msg)
    {
        if (!isReady() && handler != null)
        {
            // A message is queued only if the reporting thread has not been interrupted; otherwise
            // it is dropped without ever being dispatched.
            if (!Thread.currentThread().isInterrupted()) // do not send messages if request has been cancelled
            {
                CardByteUtils.assertCondition(handler != null, "handler should not be null!");
                handler.sendMessage(msg);
            }
        }
        else
        {
            // In sync mode, or in pool mode where no handler exists, the hooks run on the current
            // thread.
            dispatchMessage(msg);
        }
    }

    protected void postRunnable(Runnable runnable)
    {
        if (runnable != null)
        {
            // Uses the same routing rule as sendOrDispatch, but without the interruption check.
            if (isReady() || handler == null)
            {
                runnable.run();
            }
            else
            {
                handler.post(runnable);
            }
        }
    }

    protected Message obtainMessage(int responseMessage, Object response)
    {
        // handler may be null in pool or sync mode; such messages go straight to dispatchMessage
        // and are never sent.
        return Message.obtain(handler, responseMessage, response);
    }

    protected Message obtainMessage(int responseMessage, int arg1, int arg2, Object obj)
    {
        return Message.obtain(handler, responseMessage, arg1, arg2, obj);
    }

	public abstract void onStatus(int statusCode, String string);

	public abstract void onSuccessResult(Object t);

	public abstract void onFailure(Object result);

    /**
     * Declared static so it carries no implicit outer reference; it forwards every queued message
     * back to its StringResultHandler's dispatchMessage on the looper thread.
     */
    private static class MessageDispatchHandler extends Handler
    {
        private final StringResultHandler handler;

        MessageDispatchHandler(StringResultHandler resultHandler, Looper looper)
        {
            super(looper);
            this.handler = resultHandler;
        }

        @Override
        public void handleMessage(Message msg)
        {
            handler.dispatchMessage(msg);
        }
    }
}
