/*
 * Holds the footer row's three views and sets their visibility from a single state. The states are
 * finished (all hidden), loading (progress view shown), failed (clickable hint shown) and no more
 * data (message shown). Each show method applies its state only when that state differs from the
 * current one. The is-state queries let the decorator decide whether to start a load or how to
 * report one. A new holder starts in the finished state.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.list;

import android.support.annotation.IntRange;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.R;

public class AutoMoreFooterHolder extends RecyclerView.ViewHolder {

    private View loadingView;

    private TextView hintView;

    private TextView txtNoMoreData;

    private static final int STATE_NO_MORE = 0;
    private static final int STATE_LOAD = 1;
    private static final int STATE_FAIL = 2;
    private static final int STATE_FINISH = -1;
    /**
     * -10 matches no state, so the constructor's loadFinish call passes its check and applies the
     * finished visibility.
     */
    private int state = -10;

    public AutoMoreFooterHolder(View itemView) {
        super(itemView);
        loadingView = itemView.findViewById(R.id.more_loading);
        hintView = (TextView) itemView.findViewById(R.id.more_hint);
        txtNoMoreData = (TextView) itemView.findViewById(R.id.no_more_hint);
        loadFinish(); //初始状态
    }

    /**
     * Inflated with attachToRoot false so RecyclerView adds the view itself, while the parent
     * still supplies the layout params.
     */
    public AutoMoreFooterHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.footer_auto_more, parent, false));
    }

    /**
     * The hint view is visible only in the failed state, so this listener acts as a retry.
     */
    public void setOnTxtLoadMoreClickListener(View.OnClickListener l) {
        hintView.setOnClickListener(l);
    }

    /**
     * A value outside the four states is stored but leaves the visibility unchanged.
     */
    private void setState(@IntRange(from = -1, to = 2) int state) {
        this.state = state;
        switch (state) {
            case STATE_NO_MORE: {
                loadingView.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                txtNoMoreData.setVisibility(View.VISIBLE);
                break;
            }
            case STATE_LOAD: {
                loadingView.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.GONE);
                txtNoMoreData.setVisibility(View.GONE);
                break;
            }
            case STATE_FAIL: {
                loadingView.setVisibility(View.GONE);
                hintView.setVisibility(View.VISIBLE);
                txtNoMoreData.setVisibility(View.GONE);
                break;
            }
            case STATE_FINISH: {
                loadingView.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                txtNoMoreData.setVisibility(View.GONE);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Checking the current state first skips redundant visibility updates, as in the other show
     * methods.
     */
    public void loadFinish() {
        if (!isStateFinish()) {
            setState(STATE_FINISH);
        }
    }

    public void showNoMore() {
        if (!isStateNoMore()) {
            setState(STATE_NO_MORE);
        }
    }

    public void showLoading() {
        if (!isStateLoading()) {
            setState(STATE_LOAD);
        }
    }

    public void showFailed() {
        if (!isStateFailed()) {
            setState(STATE_FAIL);
        }
    }

    public boolean isStateNoMore() {
        return state == STATE_NO_MORE;
    }

    public boolean isStateLoading() {
        return state == STATE_LOAD;
    }

    public boolean isStateFailed() {
        return state == STATE_FAIL;
    }

    public boolean isStateFinish() {
        return state == STATE_FINISH;
    }


}
