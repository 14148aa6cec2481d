// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): MapView drawn on a texture; same behaviour here.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {
    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, BaiduMapOptions options) {
        super(context, options);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
