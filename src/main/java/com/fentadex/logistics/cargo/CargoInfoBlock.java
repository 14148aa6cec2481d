/*
 * Deprecated compound view that inflates a cargo layout and fills it from a CargoInfo in bind. It
 * shows start and end names, the update time, a remark, the load time, a price summary and a
 * joined line of type, loading and payment details. Rows and divider lines are hidden when their
 * data is empty. setBelong chooses the time format used by later bind calls. The mileage view
 * needs a FragmentActivity context for its MileageLoader.
 */
package com.fentadex.logistics.cargo;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.CargoTextFormatter;
import com.fentadex.logistics.R;
import com.fentadex.logistics.cargo.mileage.MileageLoader;
import com.fentadex.logistics.cargo.mileage.MileageView;
import com.fentadex.logistics.common.uis.widgets.StartEndView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.TimeUtils;
import app.place.PlaceManager;

/**
 * 展示货源信息
 * 完整货源信息
 * 包含：起始地终点地；物品信息；描述；时间。
 */

@Deprecated
public class CargoInfoBlock extends LinearLayout {

    private StartEndView startEndView;
    private TextView cargoInfoView, loadTimeView, timeView;
    private TextView otherInfoView, remarkView;
    PlaceManager formatter;
    /**
     * Defaults to BELONG_DAY, the within-day time format.
     */
    private int belong = BlockBelong.BELONG_DAY;
    /**
     * Joins the parts of the other-info line; its slash is later coloured grey.
     */
    private static final String SEPARATOR = " / ";

    private MileageView mileageView;

    public CargoInfoBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.block_cargo_info, this);
        setOrientation(VERTICAL);
        formatter = PlaceManager.getInstance(context);
        startEndView = (StartEndView) findViewById(R.id.sev);
        timeView = (TextView) findViewById(R.id.tv_time);
        cargoInfoView = (TextView) findViewById(R.id.tv_cargo_info);
        loadTimeView = (TextView) findViewById(R.id.tv_load_time);
        otherInfoView = (TextView) findViewById(R.id.tv_other_info);
        remarkView = (TextView) findViewById(R.id.tv_remark);
        mileageView = (MileageView) findViewById(R.id.mileage);
        // The cast throws ClassCastException unless the view is inflated with a FragmentActivity
        // context.
        mileageView.setMileageLoader(new MileageLoader((FragmentActivity) context));
    }


    public void setBelong(@BlockBelong.CargoBlockBelong int belong) {
        this.belong = belong;
    }

    public void loadMileage(long pid) {
        mileageView.setPid(pid);
    }

    public void bind(CargoInfo cargoInfo) {

        // Starts loading the distance between start and end on every bind.
        mileageView.loadMileage(cargoInfo.getStart(), cargoInfo.getEnd());
        startEndView.setStartText(formatter.getConcatName(cargoInfo.getStart()))
                .setEndText(formatter.getConcatName(cargoInfo.getEnd()));
        // BELONG_FULL_TIME shows the full timestamp; any other value shows the within-day form.
        if (belong == BlockBelong.BELONG_FULL_TIME) {
            timeView.setText(TimeUtils.getFullTimeFormat(cargoInfo.getUpdateTime()));
        } else {
            timeView.setText(TimeUtils.getTimeInOneDayString(cargoInfo.getUpdateTime()));
        }

        String remark = CargoTextFormatter.asIs(cargoInfo.getRemark());
        if (TextUtils.isEmpty(remark)) {
            // 无备注信息
            remarkView.setVisibility(GONE);
            findViewById(R.id.v_line_remark).setVisibility(GONE);
        } else {
            // 有备注信息
            remarkView.setVisibility(VISIBLE);
            findViewById(R.id.v_line_remark).setVisibility(VISIBLE);
            remarkView.setText(remark);
        }

        if (TextUtils.isEmpty(cargoInfo.getLoadTime())) {
            loadTimeView.setVisibility(GONE);
        } else {
            loadTimeView.setVisibility(VISIBLE);
            loadTimeView.setText(String.format("装货: %s", cargoInfo.getLoadTime()));
        }

        cargoInfoView.setText(CargoTextFormatter.buildPriceSummary(
                cargoInfo.getTruckLengths(), cargoInfo.getTruckType(),
                cargoInfo.getWeight(), cargoInfo.getCapacity(), cargoInfo.getFreight()));
        // The line is hidden only when the type is -1 and the name, load type and pay method are
        // all empty.
        if (cargoInfo.getCargoType() == -1
                && TextUtils.isEmpty(cargoInfo.getCargoName())
                && TextUtils.isEmpty(cargoInfo.getLoadType())
                && TextUtils.isEmpty(cargoInfo.getPayMethod())) {
            otherInfoView.setVisibility(GONE);
        } else {
            otherInfoView.setText(buildOtherInfo(cargoInfo.getCargoType(),
                    cargoInfo.getCargoName(), cargoInfo.getLoadType(),
                    cargoInfo.getPayMethod()));
        }

        // The divider and spacer hide only when both the load time row and the other-info row are
        // hidden.
        if (loadTimeView.getVisibility() == GONE && otherInfoView.getVisibility() == GONE) {
            findViewById(R.id.v_line_other).setVisibility(GONE);
            findViewById(R.id.space_cargo).setVisibility(GONE);
        } else {
            findViewById(R.id.v_line_other).setVisibility(VISIBLE);
            findViewById(R.id.space_cargo).setVisibility(VISIBLE);
        }
    }

    /**
     * Joins the type text, load type and pay method with the separator and skips empty parts, then
     * drops a trailing separator. For example, type A, load type B and no pay method give "A / B /
     * ", trimmed to "A / B".
     */
    private SpannableString buildOtherInfo(int cargoType, String cargoName, String loadType,
            String payMethod) {

        StringBuilder sb = new StringBuilder();
        String typeStr = CargoTextFormatter.lookupName(cargoType, cargoName);
        if (!TextUtils.isEmpty(typeStr)) {
            sb.append(typeStr);
            sb.append(SEPARATOR);
        }
        if (!TextUtils.isEmpty(loadType)) {
            sb.append(loadType);
            sb.append(SEPARATOR);
        }
        if (!TextUtils.isEmpty(payMethod)) {
            sb.append(payMethod);
        }
        String str = sb.toString();
        if (str.endsWith(SEPARATOR)) {
            str = str.substring(0, str.length() - SEPARATOR.length());
        }
        SpannableString spannableString = new SpannableString(str);
        char[] chars = str.toCharArray();
        // Scanning starts after the type text, so slashes inside the type name stay uncoloured; in
        // "A / B" only the slash at index 2 turns grey.
        for (int i = typeStr.length(); i < chars.length; i++) {
            if (chars[i] == '/') {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#cecece")),
                        i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Stops any mileage request in progress.
     */
    public void cancelMileage() {
        mileageView.stopLoading();
    }

}
