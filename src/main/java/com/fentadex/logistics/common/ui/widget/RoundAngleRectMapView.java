/*
 * Wraps a Baidu MapView in a layout with rounded corners. initMap, which every constructor calls,
 * builds a normal-type map that fills the layout. dispatchDraw draws a 4 px grey rounded outline,
 * then clips the children to a rounded rect inset by 4 px, so the map stays inside that outline.
 * resumeMap, pauseMap and destroyMap pass the host's lifecycle calls on to the map.
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapView;

public class RoundAngleRectMapView extends RelativeLayout {

	private MapView mapView;

	public RoundAngleRectMapView(Context context) {
		super(context);
		initMap();
	}

	public RoundAngleRectMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMap();
	}

	private void initMap() {
		BaiduMapOptions mo = new BaiduMapOptions();
		mo.mapType(BaiduMap.MAP_TYPE_NORMAL);
		mapView = new MapView(getContext(), mo);
		mapView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mapView);

	}

	public RoundAngleRectMapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initMap();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		//把四个角变成圆角
		Path myPath = new Path();
		myPath.addRoundRect(new RectF(4, 4, getWidth() - 4, getHeight() - 4), 20, 20, Path.Direction.CCW);

		Paint myPaint = new Paint();
		myPaint.setColor(Color.parseColor("#ffcccccc"));
		myPaint.setStrokeWidth(4);
		myPaint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), 20, 20, myPaint);
		// The clip has to be set before super.dispatchDraw so that it applies to the map. The
		// outline is drawn first and stays visible outside the clipped area.
		canvas.clipPath(myPath);
		super.dispatchDraw(canvas);
		util.Logger.log("lin", "lin::dispatchDraw");
	}

	public BaiduMap getBaiduMap() {
		return mapView != null ? mapView.getMap() : null;
	}

	public void resumeMap() {
		if (mapView != null)
			mapView.onResume();
	}

	public void pauseMap() {
		if (mapView != null)
			mapView.onPause();
	}

	public void destroyMap() {
		if (mapView != null)
			mapView.onDestroy();
	}
}
