/*
 * Pop-up that tells a driver a consignor has chosen them for an order, built from a
 * CarriageNoticeResponse. onCreate fills four text views from the notice and wires the cancel
 * button to DismissClickListener and the confirm button to ConfirmClickListener. Both listeners
 * read this dialog back; the confirm path uses its owner activity and notice.orderId. show is
 * gated by the notice itself, so callers can call it without checking.
 */
package com.fentadex.logistics.order;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import app.format.CargoTextFormatter;
import app.place.PlaceManager;
import com.fentadex.logistics.R;

public class CarriageNoticeDialog extends Dialog {
    CarriageNoticeResponse notice;

    /**
     * Sets the owner activity, which ConfirmClickListener later passes to the driver auth check.
     */
    private CarriageNoticeDialog(Activity activity) {
        super(activity, R.style.NobackDialog);
        setOwnerActivity(activity);
    }

    /**
     * The notice is stored before onCreate runs, and onCreate and show both read it, so it must
     * not be null.
     */
    public CarriageNoticeDialog(Activity activity, @NonNull CarriageNoticeResponse notice) {
        this(activity);
        this.notice = notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_carriage_notice);
        TextView consignorInfoView = (TextView) findViewById(R.id.tv_consignor_info);
        TextView lineInfoView = (TextView) findViewById(R.id.tv_line_info);
        TextView cargoInfoView = (TextView) findViewById(R.id.tv_cargo_info);
        TextView strView = (TextView) findViewById(R.id.tv_str);

        TextView cancelView = (TextView) findViewById(R.id.tv_cancel);
        TextView confirmView = (TextView) findViewById(R.id.tv_confirm);

        consignorInfoView.setText(buildConsignorText(notice.consignorName));
        lineInfoView.setText(buildLineText(notice.startPlace, notice.endPlace));
        cargoInfoView.setText(
                buildCargoInfo(notice.truckLength,
                        notice.truckType,
                        notice.weight,
                        notice.capacity,
                        notice.cargoName));
        strView.setText(notice.hint);

        cancelView.setOnClickListener(new DismissClickListener(this));
        confirmView.setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * Colours only the consignor's name. The span starts after the fixed prefix "货主 ", which is 3
     * chars. With the response's default name "匿名" (2 chars) the span covers [3, 5).
     */
    private SpannableString buildConsignorText(String consigorName) {
        String text = String.format("货主 %s 选择您承运以下订单:", consigorName);
        SpannableString string = new SpannableString(text);
        int start = "货主 ".length();
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#fa871e")), start, start + consigorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    /**
     * Turns both place codes into display names through PlaceManager and joins them with "——".
     */
    private String buildLineText(int from, int to) {
        String fromName = PlaceManager.getInstance(getContext()).getSpacedName(from);
        String toName = PlaceManager.getInstance(getContext()).getSpacedName(to);
        return fromName.concat("——").concat(toName);
    }

    /**
     * Delegates to CargoTextFormatter.joinSummary with the fields unchanged.
     */
    public String buildCargoInfo(String truckLength, int truckType, double weight, double capacity, String cargoName) {
        return CargoTextFormatter.joinSummary(truckLength, truckType, weight, capacity, cargoName);
    }

    /**
     * Displays the dialog only when the server set showWindow above zero. With the default 0, show
     * does nothing and onCreate never runs.
     */
    @Override
    public void show() {
        if (notice.showWindow > 0) {
            super.show();
        }
    }
}
