/*
 * Profile header view that inflates its layout into itself vertically and caches its child views.
 * bind copies one ConsignorInfo into them: the avatar with its auth badge and a tap that opens it
 * full screen, the name, register date, company fields, publish and deal counts, three auth
 * badges, the deposit icon and the consignor tag. It also sets a name tap that may open a deposit
 * dialog.
 */
package com.fentadex.logistics.cargo.consignor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.deposit.DepositViewHelper;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.uis.widgets.UserAuthAvatarView;
import com.fentadex.logistics.common.uis.widgets.YMMKeyValueLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.util.TimeUtils;

public class ConsignorIntroBlock extends LinearLayout {
    private UserAuthAvatarView avatarView;
    private TextView nameView;
    private TextView registerTimeView;
    private TextView publishCountView;
    private TextView dealCountView;
    private YMMKeyValueLayout companyNameLayout;
    private YMMKeyValueLayout companyAddrLayout;
    private TextView nameAuthView;
    private TextView pictureAuthView;
    private TextView companyAuthView;
    private View depositStatusView;
    private TextView consignorTagView;

    public ConsignorIntroBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.block_consignor_introduction, this);
        setOrientation(VERTICAL);
        avatarView = (UserAuthAvatarView) findViewById(R.id.avatar_consignor);
        nameView = (TextView) findViewById(R.id.tv_name);
        registerTimeView = (TextView) findViewById(R.id.tv_register_time);
        publishCountView = (TextView) findViewById(R.id.tv_publish_count);
        dealCountView = (TextView) findViewById(R.id.tv_deal_count);
        companyNameLayout = (YMMKeyValueLayout) findViewById(R.id.kvl_company_name);
        companyAddrLayout = (YMMKeyValueLayout) findViewById(R.id.kvl_company_addr);
        nameAuthView = (TextView) findViewById(R.id.tv_name_auth);
        pictureAuthView = (TextView) findViewById(R.id.tv_picture_auth);
        companyAuthView = (TextView) findViewById(R.id.tv_company_auth);
        depositStatusView = findViewById(R.id.icon_deposit_status);
        consignorTagView = (TextView) findViewById(R.id.consignor_tag);
    }

    /**
     * bind runs again on each profile reload. Every view is overwritten and new listeners replace
     * the old ones, so nothing from the previous data remains.
     */
    public void bind(ConsignorInfo item) {
        avatarView.loadRoundAvatar(item.getAvatarUrl());
        avatarView.setAuthVisible(item.isAuth());
        avatarView.setOnClickListener(new AvatarClickListener(this, item));
        nameView.setText(item.getConsignorName());
        // The register time is formatted by TimeUtils.getYMDFormat, then the fixed suffix is
        // appended.
        registerTimeView.setText(TimeUtils.getYMDFormat(item.getRegisterTime()).concat("注册"));
        companyNameLayout.setValue(item.getCompanyName());
        companyAddrLayout.setValue(item.getCompanyAddr());
        // The counts are ints shown as plain decimal text, so 0 shows as "0".
        publishCountView.setText(String.valueOf(item.getPublishCount()));
        dealCountView.setText(String.valueOf(item.getDealCount()));
        // Each auth badge is visible only when its flag is true; ConsignorInfoResponse treats any
        // positive int as true.
        nameAuthView.setVisibility(item.isNameAuth() ? VISIBLE : GONE);
        pictureAuthView.setVisibility(item.isPictureAuth() ? VISIBLE : GONE);
        companyAuthView.setVisibility(item.isCompanyAuth() ? VISIBLE : GONE);
        // The name, not the avatar, opens the deposit dialog, and only for deposit status 2.
        nameView.setOnClickListener(new DepositClickListener(this, item));
        DepositViewHelper.setVisibleByStatus(depositStatusView, item.getDepositStatus());
        ConsignorTagHelper.bindTag(item.getConsignorTag(), consignorTagView);
    }
}
