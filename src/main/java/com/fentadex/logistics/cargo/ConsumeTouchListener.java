/*
 * Returns true for every touch event, so the view it is set on handles no touches itself.
 */
package com.fentadex.logistics.cargo;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final H5RuleBlock block;

    ConsumeTouchListener(H5RuleBlock block) {
        this.block = block;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // 消费掉全部触摸事件
        return true;
    }
}
