/*
 * Renders one cargo as a vertical block: route cities, contact text, a truck and cargo spec line,
 * update time, an optional notes area, and the route distance with a map entry. setCargoInfo fills
 * every view from a CargoDetailModel, saves the route's city ids, and enqueues a mileage request
 * whose answer goes to a MileageCallback holding this view. The constructor registers a
 * MileageCategoryUpdater with the hosting activity's loader manager; when it reports the
 * mileage_map parameter, refreshMapEntry decides whether the distance row opens the map. setBelong
 * has to run before setCargoInfo, since belong picks the time format used there.
 */
package com.fentadex.logistics.cargo;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.cargo.mileage.MileageApi;
import com.fentadex.logistics.cargo.mileage.MileageCategoryUpdater;
import com.fentadex.logistics.cargo.mileage.MileageRequest;
import com.fentadex.logistics.common.ui.widget.LoadingView;
import com.fentadex.logistics.common.uis.widgets.StartEndView;
import com.fentadex.logistics.common.uis.widgets.citychooser.PlaceRepository;
import com.fentadex.logistics.model.InnerAppRecord;
import com.lorvonix.lib.commonbusiness.ymmbase.util.MoneyUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.TimeUtils;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.util.UiTools;

import app.format.CargoTextFormatter;
import app.plugin.InnerAppBase;
import common.util.ColoredTextBuilder;
import app.truck.TruckTypes;

public class CargoInfoDiv extends LinearLayout implements InnerAppBase.QrCodeLoaderCallback {
    /**
     * Joins segments of the spec line and of the tag line; buildCargoTags also trims a trailing
     * copy of it.
     */
    private static final String SEPARATOR = " / ";
    private StartEndView startEndView;
    private TextView contactCountView;
    private TextView truckCargoInfoView;

    private TextView timeView;
    private TextView mileageView;
    private TextView checkMapView;

    private PlaceRepository cityHelper;

    /**
     * 展示场景，为 2 时显示完整的更新时间
     */
    private int belong = 1;
    long cargoId;
    /**
     * Route city ids copied in setCargoInfo and read by refreshMapEntry; they stay 0 until a cargo
     * is bound.
     */
    int start;
    int end;
    String mileageText;

    LoadingView loadingView;

    /**
     * Reports the selected item that refreshMapEntry checks and calls back onLoaded.
     */
    MileageCategoryUpdater mileageLoader;

    public CargoInfoDiv(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout must be attached to this view before the findViewById calls below can find
        // its children.
        View.inflate(context, R.layout.div_cargo_info, this);

        setOrientation(VERTICAL);
        // 15 dp of horizontal padding, converted to pixels for this screen.
        int spaceLeft = DensityUtil.dip2px(context, 15.0F);
        setPadding(spaceLeft, 0, spaceLeft, 0);

        cityHelper = PlaceRepository.getInstance(context);

        startEndView = (StartEndView) findViewById(R.id.sev);
        contactCountView = (TextView) findViewById(R.id.tv_contact_count);
        truckCargoInfoView = (TextView) findViewById(R.id.tv_truck_cargo_info);
        timeView = (TextView) findViewById(R.id.tv_time);
        mileageView = (TextView) findViewById(R.id.tv_mileage);
        checkMapView = (TextView) findViewById(R.id.tv_check_map);
        loadingView = (LoadingView) findViewById(R.id.load_mileage);

        mileageLoader = new MileageCategoryUpdater(context);
        // The context has to be a FragmentActivity or this cast throws; the updater's hashCode
        // serves as the loader id and this view as the callback.
        mileageLoader.showWithListener(((FragmentActivity) context).getSupportLoaderManager(), mileageLoader.hashCode(), this);
        mileageLoader.scheduleRefresh();
    }

    public void setBelong(int belong) {
        this.belong = belong;
    }

    public void setCargoId(long cargoId) {
        this.cargoId = cargoId;
    }

