/*
 * Text button for requesting an SMS code; after each tap it disables itself and counts down 60
 * seconds. A click restarts a java.util.Timer that fires every second. The timer task posts to a
 * CountdownHandler, which updates the label on the thread that created it and, at zero, stops the
 * timer and re-enables the view. The outside click listener is stored separately so the view's own
 * countdown click always runs first, and detaching from the window stops the countdown.
 */
package com.fentadex.commonbusiness.defense;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import res.AppResources;

public class SmsFetchView extends AppCompatTextView implements View.OnClickListener {
    /**
     * Listener supplied by callers. It runs after the countdown starts instead of replacing the
     * view's own click handling.
     */
    private View.OnClickListener clickListener;


    public SmsFetchView(Context context) {
        super(context);
        init();
    }

    public SmsFetchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmsFetchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Calls super so that the view stays its own listener, because the overridden
        // setOnClickListener only stores outside listeners.
        super.setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        clickListener = l;
    }

    /**
     * Each tap replaces the handler, task and timer, cancelling the old ones, so two countdowns
     * never run at once.
     */
    @Override
    public void onClick(View v) {
        setEnabled(false);
        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
        }
        // A new handler starts its own count, so a restart always begins again from 60.
        countdownHandler = new CountdownHandler(this);
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new SmsCountdownTask(this);
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // A delay of 0 makes the first tick come at once, showing 60 immediately; later ticks
        // follow every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    /**
     * Can be called more than once: each step checks for null, and cancelling an already cancelled
     * Timer or TimerTask has no further effect.
     */
    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
        }
    }

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Package-visible so that SmsCountdownTask can post to it. It is replaced on every click.
     */
    CountdownHandler countdownHandler;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCountdown();
    }

    /**
     * Holds the view weakly so that pending messages do not keep a detached view alive.
     */
    static class CountdownHandler extends Handler {
        private WeakReference<SmsFetchView> viewRef;
        private int remainingSeconds;

        CountdownHandler(SmsFetchView view) {
            viewRef = new WeakReference<>(view);
            // MAX_VALUE marks a count that has not started, so the first message clamps it to 60
            // instead of decrementing.
            remainingSeconds = Integer.MAX_VALUE;
        }

        @Override
        public void handleMessage(Message msg) {
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            // For example, the first tick sets 60 and the following ticks give 59, 58 and so on;
            // the tick that reaches 0 restores the original label.
            if (remainingSeconds > 60) {
                remainingSeconds = 60;
            } else {
                remainingSeconds--;
            }
            // Positive counts are inserted into the disabled-label string as the seconds left.
            if (remainingSeconds > 0) {
                viewRef.get().setText(
                        ContextUtil.get().getResources().getString(AppResources.Strings.button_dialog_sms_verify_get_code_unable,
                                remainingSeconds));
            } else {
                // At zero the timer is stopped first so that no further ticks arrive, and then the
                // button is enabled again.
                viewRef.get().stopCountdown();
                viewRef.get().setEnabled(true);
                viewRef.get().setText(AppResources.Strings.button_dialog_sms_verify_get_code);
            }
        }
    }
}
