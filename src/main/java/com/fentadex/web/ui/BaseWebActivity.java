/*
 * Base screen for web pages under a native title bar. onCreate inflates the layout, reads the
 * title and url from the intent, wires all four title bar buttons to the abstract
 * onLeftButtonClick and onRightButtonClick, and registers a FrameworkRequestHandler and a
 * UiJsRequestHandler with RHMFactory. That UiJsRequestHandler is bound to webActions, a
 * TitleBarWebActions that writes back into this activity's titleBar, leftAction and rightAction
 * fields, so page script can change the bar. Subclasses supply page loading and the button
 * behaviour.
 */
package com.fentadex.web.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.fentadex.logistics.common.base.CommActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.lorvonix.lib.commonbusiness.web.jsbridge.JsBridgeFactory;
import com.lorvonix.lib.util.logger.LogUtils;
import com.lorvonix.lib.web.framework.JsBridgeApi;
import com.lorvonix.lib.web.framework.impl.JsBridgeEngineClient;
import com.lorvonix.lib.web.framework.impl.RHMFactory;
import com.lorvonix.lib.web.framework.impl.handlers.FrameworkRequestHandler;

import res.R;

public abstract class BaseWebActivity extends CommActivity implements WebViewManager.OnTitleListener {

    public static final String TITLE_BAR_COLOR_KEY = "titlebar_color";
    public static final String TITLE_BAR_BACK_ICON_KEY = "titlebar_back_icon";
    public static final String TITLE_BAR_TEXT_COLOR_KEY = "titlebar_text_color";

    protected String title;
    protected String leftAction;
    protected String rightAction;
    protected String url;
    protected XwTitlebar titleBar;

    /**
     * Built during field initialization, so it exists before onCreate registers it; this activity
     * is passed both as the title bar owner and as the Activity whose window and finish() are
     * used.
     */
    protected UiJsRequestHandler.UiActionCallback webActions = new TitleBarWebActions(this, this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_web_activity);

        // Extras are read first because initTitleBar puts title on the bar.
        readIntentExtras(savedInstanceState);
        initTitleBar(savedInstanceState);

        // Handlers go to the object returned by RHMFactory.get(), and each onCreate adds new
        // handler instances.
        RHMFactory.get().addRequestHandler(new FrameworkRequestHandler());
        RHMFactory.get().addRequestHandler(UiJsRequestHandler.create(webActions));
    }


    private void initTitleBar(Bundle savedInstanceState) {
        titleBar = (XwTitlebar) findViewById(R.id.xwtitle);
        titleBar.setTitle(title);
        titleBar.setLeftBack(this);
        // The left icon is made visible here, and TitleBarWebActions hides it again once a page
        // sets non-empty left text.
        findViewById(R.id.iv_left).setVisibility(View.VISIBLE);
        // The icon and the text on each side lead to the same abstract method, so both trigger one
        // subclass action.
        findViewById(R.id.iv_left).setOnClickListener(new LeftBackClickListener(this));
        findViewById(R.id.tv_left).setOnClickListener(new LeftTextClickListener(this));
        findViewById(R.id.iv_right).setOnClickListener(new RightIconClickListener(this));
        findViewById(R.id.tv_right).setOnClickListener(new RightTextClickListener(this));
    }


    private void readIntentExtras(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");

        // Falls back to the intent data; for example, a data uri whose query is url=abc gives
        // "abc".
        if(TextUtils.isEmpty(url)){
            url = finishWithCancel();
        }

        // If neither source gave a url, whether null or empty, the activity is finished; onCreate
        // still goes on to set up the title bar.
        if (TextUtils.isEmpty(url)) {
            LogUtils.e("url==" + url);
            finish();
        }
    }

    // Reads the "url" query parameter of the intent's data uri, or "" if there is none.
    private String finishWithCancel() {
        if (getIntent() == null
                || getIntent().getData() == null) {
            return "";
        }

        // getQueryParameter returns null when the parameter is absent, and readIntentExtras treats
        // null and empty alike.
        return getIntent().getData().getQueryParameter("url");
    }

    protected void setTitleBarColor(String color) {
        // Only values that start with # reach Color.parseColor, for example "#FF8800"; a name such
        // as "red" or an empty string leaves the bar unchanged.
        if (!TextUtils.isEmpty(color)&&color.startsWith("#")) {
            titleBar.setBackgroundColor(Color.parseColor(color));
        }
    }

    protected void setTitleBarBackgroundRes(int resId) {
        // resId must name a color resource; ContextCompat resolves it to an ARGB int.
        titleBar.setBackgroundColor(ContextCompat.getColor(this, resId));
    }

    protected void setLeftIconRes(int resId) {
        titleBar.setLeftImage(resId);
    }

    protected void setTitleTextColorRes(int resId) {
        titleBar.setTitleTextColor(ContextCompat.getColor(this, resId));
    }

    /**
     * The default bridge factory uses a plain JsBridgeEngineClient; subclasses may override this
     * to use another client.
     */
    protected JsBridgeApi.Factory createJsBridgeFactory() {
        return JsBridgeFactory
                .create(this, new JsBridgeEngineClient());
    }

    @Override
    public void onTitle(String title) {
        // Called through WebViewManager.OnTitleListener, and it replaces any title set earlier
        // from the intent or from script.
        titleBar.setTitle(title);
    }

    /**
     * Run by TitleBarWebActions.reload when page script asks for a reload.
     */
    protected abstract void loadInitialUrl();

    /**
     * Target of the left icon, the left text and any left button that script sets.
     */
    protected abstract void onLeftButtonClick();

    protected abstract void onRightButtonClick();

}
