/*
 * Placeholder view for empty or informational states. It inflates layout_xwempty into itself and
 * reads XwEmptyLayout attributes for an image, a type and up to three text lines. A type of 1 or 2
 * replaces the image with a fixed drawable. When no text line is given, the first line falls back
 * to a default string. Afterwards callers can change the image (by resource id, or by URL through
 * ImageLoader) and each of the three lines.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.logistics.common.R;
import com.lorvonix.lib.loader.ImageLoader;

public class XwEmptyLayout extends RelativeLayout {
    /**
     * These are the accepted values of the xwemptyType attribute.
     */
    public static final int TYPE_INFO = 1;
    public static final int TYPE_EMPTY = 2;

    private ImageView imageView;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;


    public XwEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_xwempty, this);

        TypedArray a = context.getResources().obtainAttributes(attrs, R.styleable.XwEmptyLayout);

        int image = a.getResourceId(R.styleable.XwEmptyLayout_xwemptyImage, R.drawable.ico_empty_image);
        // -1 means the attribute is absent. In that case, and for any value other than 1 or 2, the
        // image chosen on the previous line stays.
        int type = a.getInt(R.styleable.XwEmptyLayout_xwemptyType, -1);
        String text1 = a.getString(R.styleable.XwEmptyLayout_xwemptyText1);
        String text2 = a.getString(R.styleable.XwEmptyLayout_xwemptyText2);
        String text3 = a.getString(R.styleable.XwEmptyLayout_xwemptyText3);

        imageView = (ImageView) findViewById(R.id.iv_empty);
        textView1 = (TextView) findViewById(R.id.tv_empty_line1);
        textView2 = (TextView) findViewById(R.id.tv_empty_line2);
        textView3 = (TextView) findViewById(R.id.tv_empty_line3);

        // The image attribute is applied first so a type can override it. For example, a custom
        // xwemptyImage combined with type 1 still shows icon_info_empty.
        imageView.setImageResource(image);
        if (type != -1) {
            switch (type) {
                case TYPE_INFO:
                    imageView.setImageResource(R.drawable.icon_info_empty);
                    break;
                case TYPE_EMPTY:
                    imageView.setImageResource(R.drawable.ico_empty_image);
                    break;
            }
        }
        // Empty or missing strings are skipped, so that line keeps whatever text the inflated
        // layout gave it.
        if (!TextUtils.isEmpty(text1)) {
            textView1.setText(text1);
        }
        if (!TextUtils.isEmpty(text2)) {
            textView2.setText(text2);
        }
        if (!TextUtils.isEmpty(text3)) {
            textView3.setText(text3);
        }
        // The default text applies only when all three attributes are missing or empty. A single
        // non-empty line suppresses it.
        if (TextUtils.isEmpty(text1) && TextUtils.isEmpty(text2) && TextUtils.isEmpty(text3)) {
            textView1.setText("暂无数据");
        }

        // Recycled only after every attribute has been read; the TypedArray must not be used past
        // this point.
        a.recycle();
    }

    public TextView getTextView1() {
        return textView1;
    }

    public TextView getTextView2() {
        return textView2;
    }

    public TextView getTextView3() {
        return textView3;
    }

    public ImageView getImageView() {
        return imageView;
    }


    public void setText1(CharSequence text) {
        textView1.setText(text);
    }

    public void setText2(CharSequence text) {
        textView2.setText(text);
    }

    public void setText3(CharSequence text) {
        textView3.setText(text);
    }

    public void setImageResource(int res) {
        imageView.setImageResource(res);
    }

    /**
     * Loads the image from the URL through ImageLoader, replacing whatever resource was set
     * before.
     */
    public void setImage(String url) {
        ImageLoader.with(getContext()).load(url).into(imageView);
    }
}
