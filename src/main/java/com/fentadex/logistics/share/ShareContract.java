/*
 * Declares ShareView, the calls SharePresenter makes on its view: a context for locating, a map
 * marker and camera move for the position, and text setters for the address and the reputation
 * line.
 */
package com.fentadex.logistics.share;

import android.content.Context;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.OverlayOptions;
import com.lorvonix.lib.app.framework.view.MvpView;

/**
 * The exclusive business card screen and its presenter.
 */
public interface ShareContract {

    interface ShareView extends MvpView {
        Context getContext();

        void addOverlay(OverlayOptions options);

        void animateMapStatus(MapStatusUpdate update);

        void showAddress(String address);

        void showReputation(int count, String reputation);
    }
}
