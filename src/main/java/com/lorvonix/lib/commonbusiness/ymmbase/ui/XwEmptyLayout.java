/*
 * Empty-state panel that inflates an image and three text lines, configured from XML attributes.
 * The image comes from xwemptyImage, and a type preset overrides it when one is given. Each text
 * line is set only if its attribute is non-empty; when all three are empty, the first line shows a
 * default no-data message. Getters and setters let code change the image, including from a URL
 * through ImageLoader, and the lines later.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.R;
import com.lorvonix.lib.loader.ImageLoader;

/**
 * 空数据页面
 *
 */
public class XwEmptyLayout extends RelativeLayout {
    // 数据来自于Info
    public static final int TYPE_INFO = 1;
    // 数据来自于车源
    public static final int TYPE_TRUCK = 2;

    private ImageView iv;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;

    public XwEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating first makes the child views exist for the findViewById calls below.
        inflate(context, R.layout.layout_xwempty, this);
        TypedArray ta = context.getResources().obtainAttributes(attrs, R.styleable.XwEmptyLayout);
        // Without xwemptyImage the default empty image is used.
        int iconRes = ta.getResourceId(R.styleable.XwEmptyLayout_xwemptyImage, R.drawable.ico_empty_image);
        int type = ta.getInt(R.styleable.XwEmptyLayout_xwemptyType, -1);
        String text1 = ta.getString(R.styleable.XwEmptyLayout_xwemptyText1);
        String text2 = ta.getString(R.styleable.XwEmptyLayout_xwemptyText2);
        String text3 = ta.getString(R.styleable.XwEmptyLayout_xwemptyText3);

        iv = (ImageView) findViewById(R.id.iv_empty);
        tv1 = (TextView) findViewById(R.id.tv_empty_line1);
        tv2 = (TextView) findViewById(R.id.tv_empty_line2);
        tv3 = (TextView) findViewById(R.id.tv_empty_line3);

        iv.setImageResource(iconRes);
        // A known type overrides the image attribute. TYPE_TRUCK sets the same drawable as the
        // default, and unknown values keep iconRes.
        if (type != -1) {
            switch (type) {
                case TYPE_INFO:
                    iv.setImageResource(R.drawable.icon_info_empty);
                    break;
                case TYPE_TRUCK:
                    iv.setImageResource(R.drawable.ico_empty_image);
                    break;
                default:
                    break;
            }
        }

        // An empty attribute leaves that line with whatever the layout file defines.
        if (!TextUtils.isEmpty(text1)) {
            tv1.setText(text1);
        }
        if (!TextUtils.isEmpty(text2)) {
            tv2.setText(text2);
        }
        if (!TextUtils.isEmpty(text3)) {
            tv3.setText(text3);
        }

        if (TextUtils.isEmpty(text1) && TextUtils.isEmpty(text2) && TextUtils.isEmpty(text3)) {
            tv1.setText("暂无数据");
        }
        ta.recycle();
    }

    public TextView getTextView1() {
        return tv1;
    }

    public TextView getTextView2() {
        return tv2;
    }

    public TextView getTextView3() {
        return tv3;
    }

    public ImageView getImageView() {
        return iv;
    }

    public void setText1(CharSequence text1) {
        tv1.setText(text1);
    }

    public void setText2(CharSequence text2) {
        tv2.setText(text2);
    }

    public void setText3(CharSequence text3) {
        tv3.setText(text3);
    }

    public void setImageResource(int res) {
        iv.setImageResource(res);
    }

    public void setImage(String url) {
        // Hands the URL to the library's ImageLoader with this view's context, targeting the same
        // ImageView as setImageResource.
        ImageLoader.with(getContext()).load(url).into(iv);
    }
}
