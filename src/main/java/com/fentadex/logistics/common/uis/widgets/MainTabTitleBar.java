/*
 * Title bar for the main tabs, built from an inflated layout that has a title, a subtitle, and for
 * each side both an image button and a text button. The chainable setters implement TitleBar.
 * setBtn picks which view stands for the left or right side, and showBtn toggles the view last
 * picked for that side. Clicks on image buttons pass through onClick, which calls the stored
 * listener and then the monitor. Text buttons get the listener set on them directly.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.common.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;

public class MainTabTitleBar extends LinearLayout implements View.OnClickListener,TitleBar {

    public MainTabTitleBar(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The layout is inflated into this view itself. Only the left image view becomes
        // leftButton, so rightButton stays null and showBtn does nothing for the right side until
        // setBtn has run for it.
        inflate(getContext(), R.layout.layout_main_tab_title_bar, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        subTitleView = (TextView) findViewById(R.id.tv_sub_title);
        leftButton = findViewById(R.id.btn_title_left_img);
    }

    public MainTabTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private TextView titleView;
    private TextView subTitleView;
    /**
     * Each holds the view most recently chosen by setBtn for its side, either the image view or
     * the text view.
     */
    private View leftButton, rightButton;
    private TitleBar.TitleBarMonitor monitor;
    private OnClickListener leftClickListener, rightClickListener;

    @Override
    public TitleBar setTitle(String title) {
        // A null or empty title is ignored and the previous text stays.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        return this;
    }


    @Override
    public TitleBar setSubTitle(String subTitle) {
        if (!TextUtils.isEmpty(subTitle)) {
            // The subtitle view is made visible once non-empty text arrives; nothing in this class
            // hides it again.
            if (subTitleView.getVisibility() != VISIBLE) {
                subTitleView.setVisibility(VISIBLE);
            }
            subTitleView.setText(subTitle);
        }
        return this;
    }

    @Override
    public TitleBar setBtn(Position pos, String btnName, OnClickListener listener) {
        // The current button for this side is hidden first. If btnName is empty, no view replaces
        // it, and the later showBtn(pos, true) shows that same previous button again.
        showBtn(pos, false);
        if (!TextUtils.isEmpty(btnName)) {
            TextView textView;
            if (pos == Position.LEFT) {
                textView = (TextView) findViewById(R.id.btn_title_left_text);
                leftButton = textView;
                leftClickListener = listener;
            } else {
                textView = (TextView) findViewById(R.id.btn_title_right_text);
                rightButton = textView;
                rightClickListener = listener;
            }
            textView.setText(btnName);
            if (null != listener) {
                // Text buttons get the listener directly, so onClick and the monitor are skipped
                // for them.
                textView.setOnClickListener(listener);
            }
        }
        showBtn(pos, true);
        return this;
    }


    /**
     * The stored listener is passed back in, so changing the text keeps the click behavior, but
     * that side's button becomes the text view.
     */
    public TitleBar setBtnText(Position pos, String text) {
        if (pos == Position.LEFT) {
            setBtn(Position.LEFT, text, leftClickListener);
        } else {
            setBtn(Position.RIGHT, text, rightClickListener);
        }
        return this;
    }

    @Override
    public TitleBar setBtn(Position pos, int btnRes, OnClickListener listener) {
        showBtn(pos, false);
        // A resource id of zero or less keeps the current button for this side unchanged.
        if (btnRes > 0) {
            ImageView imageView;
            if (pos == Position.LEFT) {
                imageView = (ImageView) findViewById(R.id.btn_title_left_img);
                leftButton = imageView;
                leftClickListener = listener;
            } else {
                imageView = (ImageView) findViewById(R.id.btn_title_right_img);
                rightButton = imageView;
                rightClickListener = listener;
            }
            // Image buttons are routed through onClick, so the stored listener and then the
            // monitor both run.
            imageView.setOnClickListener(this);
            imageView.setImageResource(btnRes);
        }
        showBtn(pos, true);
        return this;
    }

    @Override
    public TitleBar showBtn(Position pos, boolean shown) {
        if (pos == Position.LEFT) {
            if (null != leftButton) {
                // Button instances are set to INVISIBLE and keep their space, while other views
                // are set to GONE.
                if (leftButton instanceof Button)
                    leftButton.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
                else
                    leftButton.setVisibility(shown ? View.VISIBLE : View.GONE);
            }
        } else {
            if (null != rightButton) {
                if (rightButton instanceof Button)
                    rightButton.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
                else
                    rightButton.setVisibility(shown ? View.VISIBLE : View.GONE);
            }
        }
        return this;
    }


    @Override
    public TitleBar setTitleBarMonitor(TitleBar.TitleBarMonitor monitor) {
        this.monitor = monitor;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The view is matched by id; the listener is called before the monitor.
        if (v.getId() == R.id.btn_title_left_img || v.getId() == R.id.btn_title_left_text) {
            if (null != leftClickListener) {
                leftClickListener.onClick(v);
            }
            if (null != monitor) {
                monitor.onLeftClick();
            }
        } else if (v.getId() == R.id.btn_title_right_img || v.getId() == R.id.btn_title_right_text) {
            if (null != rightClickListener) {
                rightClickListener.onClick(v);
            }
            if (null != monitor) {
                monitor.onRightClick();
            }
        }

    }

}
