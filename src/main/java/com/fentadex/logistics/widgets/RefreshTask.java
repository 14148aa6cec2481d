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
        PtrPagerFragment.PageResult result = fragment.requestData(PtrPagerFragment.LoadMode.REFRESH, fragment.getFirstItem(), fragment.getLastItem());
        // 停止刷新
        fragment.handler.sendEmptyMessage(6);
        Message msg = Message.obtain();
        // 1 表示请求成功
        if (result != null && result.getResult() == 1) {
            List items = result.getItems();
            msg.arg1 = result.getHasMore();
            if (items != null && items.size() > 0) {
                msg.what = 1;
                msg.obj = items;
            } else {
                msg.what = 3;
                msg.obj = null;
            }
        } else {
            msg.what = 5;
            // -1 so that a failure leaves the load-more state as it was.
            msg.arg1 = -1;
            msg.arg2 = PtrPagerFragment.LoadMode.REFRESH;
            msg.obj = result;
        }
        // 停止加载更多
        fragment.handler.sendEmptyMessage(7);
        fragment.handler.sendMessage(msg);
    }
}
