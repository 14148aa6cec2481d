/*
 * Lets the user pick a place on a map and returns it to the caller as address, latitude and
 * longitude extras. Once the map loads, the device location is fetched, converted, centred and
 * pinned. Each newly chosen centre then gets a reverse-geocoded address in the list header and a
 * first page of nearby points from the presenter, which calls back into the PoiView methods. The
 * isDrag flag tells code-driven map moves apart from user drags, so a finished move reloads data
 * only when the user caused it. A hidden search fragment reports picks through an event that is
 * received between onStart and onStop.
 */
package com.lorvonix.lib.im.sendpos;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.hyphenate.easeui.R;
import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.common.uis.widgets.ptr.PtrLayout;
import com.fentadex.logistics.lbs.LbsManager;
import com.fentadex.logistics.lbs.LocationInfo;
import com.fentadex.logistics.lbs.LocationResultListener;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventManager;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventSubscribe;

import java.util.List;

public class SendPositionActivity extends CommonActivity implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        PtrLayout.PtrListener, PoiView {

    /**
     * Placeholder shown in the header and sent as the address until a reverse geocode returns
     * text; it is also sent when the chosen address is empty.
     */
    private static final String UNKNOWN_ADDRESS = "[位置]";

    /**
     * Recreated on every markerJump call.
     */
    ObjectAnimator jumpAnimator;
    private ImageView ivMarker;
    private FlexibleRelativeLayout frame;
    private PtrLayout ptrPoiList;
    /**
     * Half of the frame's measured height, set on the first pre-draw; it stays 0 until then, so
     * earlier expand or collapse calls scroll the map by 0.
     */
    private int collapseHeight;

    /**
     * Check mark in the list header row; it is visible while the map centre, not a listed point,
     * is the chosen place.
     */
    private View currentMark;
    private TextView tvCurrentPos;
    private TextureMapView mMapView;

    private PoiAdapter mPoiAdapter;
    private PoiPresenter mPresenter;
    /**
     * Map centre whose address and nearby points are shown; null until the first fix or pick.
     */
    private LatLng mCurrentLocation;
    private String retAddr = UNKNOWN_ADDRESS;
    /**
     * Device position from locate, which recoverPosition returns to.
     */
    private LatLng mRealLocation;
    /**
     * True means the next finished map move came from the user. moveMap and animated
     * adjustMapCenter set it false, so onMapStatusChangeFinish skips exactly one finish and then
     * sets it back to true.
     */
    private boolean isDrag = true;

