/*
 * Builds a LoadingFrameLayout from attributes that carry its error text, then walks it from
 * loading to error and back. Child 0 is the LoadingView and child 1 the error TextView, so the
 * test reads both by index. A tap on the error view must call the RequestSource exactly once and
 * return the frame to loading.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.app.Application;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.common.R;
import com.fentadex.ymm.widget.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import app.ui.callback.RequestSource;

import static org.junit.Assert.assertEquals;

/** The loading frame shows loading, then the error text; a tap on the error asks its source again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingFrameLayoutTest {

    @Test
    public void tapOnErrorReloadsFromItsSource() {
        // The error text comes from the lfl_error_msg attribute, and showErrorView shows it
        // unchanged.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.lfl_error_msg, "网络不给力").build();
        LoadingFrameLayout frame = new LoadingFrameLayout(RuntimeEnvironment.getApplication(), attrs);
        LoadingView loading = (LoadingView) frame.getChildAt(0);
        TextView message = (TextView) frame.getChildAt(1);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, message.getVisibility());

        // Hides the loading view first, then shows the error text in its place.
        frame.hideProgress();
        frame.showErrorView();
        assertEquals("网络不给力", message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());

        final AtomicInteger requests = new AtomicInteger();
        // The source is set only after the error is showing; the tap uses whatever source is set
        // when it happens.
        frame.setRequestSource(new RequestSource() {
            @Override
            public void request() {
                requests.incrementAndGet();
            }
        });
        message.performClick();
        assertEquals(1, requests.get());
        // The tap hides the error again and brings back the loading view while the request runs.
        assertEquals(View.GONE, message.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
    }
}
