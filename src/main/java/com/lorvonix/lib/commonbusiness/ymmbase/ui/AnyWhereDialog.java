/*
 * Shows a one-button dialog by adding an inflated view directly to the WindowManager as a system
 * alert window with a dimmed background, so it needs no Activity. A static queue shared by all
 * instances holds the added views. show removes the oldest queued view before adding its own, so
 * this class keeps one dialog on screen. dismiss removes the oldest queued view, whichever
 * instance calls it.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.R;

import java.util.LinkedList;
import java.util.Queue;

public class AnyWhereDialog {

    private Context mContext;

    private WindowManager wm;

    private WindowManager.LayoutParams lp;

    private String positiveButtonText;

    View.OnClickListener positiveListener;

    private String mTitle;

    private String mMessage;

    private static Queue<View> sViewQueue = new LinkedList<>();

    public AnyWhereDialog(Context context) {
        mContext = context;
        // 获取WindowManager
        wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.format = PixelFormat.RGBA_8888;
        lp.dimAmount = 0.5f;
        // Adding a TYPE_SYSTEM_ALERT window requires the overlay permission; without it, addView
        // fails.
        lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // dimAmount takes effect only with FLAG_DIM_BEHIND, which is OR-ed in so existing flags
        // are kept.
        lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    }


    public void show() {
        View needRemove = sViewQueue.poll();
        if (needRemove != null) {
            wm.removeView(needRemove);
        }
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_anywhere_dialog, null);
        sViewQueue.add(contentView);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(mTitle);
        TextView tvMessage = (TextView) contentView.findViewById(R.id.tv_dialog_message);
        tvMessage.setText(mMessage);
        TextView tvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        tvConfirm.setText(positiveButtonText);
        // The confirm button does not close the window. The listener must call dismiss to remove
        // it.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
        // Title, message and button text are read when show runs, so the setters must be called
        // before show.
        wm.addView(contentView, lp);
    }

    public void dismiss() {
        View lastView = sViewQueue.poll();
        if (lastView != null) {
            wm.removeView(lastView);
        }
    }

    public void setPositiveButton(String positiveButtonText, View.OnClickListener positiveListener) {
        this.positiveButtonText = positiveButtonText;
        this.positiveListener = positiveListener;
    }


    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }
}
