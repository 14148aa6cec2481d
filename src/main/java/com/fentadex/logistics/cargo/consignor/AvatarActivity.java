/*
 * Shows one avatar image full screen. A caller builds the launch intent with createIntent,
 * onCreate loads the URL from that intent into the image view, and tapping the image or pressing
 * back closes the screen with a fade.
 */
package com.fentadex.logistics.cargo.consignor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.fentadex.logistics.R;
import app.image.config.ImageTransforms;
import com.lorvonix.lib.app.framework.BaseActivity;
import com.lorvonix.lib.loader.ImageLoader;

public class AvatarActivity extends BaseActivity {
    private static final String URL_EXTRA = "url";
    protected ImageView avatarView;

    /**
     * Stores the URL under the key that onCreate reads back. A null or empty URL leaves the image
     * blank.
     */
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, AvatarActivity.class);
        intent.putExtra(URL_EXTRA, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar);
        // The fade is applied on entry here and again in onBackPressed, so both directions match.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        avatarView = (ImageView) findViewById(R.id.avatar);
        avatarView.setOnClickListener(new AvatarBackListener(this));
        if (getIntent() != null) {
            String url = getIntent().getStringExtra(URL_EXTRA);
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.with(this).load(url).transformation(ImageTransforms.createFitCenterTransform(this, 2f)).into(avatarView);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
