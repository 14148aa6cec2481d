/*
 * Base album screen that shows photos in a four-column grid and hands the picked files either back
 * to its caller or on to a configured next page. The nested Builder writes the launch extras that
 * initView reads, so both sides must use the same keys. Selection comes from the presenter into
 * onFileSelected, which either finishes with the files as the result or starts the next page with
 * request code 10000. onActivityResult then relays that page's OK result back to this activity's
 * caller. Back presses from both the toolbar button and the system key go to the presenter.
 */
package com.lorvonix.lib.album.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvonix.lib.album.AlbumHelper;
import com.lorvonix.lib.album.R;
import com.lorvonix.lib.album.presenter.BaseAlbumPresenter;
import com.lorvonix.lib.album.util.Util;

import java.io.Serializable;
import java.util.List;

public abstract class CommonAlbumActivity<P extends BaseAlbumPresenter> extends BaseAlbumActivity<P> {

    protected static final int SPAN_COUNT = 4;
    /**
     * Spacing in dp, converted to pixels through getPxByDp before it is given to CardDecoration.
     */
    protected static final int CELL_MARGIN = 8;

    protected View btnBack;

    /**
     * These three fields are the forward target used by onFileSelected, filled from the launch
     * extras. All three stay null when the activity was started without extras.
     */
    protected Bundle nextIntentParameter;
    protected String packageName;
    protected String className;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_main);
        // Runs after setContentView because initView looks up views in that layout.
        initView(savedInstanceState);
    }

    protected void initView(Bundle savedInstanceState) {
        btnBack = findViewById(R.id.nav_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onBack();
            }
        });

        photoList = (RecyclerView) findViewById(R.id.photo_list);
        photoList.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        photoList.addItemDecoration(new CardDecoration(SPAN_COUNT, getPxByDp(CELL_MARGIN)));

        Bundle bundle = getIntent().getExtras();
        packageName = bundle == null ? null : bundle.getString("package");
        className = bundle == null ? null : bundle.getString("next_page_class");
        nextIntentParameter = bundle == null ? null : bundle.getBundle("key_next_page_bundle");
        // Falls back to 9 only when the key is missing. An intent from Builder always carries this
        // key, so an unset selectionMax reaches the presenter as 0.
        int maxCount = bundle == null ? 9 : bundle.getInt("KEY_ALBUM_MAX", 9);
        presenter.onViewCreated(maxCount);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the default finish is skipped and the presenter handles back the
        // same way as the toolbar button.
        presenter.onBack();
    }

    protected void finishSelf(Intent intent) {
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    protected int getPxByDp(int dp) {
        return Util.getPxByDp(this, dp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the next page started from onFileSelected uses code 10000. Its OK result and data
        // become this activity's result, so the chain closes back to the original caller.
        // Cancelled results leave this activity open.
        if (resultCode == Activity.RESULT_OK && requestCode == 10000) {
            setResult(resultCode, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFileSelected(List<AlbumHelper.AlbumFile> items) {
        Intent intent = new Intent();
        if (items != null) {
            Bundle bundle = new Bundle();
            // The cast requires the list object to be Serializable. A null list leaves the intent
            // without extras.
            bundle.putSerializable("result_data", (Serializable) items);
            intent.putExtras(bundle);
        }
        // With neither target given, the files are returned directly. An empty string counts as
        // given, so that case goes on to the resolve check.
        if (packageName == null && className == null) {
            finishSelf(intent);
        } else {
            if (packageName != null && !packageName.isEmpty()) {
                intent.setPackage(packageName);
            }
            if (className != null && !className.isEmpty()) {
                // A class without a package is looked up in this app, e.g. className "X" with no
                // package gives the component (own package, "X").
                intent.setClassName(packageName != null && !packageName.isEmpty() ? packageName : getPackageName(), className);
            }
            // If nothing matches, the result is returned to the caller instead of a launch being
            // attempted. The next-page bundle is merged only when a launch happens.
            if (intent.resolveActivity(getPackageManager()) != null) {
                if (nextIntentParameter != null) {
                    intent.putExtras(nextIntentParameter);
                }
                startActivityForResult(intent, 10000);
            } else {
                finishSelf(intent);
            }
        }
    }

    public static class Builder {
        private String packageName;
        private String className;
        private Bundle nextIntentParameter;
        private int selectionMax;
        private Context context;
        private Class targetAlbumClass;

        public Builder nextIntentParameter(Bundle nextIntentParameter) {
            this.nextIntentParameter = nextIntentParameter;
            return this;
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder className(String className) {
            this.className = className;
            return this;
        }

        public Builder selectionMax(int selectionMax) {
            this.selectionMax = selectionMax;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder targetAlbumClass(Class targetAlbumClass) {
            this.targetAlbumClass = targetAlbumClass;
            return this;
        }


        /**
         * Throws when targetAlbumClass is unset. All other fields may stay null or 0 and are still
         * written as extras.
         */
        public Intent build() {
            if (targetAlbumClass == null) {
                throw new IllegalArgumentException("targetAlbumClass cannot be null!");
            }
            Intent intent = new Intent(context, targetAlbumClass);
            intent.putExtra("key_next_page_bundle", nextIntentParameter);
            intent.putExtra("package", packageName);
            intent.putExtra("next_page_class", className);
            intent.putExtra("KEY_ALBUM_MAX", selectionMax);
            return intent;

        }
    }
}
