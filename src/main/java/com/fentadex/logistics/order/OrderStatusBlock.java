/*
 * Header view of the order page showing the order state. bind maps OrderStatusInfo.getStatus to
 * one of three looks: canceled, delivered or in transit. It then may overlay a history view linked
 * to OrderStatusClickListener. In-transit data comes from the stored profile of the logged-in
 * user, not from the status info.
 */
package com.fentadex.logistics.order;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import category.store.AccountDao;
import app.util4.ServerUrls;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.uis.widgets.UserAuthAvatarView;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.UserProfile;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.TimeUtils;

/**
 * 订单状态信息块
 */
public class OrderStatusBlock extends LinearLayout {
    private TextView statusText;
    private TextView deliveredHintText;
    private TextView historyText;
    private UserAuthAvatarView avatarView;

    public OrderStatusBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.block_order_status, this);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        statusText = (TextView) findViewById(R.id.tv_order_status);
        deliveredHintText = (TextView) findViewById(R.id.tv_delivered_hint);
        historyText = (TextView) findViewById(R.id.tv_history_order);
        avatarView = (UserAuthAvatarView) findViewById(R.id.iv_order_status);
    }

    /**
     * Codes -1 and 2 are shown as canceled, 3, 4 and 6 as delivered, and 1 and 5 as in transit.
     * Any other code leaves the views as they were. For 1 and 5, if no profile is stored for the
     * current user id, nothing is changed.
     */
    public void bind(OrderStatusInfo statusInfo) {
        switch (statusInfo.getStatus()) {
            case -1:
            case 2:
                showCanceled(statusInfo.getCancelReason());
                break;
            case 3:
            case 4:
            case 6:
                showDelivered(statusInfo.getDeliveredTime());
                break;
            case 1:
            case 5:
                UserProfile driver = AccountDao.getInstance()
                        .findById(getContext(), AppPreferences.getUserId());
                if (driver != null) {
                    showTransporting(ServerUrls.toFileUrl(driver.getAvatarPicture()),
                            StringUtil.maskPhone(driver.getTelephone()),
                            statusInfo.getDriverName());
                }
                break;
        }

        // The history view applies only when isShowHistory is true and the code is neither a
        // delivered code nor 2. Code -1 passes this test, so with history on its canceled look is
        // overwritten by the in-transit look. The status text and time below it are then replaced
        // by the status hint and the full update time.
        if (statusInfo.isShowHistory() && !isFinalStatus(statusInfo) && statusInfo.getStatus() != 2) {
            UserProfile driver = AccountDao.getInstance()
                    .findById(getContext(), AppPreferences.getUserId());
            if (driver != null) {
                showTransporting(ServerUrls.toFileUrl(driver.getAvatarPicture()),
                        StringUtil.maskPhone(driver.getTelephone()),
                        statusInfo.getDriverName());
            }
            statusText.setText(statusInfo.getStatusHint());
            deliveredHintText.setText(TimeUtils.getFullTimeFormat(statusInfo.getUpdateTime()));
            historyText.setText(R.string.history_trans_status);
            historyText.setVisibility(VISIBLE);
            // The history listener receives this block and the same statusInfo.
            historyText.setOnClickListener(new OrderStatusClickListener(this, statusInfo));
        }
    }

    private void showDelivered(long deliveredTime) {
        avatarView.loadRoundAvatar(R.drawable.icon_order_delivered);
        avatarView.setAuthVisible(false);
        statusText.setText("货已送达");
        // Shows the delivery date in YMD form followed by "确认送达".
        deliveredHintText.setText(String.format("%s确认送达", TimeUtils.getYMDFormat(deliveredTime)));
    }

    private void showTransporting(String driverAvatar, String driverPhone, String driverName) {
        avatarView.loadRoundAvatar(driverAvatar);
        avatarView.setAuthVisible(true);
        statusText.setText("运输中");
        deliveredHintText.setText(buildHint(driverPhone, driverName));
    }

    private void showCanceled(String cancelReason) {
        statusText.setText("已取消");
        avatarView.loadRoundAvatar(R.drawable.icon_order_canceled);
        avatarView.setAuthVisible(false);

        // An empty or null reason clears the line rather than showing "原因: " with nothing after
        // it.
        if (TextUtils.isEmpty(cancelReason)) {
            deliveredHintText.setText("");
        } else {
            deliveredHintText.setText(String.format("原因: %s", cancelReason));
        }
    }

    /**
     * Appends " / name" to the masked phone when a driver name exists and colours only the slash
     * with the divider colour. Example: an 11-char phone gives "phone / name", with the slash at
     * index 12 and the span [12, 13). Without a name, the plain phone is returned unstyled.
     */
    private SpannableString buildHint(String driverPhone, String driverName) {
        if (!TextUtils.isEmpty(driverName)) {
            driverPhone = driverPhone.concat(" / ").concat(driverName);
        }

        SpannableString spannableString = new SpannableString(driverPhone);
        if (!TextUtils.isEmpty(driverName)) {
            int start = driverPhone.indexOf("/");
            int end = start + 1;
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorDivider));
            spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Codes 3, 4 and 6 are the delivered states handled in bind.
     */
    private boolean isFinalStatus(OrderStatusInfo statusInfo) {
        return statusInfo.getStatus() == 3
                || statusInfo.getStatus() == 4
                || statusInfo.getStatus() == 6;
    }
}
