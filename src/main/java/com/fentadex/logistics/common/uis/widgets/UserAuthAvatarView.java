/*
 * Shows an avatar in a RoundImageView with an optional verification badge over it, both inflated
 * from one layout. Each load call first sets the avatar's shape, then hands a centerCrop request
 * with a default placeholder to ImageLoader, which fills the view. The short overloads fix the
 * shape. Calls return this so they chain, e.g. loadCircleAvatar(url).setAuthVisible(true).
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentadex.logistics.common.R;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.loader.ImageRequest;

/**
 * 带认证标识的头像控件
 */
public class UserAuthAvatarView extends RelativeLayout {

    private RoundImageView avatarView;
    private ImageView authIcon;

    public UserAuthAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_auth_avatar, this);
        authIcon = (ImageView) findViewById(R.id.iv_auth);
        avatarView = (RoundImageView) findViewById(R.id.iv_avatar);
    }



    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int size = Math.min(w, h);

        ViewGroup.LayoutParams layoutParams = authIcon.getLayoutParams();

        // The badge is half the smaller side, e.g. 30 by 30 in an 80 by 60 view; the params object
        // is changed in place.
        layoutParams.width = size / 2;
        layoutParams.height = size / 2;
    }

    public UserAuthAvatarView loadAvatar(String url, AvatarShape shape) {
        ImageRequest.Builder builder = ImageLoader.with(getContext()).load(url).centerCrop();
        switch (shape) {
            case ROUND:
                avatarView.setType(RoundImageView.TYPE_ROUND);
                // 4 is in dp; RoundImageView converts it to pixels.
                avatarView.setBorderRadius(4);
                break;
            case CIRCLE:
                // The circle keeps whatever corner radius was set, since TYPE_CIRCLE drawing
                // doesn't use it.
                avatarView.setType(RoundImageView.TYPE_CIRCLE);
                break;
            case RECT:
            default:
                // RECT keeps the current type and zeroes the corner radius, which gives square
                // corners while the type is TYPE_ROUND.
                avatarView.setBorderRadius(0);
                break;

        }
        builder.placeHolder(R.drawable.icon_avatar_default).into(avatarView);
        return this;
    }

    public UserAuthAvatarView loadAvatar(@DrawableRes int source, AvatarShape shape) {
        ImageRequest.Builder builder = ImageLoader.with(getContext()).load(source).centerCrop();
        switch (shape) {
            case ROUND:
                avatarView.setType(RoundImageView.TYPE_ROUND);
                avatarView.setBorderRadius(4);
                break;
            case CIRCLE:
                avatarView.setType(RoundImageView.TYPE_CIRCLE);
                break;
            case RECT:
            default:
                // Here RECT changes neither type nor radius, so the previous shape stays.
                break;

        }
        builder.placeHolder(R.drawable.icon_avatar_default).into(avatarView);
        return this;
    }


    public UserAuthAvatarView loadRoundAvatar(@DrawableRes int source) {
        return loadAvatar(source, AvatarShape.ROUND);
    }


    public UserAuthAvatarView loadRectAvatar(@DrawableRes int source) {
        return loadAvatar(source, AvatarShape.RECT);
    }

    public UserAuthAvatarView loadCircleAvatar(@DrawableRes int source) {
        return loadAvatar(source, AvatarShape.CIRCLE);
    }

    public UserAuthAvatarView loadRoundAvatar(String url) {
        return loadAvatar(url, AvatarShape.ROUND);
    }

    public UserAuthAvatarView loadCircleAvatar(String url) {
        return loadAvatar(url, AvatarShape.CIRCLE);
    }

    public UserAuthAvatarView loadRectAvatar(String url) {
        return loadAvatar(url, AvatarShape.RECT);
    }

    public UserAuthAvatarView setAuthVisible(boolean visible) {
        if (visible) {
            authIcon.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the badge takes no space when hidden.
            authIcon.setVisibility(GONE);
        }
        return this;
    }


    public enum AvatarShape {
        /**
         * Each value maps to a RoundImageView setting in loadAvatar.
         */
        ROUND, CIRCLE, RECT;
    }


}