    public void setCargoInfo(CargoDetailModel cargo) {
        // Resolves each city id to its joined display name, with an empty string as the second
        // argument.
        String from = cityHelper.getJoinedName(cargo.start, "");
        String to = cityHelper.getJoinedName(cargo.end, "");
        startEndView.setStartText(from)
                .setEndText(to);

        contactCountView.setText(cargo.contactInfo);

        truckCargoInfoView.setText(formatCargoSpec(cargo.truckLengthSet, cargo.truckType, cargo.weight, cargo.capacity, cargo.charges));
        // belong 2 shows the full update time; any other value uses the within-one-day format.
        if (belong == 2) {
            timeView.setText(TimeUtils.getFullTimeFormat(cargo.getUpdateTime()));
        } else {
            timeView.setText(TimeUtils.getTimeInOneDayString(cargo.getUpdateTime()));
        }

        // Joins up to three parts, the load time, the tag line and the remark, putting a newline
        // only between non-empty parts; with no load time but tags and a remark the text reads
        // "tags\nremark".
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(cargo.getLoadTime())) {
            builder.append(String.format("%s装货", cargo.getLoadTime()));
        }
        // A cargo type of -1 with all three strings empty leaves out the tag line.
        if (cargo.getCargoType() != -1 || !TextUtils.isEmpty(cargo.getCargoName())
                || !TextUtils.isEmpty(cargo.getLoadType())
                || !TextUtils.isEmpty(cargo.getPayMethod())) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(buildCargoTags(cargo.getCargoType(), cargo.getCargoName(), cargo.getLoadType(), cargo.getPayMethod()));
        }
        String remark = CargoTextFormatter.asIs(cargo.getRemark());
        if (!TextUtils.isEmpty(remark)) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(remark);
        }
        ((TextView) findViewById(R.id.tv_other_info)).setText(builder);
        // The whole notes holder is hidden when none of the three parts produced text.
        if (builder.length() > 0) {
            findViewById(R.id.other_info_holder).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.other_info_holder).setVisibility(View.GONE);
        }

        // The ids are stored before the request starts, so a later refreshMapEntry checks the
        // route now shown.
        this.start = cargo.start;
        this.end = cargo.end;
        loadMileage(cargo.start, cargo.end);
    }

    /**
     * Enqueues the request instead of running it, so the answer arrives later through
     * MileageCallback, built with this view and its context.
     */
    public void loadMileage(int start, int end) {
        MileageApi api = ServiceManager.getService(MileageApi.class);
        api.getMileage(new MileageRequest(start, end)).enqueue(new MileageCallback(this, getContext()));
    }

    /**
     * Produces up to three segments, lengths with truck type, weight and volume, and price, passed
     * to a ColoredTextBuilder built with SEPARATOR and the primary color.
     */
    private SpannableStringBuilder formatCargoSpec(String truckLengths, int truckType, double weight, double capacity, int charges) {
        int primaryColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        ColoredTextBuilder builder = new ColoredTextBuilder(SEPARATOR, primaryColor);
        String length = "";
        if (!TextUtils.isEmpty(truckLengths)) {
            // Commas in the length list become slashes, so "4.2,6.8" shows as "4.2/6.8" followed
            // by the meter unit.
            length += truckLengths.replace(',', '/');
            length += "米";
        }
        // A truck type of 0 or below shows the any-type label, so this first segment is always
        // appended even when no lengths are given.
        length += (truckType <= 0 ? "车型不限" : TruckTypes.getTruckTypeLabel(truckType));
        builder.append(length);

        String limit = "";
        // Zero weight or zero volume is left out; when both are zero the whole segment is skipped.
        if (weight != 0) {
            limit += StringUtil.stripZero(weight) + "吨";
        }
        if (capacity != 0) {
            limit += StringUtil.stripZero(capacity) + "方";
        }
        if (!TextUtils.isEmpty(limit)) {
            builder.append(limit);
        }

        String price = "";
        // Integer division by 100 drops the remainder, so charges of 12345 display as 123 after
        // the yuan sign; zero or negative charges add no price segment.
        if (charges > 0) {
            price = "￥" + MoneyUtils.getFormatString(charges / 100);
        }

        if (!TextUtils.isEmpty(price)) {
            builder.append(price);
        }

        return builder.getText();
    }

    /**
     * Relies on lookupName returning a non-null string, since its length is read below even when
     * the name is empty.
     */
    private SpannableString buildCargoTags(int category, String cargoName, String loadType, String payMethod) {
        StringBuilder builder = new StringBuilder();
        String catName = CargoTextFormatter.lookupName(category, cargoName);
        if (!TextUtils.isEmpty(catName)) {
            builder.append(catName).append(SEPARATOR);
        }
        if (!TextUtils.isEmpty(loadType)) {
            builder.append(loadType).append(SEPARATOR);
        }
        if (!TextUtils.isEmpty(payMethod)) {
            builder.append(payMethod);
        }

        String content = builder.toString();
        // A trailing separator is left only when the pay method is empty; "A / B / " becomes "A /
        // B".
        if (content.endsWith(SEPARATOR)) {
            content = content.substring(0, content.length() - SEPARATOR.length());
        }

        SpannableString ss = new SpannableString(content);
        char[] chars = content.toCharArray();

        // Starting after the category name keeps any slash inside that name uncolored; every later
        // slash, whether from a separator or from the load type or pay method text, gets the fixed
        // gray-toned color.
        for (int i = catName.length(); i < chars.length; i++) {
            if (chars[i] == '/') {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#cecece")), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }


    /**
     * One listener instance, created with the view, is reused every time refreshMapEntry attaches
     * clicks.
     */
    private OnClickListener mileageClickListener = new CargoInfoDivClickListener(this);

    @Override
    public void onLoaded(@Nullable InnerAppRecord app, String param) {
        // Only the mileage_map parameter triggers a refresh; other parameters are ignored.
        if ("mileage_map".equals(param)) {
            refreshMapEntry();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the spinner's rotation once the view leaves the window.
        loadingView.stopRotation();
    }

    final void setMileage(String mileage) {
        SpannableStringBuilder span = new SpannableStringBuilder(mileage);
        // Colors only the text before "km", so "35km" colors "35"; the text must contain "km",
        // because an index of -1 makes setSpan throw.
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.textColorPrimary)),
                0, mileage.indexOf("km"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mileageView.setText(span);
    }

    final void showCalcError() {
        mileageView.setText("计算异常");
    }

    final void refreshMapEntry() {
        // The row is clickable only when both cities have a location and the updater has a
        // selected item; clicks are wrapped with a 1500 ms interval.
        if (canShowMileage(start, end) && mileageLoader.getSelectedItem() != null) {
            checkMapView.setVisibility(View.VISIBLE);
            UiTools.wrap(findViewById(R.id.ll_mileage_holder)).interval(1500L).clicks(mileageClickListener);
        } else {
            checkMapView.setVisibility(View.GONE);
            // Clearing the listener stops an earlier route's click handler from staying active.
            findViewById(R.id.ll_mileage_holder).setOnClickListener(null);
        }
    }


    private boolean canShowMileage(int start, int end) {
        // False when either city id has no location on record.
        if (cityHelper.hasNoLocation(start) ||
                cityHelper.hasNoLocation(end)) {
            return false;
        } else {
            return true;
        }
    }

}
