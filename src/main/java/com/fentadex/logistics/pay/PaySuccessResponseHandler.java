/*
 * Binds the payment-success API response to the success screen. The base callback's success
 * handling runs first. Then a witness entrance and an insurance card are shown or skipped
 * depending on which parts of the response are present. The handler reaches every view through the
 * activity it holds, and the click listeners it creates keep a reference back to it so they can
 * reach that same activity. The insurance card accepts taps only when a configured insurance URL
 * exists and the insurance is not marked onlyCompen.
 */
package com.fentadex.logistics.pay;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.pay.http.InsuranceDetail;
import com.fentadex.logistics.pay.http.PaymentSuccessResponse;
import com.lorvonix.lib_config_center.ConfigManager;

import network.ApiCallBack;
import witness.EntranceConfig;
import witness.EntranceViews;

class PaySuccessResponseHandler extends ApiCallBack {
    PaySuccessActivity activity;

    PaySuccessResponseHandler(PaySuccessActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(Object object) {
        // The cast assumes the call was made for a PaymentSuccessResponse; any other type fails
        // here with a ClassCastException.
        PaymentSuccessResponse response = (PaymentSuccessResponse) object;
        bindResponse(response);
    }

    protected void bindResponse(final PaymentSuccessResponse response) {
        // Passes the response to the base callback's success handling before any view is touched.
        super.onSuccessResponse(response);

        ImageView iv_witness = (ImageView) activity.findViewById(R.id.iv_witness);
        final EntranceConfig witnessInfo = response.witnessInfo;
        // Without witness info the image keeps the state the layout gives it and gets no click
        // listener.
        if (witnessInfo != null) {
            EntranceViews.showEntrance(activity.getActivity(), iv_witness, witnessInfo);
            iv_witness.setOnClickListener(new WitnessClickListener(this, witnessInfo));
        }

        final InsuranceDetail insuranceInfo = response.insuranceInfo;
        if (insuranceInfo != null) {
            activity.findViewById(R.id.insurance_holder).setVisibility(View.VISIBLE);
            String insuranceUrl = ConfigManager.getInstance().getCommonConfig().getInsuranceUrl();
            // A null or empty URL leaves the holder without a listener, and the branch below also
            // marks it non-clickable.
            if (!TextUtils.isEmpty(insuranceUrl)) {
                activity.findViewById(R.id.insurance_holder).setOnClickListener(new InsuranceClickListener(this, insuranceUrl));
            }
            // onlyCompen or a missing URL hides the more arrow and disables taps.
            // setClickable(false) is needed because setOnClickListener above had made the holder
            // clickable.
            if (insuranceInfo.onlyCompen || TextUtils.isEmpty(insuranceUrl)) {
                activity.findViewById(R.id.iv_insurance_more).setVisibility(View.GONE);
                activity.findViewById(R.id.insurance_holder).setClickable(false);
            } else {
                activity.findViewById(R.id.iv_insurance_more).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.insurance_holder).setClickable(true);
            }

            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(insuranceInfo.title);
            // start marks where the suffix begins, so the 0.75 size span covers only the suffix.
            // For example, a title of length 3 gives start 3, and the span then covers 3 to 9,
            // since the suffix is 6 chars long.
            int start = sb.length();
            String successDesc = "  购买成功";
            sb.append(successDesc);
            sb.setSpan(new RelativeSizeSpan(0.75f), start, start + successDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) this.activity.findViewById(R.id.insurance_title)).setText(sb);

            LinearLayout ll_insurance = (LinearLayout) activity.findViewById(R.id.ll_insurance);
            // Clears rows from an earlier binding so that a repeated response does not stack
            // duplicate hints.
            ll_insurance.removeAllViews();
            if (insuranceInfo.hintList != null && insuranceInfo.hintList.size() > 0) {
                activity.findViewById(R.id.insurance_tips_holder).setVisibility(View.VISIBLE);
                for (int i = 0; i < insuranceInfo.hintList.size(); i++) {
                    String hint = insuranceInfo.hintList.get(i);
                    // Each hint becomes its own 12sp TextView in the primary colour, added in list
                    // order.
                    TextView tv = new TextView(activity.getActivity());
                    tv.setText(hint);
                    tv.setTextColor(ContextCompat.getColor(activity.getActivity(), R.color.colorPrimary));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tv.setIncludeFontPadding(false);
                    ll_insurance.addView(tv);
                }
            } else {
                activity.findViewById(R.id.insurance_tips_holder).setVisibility(View.GONE);
            }
        } else {
            activity.findViewById(R.id.insurance_holder).setVisibility(View.GONE);
        }

    }
}
