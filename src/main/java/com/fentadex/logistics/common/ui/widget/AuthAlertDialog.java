/*
 * Builds a frameless alert dialog whose title, text, icon, OK button and colour scheme come from
 * constructor arguments and setters. Nothing is inflated until show(), which calls setupContent to
 * build a fresh view tree from the stored fields and then displays it. Setters such as
 * setOkVisibility therefore only take effect if they are called before show(). The cancelable flag
 * decides whether the close button, the back key and touches outside the dialog can dismiss it.
 */
package com.fentadex.logistics.common.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.R;

public class AuthAlertDialog extends Dialog {

    /**
     * Values for the style argument. TYPE_NORMAL has no case in setupContent, so it keeps the
     * layout's own backgrounds and only the given icon.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FAILED = 1;
    public static final int TYPE_ONGOING = 2;


    private Context context;
    private String title;
    private String content;
    private String okText;
    private int iconRes;
    private boolean cancelable = true;
    private int style = TYPE_NORMAL;
    private View contentView;
    private int okVisibility = View.VISIBLE;
    View.OnClickListener okClickListener;

    /**
     * R.style.NoFrameDialog is passed straight to the Dialog constructor, so callers cannot choose
     * the theme.
     */
    public AuthAlertDialog(Context context, int style, String title, String content, int iconRes, boolean cancelable, String okText) {
        super(context, R.style.NoFrameDialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.iconRes = iconRes;
        this.cancelable = cancelable;
        this.style = style;
        this.okText = okText;
    }

    public void setOkClickListener(View.OnClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    @Override
    public void show() {
        // The layout is inflated again on every show, so a second show rebuilds the views from the
        // current field values.
        setupContent();
        super.show();
    }

    public void setOkVisibility(int okVisibility) {
        this.okVisibility = okVisibility;
    }

    private void setupContent() {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_auth_alert_dialog, null);
        if (cancelable) {
            contentView.findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.btn_close).setOnClickListener(new
                    DialogDismissListener(this));
        } else {
            // INVISIBLE rather than GONE hides the close button but keeps its space in the layout.
            contentView.findViewById(R.id.btn_close).setVisibility(View.INVISIBLE);
        }
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);

        contentView.findViewById(R.id.btn_ok).setOnClickListener(new DialogClickListener(this));

        // An icon id of 0 leaves the layout's default image. For TYPE_FAILED and TYPE_ONGOING the
        // switch below replaces the icon anyway.
        if (iconRes != 0) {
            ((ImageView) contentView.findViewById(R.id.img_alert_icon)).setImageResource(iconRes);
        }
        ((TextView) contentView.findViewById(R.id.tv_title)).setText(title);
        ((TextView) contentView.findViewById(R.id.tv_content)).setText(content);
        ((Button) contentView.findViewById(R.id.btn_ok)).setText(okText);
        contentView.findViewById(R.id.btn_ok).setVisibility(okVisibility);

        switch (style) {
            case TYPE_FAILED:
                contentView.findViewById(R.id.btn_ok).setBackgroundResource(R.drawable.btn_auth_green);
                ((ImageView) contentView.findViewById(R.id.img_alert_icon)).setImageResource(R.drawable.ic_auth_fail);
                break;
            case TYPE_ONGOING:
                contentView.findViewById(R.id.ll_top).setBackgroundResource(R.drawable.bkg_auth2_dialog_top);
                contentView.findViewById(R.id.ll_bottom).setBackgroundResource(R.drawable.bkg_auth2_dialog_bottom);
                contentView.findViewById(R.id.btn_ok).setBackgroundResource(R.drawable.btn_auth_light_green);
                ((ImageView) contentView.findViewById(R.id.img_alert_icon)).setImageResource(R.drawable.ic_auth_ongoing);
                break;
        }

        setContentView(contentView);
    }
}
