/*
 * Holds the footer row of AutoMoreAdapter and shows one of four states: hidden finished, loading,
 * failed with a clickable hint, or no-more text. Each show method changes state only when the new
 * state differs from the current one. The is-state queries let the adapter decide whether a scroll
 * or a status report should act.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.newlist;

import android.support.annotation.IntRange;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.R;

public class AutoMoreFooterHolder extends RecyclerView.ViewHolder {

    private TextView txtNoMoreData;
    private View loadingView;
    private TextView hintView;
    /**
     * -10 matches none of the state constants. The constructor's loadFinish call therefore sees a
     * non-finished state and actually applies the finished visibilities.
     */
    private int state = -2 * 5;

    private static final int STATE_NO_MORE = 0;
    private static final int STATE_LOAD = 1;
    private static final int STATE_FAIL = 2;
    private static final int STATE_FINISH = -1;

    public AutoMoreFooterHolder(View itemView) {
        super(itemView);
        loadingView = itemView.findViewById(R.id.more_loading);
        hintView = (TextView) itemView.findViewById(R.id.more_hint);
        txtNoMoreData = (TextView) itemView.findViewById(R.id.no_more_hint);

        loadFinish();
    }

    public AutoMoreFooterHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_auto_more, parent, false));
    }

    public void setOnTxtLoadMoreClickListener(View.OnClickListener l) {
        // Only the hint view is clickable, and it is visible only in the failed state, so this
        // listener works as the retry action.
        hintView.setOnClickListener(l);
    }

    /**
     * Each state leaves at most one of the three views visible, and the finished state hides all
     * of them. A value outside the annotated range matches no case but is still stored.
     */
    private void setState(@IntRange(from = STATE_FINISH, to = STATE_FAIL) int state) {
        this.state = state;
        switch (state) {
            case STATE_NO_MORE:
                loadingView.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                txtNoMoreData.setVisibility(View.VISIBLE);
                break;
            case STATE_LOAD:
                loadingView.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.GONE);
                txtNoMoreData.setVisibility(View.GONE);
                break;
            case STATE_FAIL:
                loadingView.setVisibility(View.GONE);
                hintView.setVisibility(View.VISIBLE);
                txtNoMoreData.setVisibility(View.GONE);
                break;
            case STATE_FINISH:
                loadingView.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                txtNoMoreData.setVisibility(View.GONE);
                break;
        }
    }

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
