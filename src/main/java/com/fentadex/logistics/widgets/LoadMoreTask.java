/*
 * Background job for the next page. It asks the fragment's requestData for LOAD_MORE, using the
 * adapter's current first and last items as paging anchors. It then posts a stop-load-more
 * message, followed by one result message that FragmentHandler turns into an append, an
 * end-of-data state or an error. It runs on the fragment's executor, never on the main thread.
 */
package com.fentadex.logistics.widgets;

import android.os.Message;

import java.util.List;

class LoadMoreTask implements Runnable {
    final PtrPagerFragment fragment;

    LoadMoreTask(PtrPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Blocking call. getFirstItem and getLastItem are null when the adapter is empty.
        PtrPagerFragment.PageResult result = fragment.requestData(PtrPagerFragment.LoadMode.LOAD_MORE, fragment.getFirstItem(), fragment.getLastItem());
        // 停止加载更多
        fragment.handler.sendEmptyMessage(PtrPagerFragment.MSG_STOP_LOAD_MORE);
        Message msg = Message.obtain();
        // 1 表示请求成功
        if (result != null && result.getResult() == 1) {
            List items = result.getItems();
            // Copied before the item check, so a null item list keeps the server's hasMore value.
            msg.arg1 = result.getHasMore();
            if (items != null && items.size() > 0) {
                msg.what = PtrPagerFragment.MSG_LOAD_MORE_DATA;
                msg.obj = items;
            } else {
                // Example: success with an empty list forces arg1 to 0 even if getHasMore returned
                // 1, so pull-to-load turns off.
                if (items != null && items.size() == 0) {
                    //请求成功，但是没有更多的数据
                    msg.arg1 = 0;
                }
                msg.what = PtrPagerFragment.MSG_LOAD_MORE_END;
                msg.obj = null;
            }
        } else {
            // A null result or any result code other than 1 counts as a failure.
            msg.what = PtrPagerFragment.MSG_REQUEST_ERROR;
            // -1 tells the handler not to change pull-to-load.
            msg.arg1 = -1;
            msg.arg2 = PtrPagerFragment.LoadMode.LOAD_MORE;
            msg.obj = result;
        }
        // Sent after the stop message, so the handler applies the result last.
        fragment.handler.sendMessage(msg);
    }
}
