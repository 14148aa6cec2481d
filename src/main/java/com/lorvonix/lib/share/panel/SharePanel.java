/*
 * A dialog that slides up from the bottom of the screen, with an optional title, an optional
 * content area and up to two text buttons. Builder collects the texts, listeners, cancel flag and
 * content, and create() hands it to the constructor. The constructor sets up the window, sets the
 * fixed content layout and then calls init, which binds the views and applies the builder's
 * values. Both buttons share one click listener. It reports which button was pressed to the
 * matching DialogInterface listener and then dismisses the panel, so the panel closes even when no
 * listener was given.
 */
package com.lorvonix.lib.share.panel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvonix.lib.share.R;

public class SharePanel extends Dialog {

    /**
     * The layout must contain title, btn_negative, btn_positive, btn_divider, btn_container and
     * view_container, because init casts and uses each of them without a null check.
     */
    private static final int LAYOUT_ID = R.layout.dialog_share_panel;

    private View btnDivider;
    private TextView posBtn;
    private TextView negBtn;
    private TextView title;
    private View btnContainer;
    private FrameLayout viewContainer;

    /**
     * Copied from the builder in init. Either may be null, and then the button only dismisses.
     */
    DialogInterface.OnClickListener posClickL;
    DialogInterface.OnClickListener negClickL;
    /**
     * The custom content placed in viewContainer. It is null when the builder set neither a view
     * nor a layout id.
     */
    private View view;

    /**
     * The listener runs before dismiss, so it sees the panel still showing. A click from any view
     * with another id is ignored.
     */
    private View.OnClickListener clickL = new View.OnClickListener() {

        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_negative) {
                if (negClickL != null) {
                    negClickL.onClick(SharePanel.this, DialogInterface.BUTTON_NEGATIVE);
                }
                // Dismissing here fires the dismiss listener, not the cancel listener, which only
                // runs on back key or outside touch.
                dismiss();
            } else if (id == R.id.btn_positive) {
                if (posClickL != null) {
                    posClickL.onClick(SharePanel.this, DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
            }
        }
    };

    protected SharePanel(Builder builder) {
        super(builder.context);
        // requestFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        // Clearing the decor's background and padding lets the panel's own layout reach the screen
        // edges.
        getWindow().getDecorView().setBackgroundResource(0);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setWindowAnimations(R.style.BottomUp_Animation_Dialog);

        // Inflating with a null root drops the XML root's layout params, so the window supplies
        // them in setContentView.
        View v = builder.inflater.inflate(LAYOUT_ID, null);
        setContentView(v);

        // init must follow setContentView, because findViewById only searches views that are
        // already attached.
        init(builder);

        if (v.getLayoutParams() != null) {
            // Forces the width to the full display width in pixels, for example 1080 on a
            // 1080-pixel-wide screen.
            v.getLayoutParams().width = this.getContext().getResources().getDisplayMetrics().widthPixels;
        }
    }

    /**
     * Fills the fixed layout from the builder. Anything a subclass changes here runs before the
     * constructor applies the full-width setting.
     */
    protected void init(Builder builder) {
        title = (TextView) findViewById(R.id.title);
        negBtn = (TextView) findViewById(R.id.btn_negative);
        posBtn = (TextView) findViewById(R.id.btn_positive);
        btnDivider = findViewById(R.id.btn_divider);
        btnContainer = findViewById(R.id.btn_container);
        viewContainer = (FrameLayout) findViewById(R.id.view_container);

        negBtn.setOnClickListener(clickL);
        posBtn.setOnClickListener(clickL);

        posClickL = builder.posClickL;
        negClickL = builder.negClickL;
        // One flag controls both the back key and touches outside the panel.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);
        setOnCancelListener(builder.cancelL);
        setOnDismissListener(builder.dismissL);

        title.setText(builder.title);
        negBtn.setText(builder.negText);
        posBtn.setText(builder.posText);
        // Only a null text hides a button. An empty string still shows an empty, clickable button.
        negBtn.setVisibility(builder.negText == null ? View.GONE : View.VISIBLE);
        posBtn.setVisibility(builder.posText == null ? View.GONE : View.VISIBLE);

        // The button row and its divider are hidden only when both texts are null. With one button
        // left, the divider stays.
        if (builder.posText == null && builder.negText == null) {
            btnContainer.setVisibility(View.GONE);
            btnDivider.setVisibility(View.GONE);
        }
        if (builder.title == null) {
            title.setVisibility(View.GONE);
        }

        // The two setView overloads clear each other, so at most one source is set. The layout is
        // inflated against viewContainer with attachToRoot false, so it gets FrameLayout params
        // but is added only at the addView below.
        if (builder.layoutId != 0) {
            view = builder.inflater.inflate(builder.layoutId, viewContainer, false);
        } else {
            view = builder.view;
        }
        if (view != null) {
            // A view that has no params fills the whole container.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            // addView throws IllegalStateException if the view already has a parent, so a view
            // passed to setView fits in only one live panel.
            viewContainer.addView(view);
        }
    }

