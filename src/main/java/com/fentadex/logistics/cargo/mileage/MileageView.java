/*
 * Horizontal row showing the road distance between two cities, with a link to view it in a map
 * plugin when possible. loadMileage stores the city pair and requests the distance asynchronously;
 * MileageResponseCallback then calls setMileage or showCalcError. A MileageLoader must be attached
 * with setMileageLoader before loadMileage or setPid, because both use it without a null check.
 * The loader's callback rechecks the map link. Clicks go to MileageViewClickListener, which is
 * attached only while the link is visible.
 */
package com.fentadex.logistics.cargo.mileage;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.widget.LoadingView;
import com.lorvonix.lib.network.core.ServiceManager;

import app.place.PlaceManager;

@Deprecated
public class MileageView extends LinearLayout {

    /**
     * Filled with the "km"-suffixed text on success; stays empty on error and is passed to the map
     * plugin as is.
     */
    String distance = "";
    int startCity;
    int endCity;
    long pid;
    /**
     * Set only through setMileageLoader; MileageViewClickListener reads it along with startCity,
     * endCity, distance and pid.
     */
    MileageLoader mileageLoader;
    final View.OnClickListener clickListener = new MileageViewClickListener(this);
    private TextView mileageTextView;
    private TextView checkMapView;
    private LoadingView loadingView;

    public MileageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_mileage, this);
        setOrientation(LinearLayout.HORIZONTAL);
        mileageTextView = (TextView) findViewById(R.id.tv_mileage);
        checkMapView = (TextView) findViewById(R.id.tv_check_map);
        loadingView = (LoadingView) findViewById(R.id.load_mileage);
    }

    /**
     * 加载里程数
     */
    public void loadMileage(int startCity, int endCity) {
        this.startCity = startCity;
        this.endCity = endCity;
        // Checks the link once with the new cities; it is checked again when the loader reports.
        updateCheckMapVisibility();
        ServiceManager.getService(MileageApi.class).getMileage(new MileageRequest(startCity, endCity)).enqueue(new MileageResponseCallback(this, getContext()));
    }

    /**
     * 设置PID并开始加载
     */
    public void setPid(long pid) {
        this.pid = pid;
        // Starts the loader's cursor query and plugin fetch; their result later arrives at
        // updateCheckMapVisibility through MileageRefreshCallback.
        mileageLoader.startLoad();
    }

    /**
     * 设置里程数并展示出来
     */
    final void setMileage(String mileage) {
        loadingView.setVisibility(View.GONE);
        SpannableStringBuilder ssb = new SpannableStringBuilder(mileage);
        // The text must contain "km", because indexOf gives the span end; for example, "1200km"
        // colors indices 0 to 4, the four digits.
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.textColorPrimary)), 0, mileage.indexOf("km"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mileageTextView.setText(ssb);
    }

    /**
     * 显示计算错误
     */
    final void showCalcError() {
        loadingView.setVisibility(View.GONE);
        // This fixed text is shown in place of the distance, which stays empty.
        mileageTextView.setText("计算异常");
    }

    /**
     * 更新地图查看visibility
     */
    final void updateCheckMapVisibility() {
        // The link and the row's click listener appear only when both cities have a location and
        // the loader holds a record; otherwise the listener is removed so taps do nothing.
        if (isCityPairSupported(startCity, endCity) && mileageLoader.hasMapInfo()) {
            checkMapView.setVisibility(View.VISIBLE);
            setOnClickListener(clickListener);
        } else {
            checkMapView.setVisibility(View.GONE);
            setOnClickListener(null);
        }
    }

    /**
     * 判断城市对是否支持
     *
     * @return 是否支持
     */
    private boolean isCityPairSupported(int start, int end) {
        PlaceManager placeManager = PlaceManager.getInstance(getContext().getApplicationContext());
        // A pair is supported only if neither city lacks a location in PlaceManager, since
        // MileageUrlBuilder reads both coordinates.
        return !placeManager.hasNoLocation(start)
                && !placeManager.hasNoLocation(end);
    }

    /**
     * 设置load
     */
    public void setMileageLoader(MileageLoader mileageLoader) {
        this.mileageLoader = mileageLoader;
        // Takes over the loader's single callback slot and replaces any earlier one.
        this.mileageLoader.setCallback(new MileageRefreshCallback(this));
    }

    public void stopLoading() {
        loadingView.stopRotation();
    }

}
