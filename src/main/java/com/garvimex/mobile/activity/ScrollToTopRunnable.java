/*
 * Runnable that moves CityActivity's list back to its first row through setSelection(0).
 */
package com.garvimex.mobile.activity;

class ScrollToTopRunnable implements Runnable {
    final CityActivity activity;

    ScrollToTopRunnable(CityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setSelection(0);
        //重新让列表滚动到顶部
    }
}
