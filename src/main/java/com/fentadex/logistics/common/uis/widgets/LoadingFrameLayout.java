/*
 * Frame that stacks a full-size LoadingView and a full-size error TextView and switches between
 * them through the VisibilityListener calls. Both children, the background color, the initial
 * loading state and the error text are built once, from XML attributes, during construction. The
 * progress calls always hide the error view first, and the error calls only reveal the text view,
 * which sits above the loading view because it was added last.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentadex.logistics.common.R;
import com.fentadex.ymm.widget.LoadingView;
import app.ui.callback.RequestSource;
import app.ui.callback.VisibilityListener;
import iv.LoadingViewUtil;

/**
 * Frame with a full-size loading view and a full-size error text view stacked on it.
 */
public class LoadingFrameLayout extends FrameLayout implements VisibilityListener {

    private LoadingView loadingView;
    private TextView messageView;
    private String errorMessage;

    // 是否显示启动就显示loading view
    private boolean initialLoading = true;

    // 未加载前的背景颜色
    private int bgColor = Color.WHITE;

    /**
     * Package-private so other classes in this package can read it; it is set only through
     * setRequestSource.
     */
    RequestSource requestSource;

    public LoadingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    /**
     * Runs from the constructor, so an override in a subclass runs before that subclass's own
     * fields are initialized. The order matters: the loading view is added first and the error
     * view second, so the error view is drawn on top of it.
     */
    protected void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray attributeArray = getResources().obtainAttributes(attrs,
                R.styleable.LoadingFrameLayout);

        initialLoading = attributeArray.getBoolean(R.styleable
                .LoadingFrameLayout_lfl_initial_loading, true);

        bgColor = attributeArray.getColor(R.styleable.LoadingFrameLayout_lfl_loading_bg_color,
                Color.WHITE);

        errorMessage = attributeArray.getString(R.styleable.LoadingFrameLayout_lfl_error_msg);
        // Used when the attribute is missing or empty, so the error view always has text to show.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = "加载失败";
        }
        // The TypedArray is given back to the system here, so all attributes must be read before
        // this line.
        attributeArray.recycle();


        loadingView = new LoadingView(context);

        loadingView.setBackgroundColor(bgColor);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        loadingView.setLayoutParams(params);
        addView(loadingView);

        // init error message view
        messageView = new TextView(context);
        messageView.setBackgroundColor(bgColor);
        // The error view starts GONE, so at first only the loading view's state is shown.
        messageView.setVisibility(GONE);
        messageView.setText(errorMessage);

        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        messageView.setLayoutParams(params);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(ContextCompat.getColor(context, R.color
                .textColorThirdary));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // Clicks on the error text go to LoadingFrameClickListener, which is given this frame.
        messageView.setOnClickListener(new LoadingFrameClickListener(this));


        addView(messageView);

        // 根据是否自动loading设置loading的显示效果
        if (initialLoading) {
            loadingView.show();
        } else {
            loadingView.hide();
        }
    }

    /**
     * Only the field changes; the backgrounds of both children were already set during
     * construction and are not updated here.
     */
    public void setBgColor(int color) {
        bgColor = color;
    }

    /**
     * Only the field changes; the initial show or hide already ran in the constructor.
     */
    public void setInitialLoading(boolean initialLoading) {
        this.initialLoading = initialLoading;
    }

    @Override
    public void showProgress() {
        // The error view is hidden before the loading view is shown, so after this call the two
        // are never visible together.
        hideErrorView();
        LoadingViewUtil.prepareShow(loadingView);
        loadingView.show();
    }

    @Override
    public void hideProgress() {
        hideErrorView();
        LoadingViewUtil.prepareHide(loadingView);
        loadingView.hide();
    }

    @Override
    public void showProgress(boolean flag) {
        showProgress();
    }

    /**
     * The loading view is not changed here; because the error view lies above it, the message
     * covers whatever the loading view is showing.
     */
    public void showError(CharSequence msg) {
        messageView.setText(msg);
        messageView.setVisibility(VISIBLE);
    }

    public void showErrorView() {
        messageView.setVisibility(VISIBLE);
    }

    public void hideErrorView() {
        messageView.setVisibility(GONE);
    }

    public void setRequestSource(RequestSource requestSource) {
        this.requestSource = requestSource;
    }
}
