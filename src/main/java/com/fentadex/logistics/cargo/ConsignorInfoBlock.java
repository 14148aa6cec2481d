/*
 * Shows a consignor's avatar with auth badge, name with deposit icon, and company name and
 * address, and runs the complaint flow behind its complain button. bindConsignor stores the
 * consignor and wires the button, whose clicks come back through onComplainClick, which branches
 * on belong. With belong 1 a complaint needs an existing call log for the cargo; otherwise a
 * complaint URL supplied through showComplainButton is opened as a page, with the dispatcher flow
 * as the fallback. shouldUpdateWitness records that the page was opened, for the host to read and
 * reset through its getter and setter.
 */
package com.fentadex.logistics.cargo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.complain.ComplainDispatcher;
import com.fentadex.commonbusiness.deposit.DepositViewHelper;
import com.fentadex.logistics.R;
import com.fentadex.logistics.calllog.CallLogHelper;
import com.fentadex.logistics.common.base.CommActivity;
import com.fentadex.logistics.common.uis.widgets.UserAuthAvatarView;
import com.fentadex.logistics.common.uis.widgets.YMMKeyValueLayout;
import com.fentadex.logistics.order.OrderUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;

import witness.EntranceViews;
import witness.WitnessStatus;

@Deprecated
public class ConsignorInfoBlock extends LinearLayout {

    private UserAuthAvatarView avatarView;
    private TextView nameView;

    private Button complainButton;

    private YMMKeyValueLayout companyNameLayout;
    private YMMKeyValueLayout companyAddrLayout;

    /**
     * 1 selects the call-log gated path here and complaint source 3 in ComplainRequestFiller; any
     * other value takes the order path.
     */
    int belong = 1;
    /**
     * Set by bindConsignor and read by startComplain and ComplainRequestFiller; it is null until a
     * consignor is bound.
     */
    ConsignorInfo consignor;
    /**
     * 带有投诉地址时打开网页，否则走普通投诉流程
     */
    private WitnessStatus complainTarget;
    /**
     * 打开投诉网页后置为 true
     */
    private boolean shouldUpdateWitness = false;

    public ConsignorInfoBlock(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.block_consignor_info, this);
        setOrientation(VERTICAL);

        avatarView = (UserAuthAvatarView) findViewById(R.id.avatar_consignor);
        nameView = (TextView) findViewById(R.id.tv_name);
        complainButton = (Button) findViewById(R.id.bt_complain);

        companyNameLayout = (YMMKeyValueLayout) findViewById(R.id.kvl_company_name);
        companyAddrLayout = (YMMKeyValueLayout) findViewById(R.id.kvl_company_addr);
    }

    public void setBelong(int belong) {
        this.belong = belong;
    }

    /**
     * A new listener is built for each bind, so clicks always use the consignor passed last.
     */
    public void bindConsignor(ConsignorInfo consignor) {
        this.consignor = consignor;

        avatarView.loadRoundAvatar(consignor.getAvatarUrl());
        avatarView.setAuthVisible(consignor.isAuth());

        nameView.setText(consignor.getConsignorName());

        DepositViewHelper.setIconStyle(nameView, consignor.getDepositStatus());

        companyNameLayout.setValue(consignor.getCompanyName());
        companyAddrLayout.setValue(consignor.getCompanyAddr());

        complainButton.setOnClickListener(new ComplainClickListener(this, consignor));
    }


    /**
     * The button is made visible only here; a null witness, or one without a complaint URL, sends
     * clicks to the normal dispatcher flow.
     */
    public void showComplainButton(WitnessStatus witness) {
        this.complainTarget = witness;
        complainButton.setVisibility(VISIBLE);
    }


    public boolean shouldUpdateWitnessFlag() {
        return shouldUpdateWitness;
    }

    public void setShouldUpdateWitness(boolean shouldUpdateWitness) {
        this.shouldUpdateWitness = shouldUpdateWitness;
    }

    final void onComplainClick(long cargoId, long orderId) {
        // The cargo-side complaint reports the cargo id as the message id.
        if (belong == 1) {
            CargoHelper.trackComplain(getContext(), cargoId);
            // Without a logged call for this cargo id, only an alert asking the user to call the
            // consignor first is shown and no complaint starts.
            if (!CallLogHelper.existsLog(getContext(), cargoId)) {
                XWAlertDialog alert = XWAlertDialog.simpleAlert(getContext(), "请和货主通电话之后再投诉"
                );
                alert.show();
            } else {
                startComplain();
            }
        } else {
            // An order id of 0 skips order tracking but still lets the complaint go ahead.
            if (orderId != 0) {
                OrderUtils.trackComplain(getContext(), orderId);
            }

            if (complainTarget != null && !TextUtils.isEmpty(complainTarget.complaintUrl)) {
                // The flag is raised before the page opens.
                shouldUpdateWitness = true;
                EntranceViews.openComplaint(getContext(), complainTarget);
            } else {
                startComplain();
            }
        }
    }

    public void startComplain() {
        // The context must be a CommActivity; the filler passed here completes the request once
        // the dispatcher has it ready.
        ComplainDispatcher.dispatch((CommActivity) getContext(), consignor.getConsignorId(), consignor.getConsignorTelephone(), new ComplainRequestFiller(this));
    }

}
