/*
 * Header view for the personal center. It inflates the user info layout, shows avatar, name and a
 * truck summary from a profile, and shows balance, coupon count and points in three columns. The
 * points column and its divider appear only when points are enabled. On creation the profile comes
 * from AccountDao; if none is cached, UpdateProfileService is asked for one, and bindProfile can
 * be called with a profile later.
 */
package com.fentadex.logistics.usercenter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.truck.TruckTypes;
import app.util4.ServerUrls;
import category.store.AccountDao;
import com.fentadex.commonbusiness.points.PointsTextHelper;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.uis.widgets.UserAuthAvatarView;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.UserProfile;
import com.lorvonix.lib.commonbusiness.ymmbase.util.MoneyUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import common.util.ColoredTextBuilder;

import java.text.NumberFormat;

public class UserInfoHeader extends LinearLayout {

    private UserAuthAvatarView avatarView;
    private TextView userNameView;
    private TextView userDetailView;

    private TextView leftValueView;
    private TextView leftKeyView;
    private TextView rightValueView;
    private TextView rightKeyView;
    private TextView middleKeyView;
    private TextView middleValueView;
    private TextView unusedView;
    private TextView authStatusView;
    /**
     * Counts below WAN_THRESHOLD (100000) are shown as plain numbers. Counts from there up to
     * YI_THRESHOLD are shown in units of WAN_DIVISOR with a 万 suffix, and larger ones in units of
     * 100000000 with 亿.
     */
    private static final int WAN_THRESHOLD = 100000;
    private static final int YI_THRESHOLD = 100000000;
    private static final int WAN_DIVISOR = 10000;
    public UserInfoHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this LinearLayout, so the findViewById calls below search its
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_user_info, this, true);
        avatarView = (UserAuthAvatarView) findViewById(R.id.avatar);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        userDetailView = (TextView) findViewById(R.id.tv_user_info);
        leftValueView = (TextView) findViewById(R.id.tv_l_val);
        leftKeyView = (TextView) findViewById(R.id.tv_l_key);
        rightValueView = (TextView) findViewById(R.id.tv_r_val);
        rightKeyView = (TextView) findViewById(R.id.tv_r_key);
        middleKeyView = (TextView) findViewById(R.id.tv_m_key);
        middleValueView = (TextView) findViewById(R.id.tv_m_val);
        authStatusView = (TextView) findViewById(R.id.tv_auth_status);

        if (PointsTextHelper.isPointsEnabled()) {
            findViewById(R.id.v_line_2).setVisibility(VISIBLE);
            findViewById(R.id.ll_right_part).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.v_line_2).setVisibility(GONE);
            findViewById(R.id.ll_right_part).setVisibility(GONE);

        }
        leftKeyView.setText("我的余额");
        rightKeyView.setText("积分");
        middleKeyView.setText("优惠券");
        // Loading in the constructor means cached data is shown as soon as the header is inflated.
        loadCachedProfile(context);
    }

    public void loadCachedProfile(Context context) {
        UserProfile dbProfile = AccountDao.getInstance()
                .findById(context, AppPreferences.getUserId());
        if (dbProfile != null) {
            bindProfile(dbProfile);
        } else {
            // if db data not exist, start service to update it
            UpdateProfileService.requestProfileUpdate();
        }
    }

    public void bindProfile(UserProfile profile) {
        // Null shows the 未认证 label on a grey background and leaves the avatar, name and detail
        // line as they were. A non-null profile always gets the authenticated label.
        if (profile == null) {
            authStatusView.setText("未认证");
            authStatusView.setBackgroundColor(getResources().getColor(R.color.bg_cecece));
        } else {
            avatarView.loadRoundAvatar(ServerUrls.toFileUrl(profile.getAvatarPicture()));
            authStatusView.setText(getResources().getText(R.string.is_authenticated));
            userNameView.setText(profile.getUserName());
            ColoredTextBuilder builder = new ColoredTextBuilder("  |  ",
                    0xffcecece);
            // An empty truck number is skipped and so is a length of 0, but the type label is
            // always appended.
            if (!TextUtils.isEmpty(profile.getTruckNumber())) {
                builder.append(profile.getTruckNumber());
            }
            if (profile.getTruckLength() != 0) {
                builder.append(String.format("%s米", StringUtil.stripZero(profile.getTruckLength())));
            }
            builder.append(TruckTypes.getTruckTypeLabel(profile.getTruckType()));
            userDetailView.setText(builder.getText());
        }
    }

    /**
     * set user info
     *
     * @param user user info
     */
    public void setUser(AccountSummary user) {
        // The balance is divided by 100D before formatting, so 12345 is passed as 123.45. The span
        // on the last character then draws the trailing 元 at half size.
        String balanceStr = String.format("%s元", MoneyUtils.getFormatString(user.getBalanceFen() / 100D));
        SpannableString balanceSpan = new SpannableString(balanceStr);
        balanceSpan.setSpan(new RelativeSizeSpan(0.5f), balanceStr.length() - 1,
                balanceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        leftValueView.setText(balanceSpan);

        // The same half-size span is applied to the trailing 张 of the coupon count.
        String couponStr = String.format("%s张", user.getCouponCount());
        SpannableString couponSpan = new SpannableString(couponStr);
        couponSpan.setSpan(new RelativeSizeSpan(0.5f), couponStr.length() - 1,
                couponStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        middleValueView.setText(couponSpan);

        // Points go through formatCount, so large totals are abbreviated.
        rightValueView.setText(formatCount(user.getPoints()));
    }

    /**
     * 格式化显示次数
     *
     * @param count
     */
    private String formatCount(int count) {
        // For example, 99999 stays "99999". 123456 / 10000 = 12.3456, which is formatted with at
        // most one fraction digit as 12.3万. 250000000 becomes 2.5亿. Negative counts take the first
        // branch unchanged.
        String countText = "";
        if (count < WAN_THRESHOLD) {
            countText = String.valueOf(count);
        } else {
            NumberFormat formatter = NumberFormat.getNumberInstance();
            formatter.setMaximumFractionDigits(1);
            if (count >= WAN_THRESHOLD && count < YI_THRESHOLD) {
                countText = formatter.format(count / (double) WAN_DIVISOR) + "万";
            } else {
                countText = formatter.format(count / 100000000D) + "亿";
            }
        }
        return countText;
    }

    /**
     * Values setUser reads. The balance is divided by 100 for display, and the coupon count and
     * points are shown as counts.
     */
    public interface AccountSummary {
        int getBalanceFen();

        int getTransportCount();

        int getCouponCount();

        int getPoints();
    }
}
