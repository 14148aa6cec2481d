/*
 * Shows a tappable image slot with hint text, filled from either a local Uri or a remote URL
 * through ImageLoader. The two sources are stored separately: setting one does not clear the
 * other, and passing null empties the image view. playPulseAnimation briefly flashes the whole
 * control.
 */
package com.fentadex.logistics.verify.widget;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.lorvonix.lib.loader.ImageLoader;

public class ImagePickBtn extends RelativeLayout {
    private TextView hintView;

    private ImageView imageView;

    private Uri imageUri;

    private String imageUrl;

    public ImagePickBtn(Context context) {
        super(context);

        initView(null, 0, 0);
    }

    public ImagePickBtn(Context context, AttributeSet attr) {
        super(context, attr);

        initView(attr, 0, 0);
    }

    public ImagePickBtn(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initView(attr, defStyle, 0);
    }

    @TargetApi(21)
    public ImagePickBtn(Context context, AttributeSet attr, int defStyle, int defStyleRes) {
        super(context, attr, defStyle, defStyleRes);

        initView(attr, defStyle, defStyleRes);
    }

    private void initView(AttributeSet attrs, int defStyle,
                          int defStyleRes) {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_btn_pick_image, this);

        // Set after the constructor has applied the XML attributes, so it replaces any background
        // given there.
        setBackgroundResource(R.drawable.bg_btn_pick_image);

        hintView = (TextView) findViewById(R.id.hint);
        imageView = (ImageView) findViewById(R.id.image);

        String hint = null;

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.InputWidget, defStyle, defStyleRes);
            // Only index 1 of the shared InputWidget attributes, the hint, is read here. Index 0,
            // which ChooseRow uses as its label, is ignored.
            hint = a.getString(1);
            a.recycle();
        }

        hintView.setHint(hint);
    }

    public void setImageUri(Uri uri) {
        this.imageUri = uri;
        // A null Uri clears the picture at once rather than going through the loader.
        if (uri == null) {
            imageView.setImageDrawable(null);
            return;
        }
        ImageLoader.with(getContext())
                .load(uri)
                .into(imageView);
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public String getHint() {
        return hintView.getHint().toString();
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
        if (url == null) {
            imageView.setImageDrawable(null);
            return;
        }
        ImageLoader.with(getContext())
                .load(url)
                .into(imageView);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void playPulseAnimation() {
        try {
            // Alpha goes from 1 to 0.4, holds, then returns to 1 over 600 ms. A repeat count of 2
            // plays this three times, about 1.8 s in all.
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.4f, 0.4f, 1f);
            oa.setDuration(600);
            oa.setRepeatCount(2);
            oa.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
