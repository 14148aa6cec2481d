/*
 * Short-lived screen that fetches share content for a scene id and hands it to ShareManager. It
 * shows a loading view, then finishes at once if the share library is not initialised or the
 * intent lacks a non-negative ARG_SCENE. Otherwise ShareResponseCallback and ShareResultCallback
 * take over, and each finishes the activity. Finishing in onStop also closes it whenever it leaves
 * the foreground.
 */
package com.fentadex.logistics.ui;

import android.app.Activity;
import android.os.Bundle;

import com.fentadex.logistics.restful.share.ShareDocs;
import com.fentadex.logistics.restful.share.ShareScene;
import com.fentadex.ymm.widget.LoadingView;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.share.ShareCallback;
import com.lorvonix.lib.share.ShareManager;
import res.AppResources;

public class ShareActivity extends Activity implements ShareScene {
    public static final String ARG_SCENE = "arg_scene";
    LoadingView loadingView;
    /**
     * -1 marks no scene; the result callback reports whatever value this holds.
     */
    int scene = -1;
    private Callback<ShareDocs.ShareDocsResponse> requestCallback = new ShareResponseCallback(this);
    ShareCallback shareCallback = new ShareResultCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_share);
        loadingView = (LoadingView) findViewById(AppResources.id.loading);
        loadingView.show();
        if (!ShareManager.getInstance().isInited()) {
            finish();
        } else {
            this.scene = getIntent().getIntExtra(ARG_SCENE, -1);
            if (this.scene < 0) {
                finish();
            } else {
                ShareDocs.getShareDocsService().getShareDocs(new ShareDocs.ShareDocsRequest(this.scene)).enqueue(this.requestCallback);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }
}
