/*
 * Hosts a JavaScript-enabled WebView that shows a rule page, created in code and added below the
 * inflated layout's own views. loadRule loads a URL and, on two device models listed in
 * DeviceUtils, swallows all touches on the page. release removes and destroys the WebView and
 * raises the loaded flag, after which loadRule does nothing.
 */
package com.fentadex.logistics.cargo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DeviceUtils;

public class H5RuleBlock extends FrameLayout {

    private boolean loaded = false;
    private WebView webView;

    public H5RuleBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.block_h5_rule, this);

        // Built with the application context rather than the view's own context; links are routed
        // through RuleWebViewClient.
        webView = new WebView(context.getApplicationContext());
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new RuleWebViewClient(this));
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Index 0 puts the WebView first among the children, so views from the inflated layout
        // draw above it.
        addView(webView, 0);
        webView.getSettings().setJavaScriptEnabled(true); //设置WebView属性，能够执行Javascript脚本
    }

    public void loadRule(String href) {
        // loaded is set only by release, so this guard keeps loadRule from touching a destroyed
        // WebView.
        if (!loaded) {
            webView.loadUrl(href);
            // On these two models every touch on the page is consumed.
            if (DeviceUtils.MODEL_HM_1S.equals(DeviceUtils.getDeviceModel())
                    || DeviceUtils.MODEL_LENOVO_A355E.equals(DeviceUtils.getDeviceModel())) {
                webView.setOnTouchListener(new ConsumeTouchListener(this));
            }
        }
    }

    public void release() {
        // The flag is raised before destroying, so any later loadRule call is ignored even though
        // the field still points to the destroyed view.
        loaded = true;
        if (webView != null) {
            removeView(webView);
            webView.setWebViewClient(null);
            webView.destroy();
        }
    }

}
