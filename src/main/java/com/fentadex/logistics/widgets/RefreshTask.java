/*
 * Background job that reloads the list from scratch. Before it requests, it removes a queued
 * load-more task, so a page anchored on items about to be replaced does not run afterwards. It
 * calls requestData for REFRESH, then posts stop-refresh, a result message, and stop-load-more
 * before the result. FragmentHandler turns these into a replace, an empty view or an error.
 */
package com.fentadex.logistics.widgets;

import android.os.Message;

import java.util.List;

class RefreshTask implements Runnable {
    final PtrPagerFragment fragment;

    RefreshTask(PtrPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // 获取最新的结果,更新整个列表
        fragment.executor.getQueue().remove(fragment.loadMoreTask);
        // Blocking call on the executor thread, with the current first and last items as anchors.
        PtrPagerFragment.PageResult result = fragment.requestData(PtrPagerFragment.LoadMode.REFRESH, fragment.getFirstItem(), fragment.getLastItem());
        // 停止刷新
        fragment.handler.sendEmptyMessage(PtrPagerFragment.MSG_STOP_REFRESH);
        // Stop-refresh goes out before the result is built, so the spinner stops even if the
        // refresh then fails.
        Message msg = Message.obtain();
        // 1 表示请求成功
        if (result != null && result.getResult() == 1) {
            List items = result.getItems();
            // Copied before the item check, so an empty refresh still sets pull-to-load from the
            // server's value.
            msg.arg1 = result.getHasMore();
            if (items != null && items.size() > 0) {
                msg.what = PtrPagerFragment.MSG_REFRESH_DATA;
                msg.obj = items;
            } else {
                // A null or empty item list both lead to clearing the adapter and showing the
                // empty view.
                msg.what = PtrPagerFragment.MSG_REFRESH_EMPTY;
                msg.obj = null;
            }
        } else {
            // A null result or any result code other than 1 counts as a failure, and it carries
            // the REFRESH mode for showError.
            msg.what = PtrPagerFragment.MSG_REQUEST_ERROR;
            msg.arg1 = -1;
            msg.arg2 = PtrPagerFragment.LoadMode.REFRESH;
            msg.obj = result;
        }
        // 停止加载更多
        fragment.handler.sendEmptyMessage(PtrPagerFragment.MSG_STOP_LOAD_MORE);
        // Sent last, so its arg1 sets the final pull-to-load state after the stop messages have
        // turned it off.
        fragment.handler.sendMessage(msg);
    }
}