    private BaiduMap.OnMapStatusChangeListener mMapChangeListener
            = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }


        @Override
        public void onMapStatusChange(MapStatus mapStatus) {


        }

        // Acts only on a new centre. Utils.equals returns false while mCurrentLocation is null, so
        // any finish before the first fix counts as a move. When expanded, the centre becomes the
        // chosen place; when collapsed, the frame is expanded first.
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            LatLng latLng = mapStatus.target;
            if (!isDrag) {
                isDrag = true;
                return;
            }
            if (!Utils.equals(mCurrentLocation, latLng)) {
                if (frame.isExpanded()) {
                    setCurrentLocation(mapStatus.target);
                } else {
                    moveMap(0, -collapseHeight / 2);
                    frame.expand();
                    // Undoes the false set by moveMap, so the finish of that scroll is not skipped
                    // and can load the shifted centre.
                    isDrag = true;
                }
            }
        }
    };
    private SearchPosFragment searchPosFragment;
    /**
     * Reacts once per gesture, to its first move: a finger moving up collapses the frame, and
     * moving down while the list is at its top expands it. It returns false so the list still
     * scrolls. After ACTION_UP, lastY of -1 makes the next event take a fresh start position.
     */
    private View.OnTouchListener listTouchListener = new View.OnTouchListener() {

        private boolean actioned = false;
        private float lastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (lastY == -1) {
                lastY = event.getRawY();
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastY = event.getRawY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // A negative diff means the finger moved up; for example, rawY going from 500 to
                // 480 gives -20.
                float diff = event.getRawY() - lastY;
                lastY = event.getRawY();
                if (!actioned) {
                    if (diff < 0) {
                        collapse();
                    } else if (ptrPoiList.isListAtTop() && !frame.isExpanded()) {
                        expand();
                    }
                    actioned = true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                lastY = -1;
                actioned = false;
            }

            return false;
        }

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = new PoiPresenter();
        mPresenter.setView(this);

        // An exception while inflating the layout is printed and logged, not rethrown.
        try {
            setContentView(R.layout.activity_send_position);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("wtf", "百度地图异常");
        }

        findViewById(R.id.iv_back_pick_pos).setOnClickListener(this);
        findViewById(R.id.iv_search_poi).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        findViewById(R.id.tv_send).setEnabled(true);

        ivMarker = (ImageView) findViewById(R.id.iv_send_pos_marker);
        frame = (FlexibleRelativeLayout) findViewById(R.id.frl);
        // Runs once, on the first pre-draw, when the measured height is known. An 800 px frame
        // gives a max height of 800 and a collapseHeight of 400, so expand and collapse scroll the
        // map by 200 px. Returning false skips that one draw.
        frame.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                frame.getViewTreeObserver().removeOnPreDrawListener(this);
                frame.setMaxLayoutHeight(frame.getMeasuredHeight());
                frame.setInitialHeight(frame.getMeasuredHeight());
                collapseHeight = frame.getMaxLayoutHeight() / 2;
                return false;
            }
        });

        ptrPoiList = (PtrLayout) findViewById(R.id.ptr_poi_list);
        ptrPoiList.setColorSchemeColors(ContextCompat.getColor(this, R.color.wechatGreen));
        ptrPoiList.setPullRefreshEnable(false);
        ptrPoiList.setPullLoadEnable(false);
        ptrPoiList.setPtrListener(this);
        ptrPoiList.setOnListViewTouchListener(listTouchListener);

        // This header is list position 0, which is why onItemClick maps position p to adapter item
        // p - 1.
        View headerView = View.inflate(this, R.layout.item_poi, null);
        ptrPoiList.addHeaderView(headerView);
        tvCurrentPos = (TextView) headerView.findViewById(R.id.tv_poi_name);
        currentMark = headerView.findViewById(R.id.rb_poi);
        headerView.findViewById(R.id.tv_poi_addr).setVisibility(View.GONE);

        initMap();

        mPoiAdapter = new PoiAdapter(this);
        ptrPoiList.setAdapter(mPoiAdapter);
        ptrPoiList.setOnItemClickListener(this);

        // The fragment is added and then hidden in a second transaction; the search button opens
        // it and back closes it.
        searchPosFragment = SearchPosFragment.getInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_container, searchPosFragment, "PosSearch")
                .commit();
        getSupportFragmentManager()
                .beginTransaction()
                .hide(searchPosFragment)
                .commit();

    }


    @Override
    public void onBackPressed() {
        // Back closes an open search first and finishes only when no search is showing.
        if (searchPosFragment.isOpen()) {
            searchPosFragment.close();
        } else {
            finish();
        }
    }

    /**
     * expand and collapse scroll the map by a quarter of the full frame height in opposite
     * directions, so a collapse followed by an expand puts the map back where it was. The guard
     * stops a repeated call from scrolling twice.
     */
    private void expand() {
        if (!frame.isExpanded()) {
            moveMap(0, -collapseHeight / 2);
            frame.expand();
        }
    }

    private void collapse() {
        if (frame.isExpanded()) {
            moveMap(0, collapseHeight / 2);
            frame.collapse(collapseHeight);
        }
    }

    private void initMap() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mMapView = (TextureMapView) findViewById(R.id.map_send_pos);
        mMapView.showZoomControls(false);

        // Zoom 16 is set before load, and locate runs only after the map reports it has loaded.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        mMapView.getMap().setMapStatus(msu);
        mMapView.getMap().setMapType(BaiduMap.MAP_TYPE_NORMAL);

        mMapView.getMap().setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                locate();
            }
        });
        mMapView.getMap().setOnMapStatusChangeListener(mMapChangeListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back_pick_pos) {
            finish();

        } else if (id == R.id.iv_search_poi) {
            searchPosFragment.open();

        } else if (id == R.id.tv_send) {
            sendPos();

        }
    }

    private void sendPos() {
        Intent intent = new Intent();
        PoiInfo select = mPoiAdapter.getSelect();
        // A selected listed point wins over the map centre. With neither, for example before the
        // first fix, nothing is sent and the screen stays open.
        LatLng location = select == null ? mCurrentLocation : select.location;
        if (location != null) {
            // retAddr holds the header's geocoded address or the picked point's address, whichever
            // was chosen last.
            String address = retAddr;
            intent.putExtra("address", TextUtils.isEmpty(address) ? UNKNOWN_ADDRESS : address);
            intent.putExtra("latitude", location.latitude);
            intent.putExtra("longitude", location.longitude);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private void locate() {
        LbsManager.requestLocation(this, new LocationResultListener() {
            @Override
            public void onGetLocationResult(LocationInfo locationInfo) {
                // The raw fix is converted with Utils.convertMapAxis before use. mCurrentLocation
                // is assigned before centring, so a finish event that reports that same centre is
                // dropped by the equality check.
                if (locationInfo.isSuccess()) {
                    LatLng location = Utils.convertMapAxis(
                            new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude()));
                    mCurrentLocation = location;
                    mRealLocation = location;
                    adjustMapCenter(mCurrentLocation, false);
                    setCurrentLocation(mCurrentLocation);
                    // The device pin is centred on the point (anchor 0.5, 0.5).
                    addMarker(mRealLocation, R.drawable.icon_send_pos_pin, 0.5f, 0.5f);

                } else {
                    showLocateFailDialog();
                }
            }
        });
    }

    private void showLocateFailDialog() {
        // The dialog is not cancelable, so only the button closes it, and that also finishes the
        // screen.
        new AlertDialog.Builder(this)
                .setMessage("请先打开定位权限后再使用本功能")
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * When expanded, it animates back to the device position and resets isDrag, so the animation's
     * finish loads that position as the new centre. When collapsed, it jumps there, shifts by a
     * quarter height as collapse does, and loads the position directly; moveMap leaves isDrag
     * false, so the shift's finish is skipped.
     */
    public void recoverPosition(View v) {
        if (mCurrentLocation != mRealLocation) {
            if (frame.isExpanded()) {
                adjustMapCenter(mRealLocation);
                isDrag = true;
            } else {
                adjustMapCenter(mRealLocation, false);
                moveMap(0, collapseHeight / 2);
                setCurrentLocation(mRealLocation);
            }

        }
    }

    /**
     * Anchors the icon at its bottom centre (0.5, 1.0), so the icon's lower edge sits on the
     * point.
     */
    public void addMarker(LatLng latLng, @DrawableRes int drawableRes) {
        addMarker(latLng, drawableRes, 0.5f, 1.0f);
    }

    public void addMarker(LatLng point, @DrawableRes int drawableRes, float anchorX, float anchorY) {
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(drawableRes);
        MarkerOptions options = new MarkerOptions()
                .position(point)
                .anchor(anchorX, anchorY)
                .icon(icon);
        mMapView.getMap().addOverlay(options);
    }

    /**
     * Stores the new centre, starts its reverse geocode, clears any picked point so the header is
     * chosen again, loads the first page of nearby points and bounces the marker.
     */
    private void setCurrentLocation(LatLng location) {
        mCurrentLocation = location;
        geocodeLocation(mCurrentLocation);
        mPoiAdapter.deselect();
        currentMark.setVisibility(View.VISIBLE);
        getPoiList(mCurrentLocation);
        markerJump();
    }

    private void geocodeLocation(LatLng location) {
        // The label and retAddr fall back to the placeholder until the callback overwrites both
        // with the returned address.
        tvCurrentPos.setText(UNKNOWN_ADDRESS);
        retAddr = UNKNOWN_ADDRESS;
        mPresenter.reverseGeoCode(location, new PoiPresenter.ReverseGeoCodeCallback() {
            @Override
            public void onReverseGeoCode(String address, List<PoiInfo> poiList) {
                tvCurrentPos.setText(address);
                retAddr = address;
            }
        });
    }

    private void getPoiList(LatLng location) {
        mPresenter.loadFirstPage(location);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LatLng target;
        // Position 0 is the header row; select(-1) clears the picked point.
        if (position == 0) {
            mPoiAdapter.select(-1);
            currentMark.setVisibility(View.VISIBLE);
            // The header row centres on the last map centre that it shows.
            target = mCurrentLocation;
            retAddr = tvCurrentPos.getText().toString();
        } else {
            // Listed points sit at adapter index position - 1, so position 3 is item 2.
            currentMark.setVisibility(View.GONE);
            mPoiAdapter.select(position - 1);
            PoiInfo poiInfo = mPoiAdapter.getItem(position - 1);
            target = poiInfo.location;
            retAddr = poiInfo.address;
        }
        // 选种地点置于屏幕中点
        if (frame.isExpanded()) {
            adjustMapCenter(target);
        } else {
            adjustMapCenter(target, false);
            moveMap(0, collapseHeight / 2);
        }
    }

    @Override
    public void onRefresh(View view) {

    }

    @Override
    public void onLoadMore(View view) {
        // No more pages are requested before a centre exists.
        if (mCurrentLocation != null) {
            mPresenter.loadMore(mCurrentLocation);
        }
    }

    @Override
    public void onGetFirstPage(List<PoiInfo> list, boolean hasMore) {
        // A first page replaces the list and scrolls to the top; load-more is enabled only while
        // hasMore is true.
        mPoiAdapter.updateData(list);
        ptrPoiList.setPullLoadEnable(hasMore);
        ptrPoiList.scrollToTop();
    }

    @Override
    public void onGetMoreData(List<PoiInfo> list, boolean hasMore) {
        // Later pages are appended to the list, and hasMore again decides whether load-more stays
        // on.
        mPoiAdapter.appendData(list);
        ptrPoiList.setPullLoadEnable(hasMore);
    }

    @Override
    public void refreshLoading() {
        ptrPoiList.startRefreshing();
    }

    @Override
    public void stopRefreshLoading() {
        ptrPoiList.stopRefreshing();
    }

    @Override
    public void loadMoreLoading() {

    }

    @Override
    public void stopLoadMoreLoading() {
        ptrPoiList.stopLoadingMore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The load callback is cleared and both presenters are stopped before the map view is
        // destroyed, so a later map load no longer calls locate.
        mMapView.getMap().setOnMapLoadedCallback(null);
        if (mPresenter != null) {
            mPresenter.stop();
        }
        if (searchPosFragment != null && searchPosFragment.getPresenter() != null) {
            searchPosFragment.getPresenter().stop();
        }
        mMapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * Scrolls the map by screen pixels with animation and clears isDrag, so
     * onMapStatusChangeFinish skips the finish of this scroll; for example, moveMap(0, 200) is not
     * taken as a user drag.
     */
    public void moveMap(int x, int y) {
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.scrollBy(x, y);
        mMapView.getMap().animateMapStatus(mapStatusUpdate);
        isDrag = false;
    }


    public void adjustMapCenter(LatLng location) {
        adjustMapCenter(location, true);
    }

    /**
     * Only the animated branch clears isDrag; a jump without animation leaves it unchanged.
     */
    public void adjustMapCenter(LatLng location, boolean animation) {
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(location);
        if (!animation) {
            mMapView.getMap().setMapStatus(mapStatusUpdate);
        } else {
            mMapView.getMap().animateMapStatus(mapStatusUpdate);
            isDrag = false;
        }

    }

    public void markerJump() {
        // ObjectAnimator exists from Honeycomb on; the marker rises 40 px and drops back in one
        // 300 ms run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            jumpAnimator = ObjectAnimator.ofFloat(ivMarker, "translationY", 0, -40.0f, 0);
            jumpAnimator.setRepeatCount(0);
            jumpAnimator.setDuration(300);
            jumpAnimator.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Register and unregister are paired across onStart and onStop.
        EventManager.get().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventManager.get().unregister(this);

    }

    @EventSubscribe
    @Keep
    public void onSelectLocation(SearchPosFragment.ItemSelectEvent event) {
        frame.expand();
        setCurrentLocation(event.point);
        adjustMapCenter(event.point, false);
    }

}