    /**
     * Defaults are no title, no buttons, no content and cancelable true. Each create() call builds
     * a new panel from the current values.
     */
    public static class Builder {
        private OnClickListener posClickL = null;
        private OnClickListener negClickL = null;

        private CharSequence posText = null;
        private CharSequence negText = null;
        private OnCancelListener cancelL = null;
        private OnDismissListener dismissL = null;
        private boolean cancelable = true;
        private CharSequence title = null;

        private View view = null;
        private int layoutId = 0;

        private Context context;
        private LayoutInflater inflater;

        public Builder(Context context) {
            this.context = context;
            // The inflater comes from the given context, so layouts inflated through it use that
            // context's theme.
            this.inflater = LayoutInflater.from(context);
        }

        /**
         *
         * @param textId
         *            文字的id
         * @param listener
         *            点击的事件
         * @return Builder
         */
        public Builder setPositiveButton(int textId, OnClickListener listener) {
            // context.getText throws Resources.NotFoundException for an unknown id.
            return setPositiveButton(context.getText(textId), listener);
        }

        /**
         *
         * @param text
         *            文字
         * @param listener
         *            点击的事件
         * @return Builder
         */
        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            this.posText = text;
            this.posClickL = listener;
            return this;
        }

        /**
         *
         * @param textId
         *            文字的id
         * @param listener
         *            点击的事件
         * @return Builder
         */
        public Builder setNegativeButton(int textId, OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        /**
         *
         * @param text
         *            文字
         * @param listener
         *            点击的事件
         * @return Builder
         */
        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            this.negText = text;
            this.negClickL = listener;
            return this;
        }

        /**
         *
         * @param cancelL
         *            OnCance lListener 如果setCanceledOnTouchOutside(true)，点击背景也会触发
         * @return Builder
         */
        public Builder setOnCancelListener(OnCancelListener cancelL) {
            this.cancelL = cancelL;
            return this;
        }

        /**
         *
         * @param dismissL
         *            OnDismissListener
         * @return Builder
         */
        public Builder setOnDismissListener(OnDismissListener dismissL) {
            this.dismissL = dismissL;
            return this;
        }

        /**
         *
         * @param cancelable
         *            设置是否可取消,如为true 点击背景、返回键都可以取消
         * @return Builder
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         *
         * @param title
         *            设置是标题显示的文本
         * @return Builder
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         *
         * @param titleId
         *            设置是标题显示的文本的id
         * @return Builder
         */
        public Builder setTitle(int titleId) {
            return setTitle(context.getText(titleId));
        }

        /**
         *
         * @param view
         *            设置中间显示的内容 此内容位于标题之下
         * @return Builder
         */
        public Builder setView(View view) {
            // Clearing layoutId makes the later of the two setView calls win.
            this.layoutId = 0;
            this.view = view;
            return this;
        }

        /**
         *
         * @param layoutId
         *            设置中间显示的内容 此内容位于标题之下
         * @return Builder
         */
        public Builder setView(int layoutId) {
            // Clearing the view makes this layout id take effect instead of an earlier
            // setView(View).
            this.view = null;
            this.layoutId = layoutId;
            return this;
        }

        /**
         *
         * @return 如果setCanceledOnTouchOutside(true)，点击背景也会触发OnCancelListener
         */
        public SharePanel create() {
            // The panel is only built here. The caller still has to call show().
            return new SharePanel(this);
        }

    }
}
