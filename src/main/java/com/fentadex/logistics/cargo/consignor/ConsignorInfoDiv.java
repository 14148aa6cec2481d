/*
 * Compact consignor row that inflates its own layout into itself, sets horizontal layout, padding
 * and a press background, and caches its text views. setConsignorInfo then fills the avatar, auth
 * badge, name, deposit icon, tag and company fields from a ConsignorInfo.
 */
package com.fentadex.logistics.cargo.consignor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.deposit.DepositViewHelper;
import com.fentadex.logistics.R;
import com.fentadex.logistics.cargo.ConsignorInfo;
import com.fentadex.logistics.common.uis.widgets.NoPaddingTextView;
import com.fentadex.logistics.common.uis.widgets.RoundImageView;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.util.DensityUtil;

public class ConsignorInfoDiv extends LinearLayout {
    private TextView tagView;
    private NoPaddingTextView nameView;
    private TextView dealCountView;
    private TextView companyNameView;
    private TextView companyAddrView;
    private int belong = 1;
    private View depositStatusView;

    public ConsignorInfoDiv(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.div_consignor_info, this);
        setOrientation(HORIZONTAL);
        // Padding is given in dp and converted to pixels: 10dp top and bottom, 15dp left and
        // right.
        int paddingV = DensityUtil.dip2px(context, 10);
        int paddingH = DensityUtil.dip2px(context, 15);
        setPadding(paddingH, paddingV, paddingH, paddingV);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.sel_item_press);
        depositStatusView = findViewById(R.id.icon_deposit_status);
        tagView = (TextView) findViewById(R.id.consignor_tag);
        nameView = (NoPaddingTextView) findViewById(R.id.tv_consignor_name);
        dealCountView = (TextView) findViewById(R.id.tv_deal_count);
        companyNameView = (TextView) findViewById(R.id.tv_company_name);
        companyAddrView = (TextView) findViewById(R.id.tv_company_addr);
    }

    public void setBelong(int belong) {
        this.belong = belong;
    }

    public void setConsignorInfo(ConsignorInfo info) {
        // The avatar and auth views are looked up on each call, not cached in the constructor.
        RoundImageView avatarView = (RoundImageView) findViewById(R.id.img_avatar);
        View authView = findViewById(R.id.tag_auth);
        authView.setVisibility(info.isAuth() ? VISIBLE : GONE);
        // The default avatar drawable shows until the image loads, and the image is center-cropped
        // into the round view.
        ImageLoader.with(getContext())
                .load(info.getAvatarUrl())
                .placeHolder(R.drawable.icon_avatar_default)
                .centerCrop().into(avatarView);
        nameView.setText(info.getConsignorName());
        // Deposit icon visibility and the tag both come from raw int codes. ConsignorTagHelper
        // shows the tag only for the trade or contact codes and hides it otherwise.
        DepositViewHelper.setVisibleByStatus(depositStatusView, info.getDepositStatus());
        ConsignorTagHelper.bindTag(info.getConsignorTag(), tagView);
        companyNameView.setText(info.getCompanyName());
        companyAddrView.setText(info.getCompanyAddr());
    }
}
