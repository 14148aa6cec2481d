/*
 * Callback for the order's witness-status request. On success it calls the base handling, then, if
 * the activity is active, updates the complain button and the seal image and keeps the status on
 * the activity. On failure it shows the complain button with no status.
 */
package com.fentadex.logistics.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fentadex.logistics.R;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.network.core.Call;

import network.ApiCallBack;
import app.logging.EventReporter;
import witness.WitnessStatus;

class WitnessSealCallBack extends ApiCallBack{
    final OrderDetailActivity activity;

    WitnessSealCallBack(OrderDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(Object response) {
        handleWitnessSeal((WitnessStatus) response);
    }

    /**
     * super.onSuccessResponse runs before the activity check, so the base handling happens even
     * after the page has gone.
     */
    protected void handleWitnessSeal(WitnessStatus witnessStatus) {
        super.onSuccessResponse(witnessStatus);
        if (activity.isActive()) {
            activity.consignorInfoBlock.showComplainButton(witnessStatus);
            ImageView sealImage = (ImageView) activity.findViewById(R.id.iv_witness);
            // A non-empty sealUrl logs a "show_witness_seal" view for the order, shows the image
            // and loads it center-cropped. Otherwise the image is hidden.
            if (!TextUtils.isEmpty(witnessStatus.sealUrl)) {
                EventReporter.createEventBuilder()
                        .page(OrderUtils.TRANSPORT_ORDER)
                        .elementId("show_witness_seal")
                        .view()
                        .param("order_id", activity.orderId)
                        .track();
                sealImage.setVisibility(View.VISIBLE);
                ImageLoader.with(activity.self())
                        .load(witnessStatus.sealUrl)
                        .centerCrop()
                        .into(sealImage);
            } else {
                sealImage.setVisibility(View.GONE);
            }
            // Stored last. ProtocolClickListener reads it to decide whether to open the transport
            // page.
            activity.witnessService = witnessStatus;
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        super.onFailure(call, t);
        // Passing null lets the consignor block show the complain button without status data.
        if (activity.isActive()) {
            activity.consignorInfoBlock.showComplainButton((WitnessStatus) null);
        }
    }
}
