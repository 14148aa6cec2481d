/*
 * Connects the security library to the app. Algorithm invalidation goes to PolicyRefreshListener,
 * the user ID comes from AppPreferences as text, and status changes become in-app broadcasts or an
 * update dialog. Session invalidation and authentication errors each send their own SessionMonitor
 * action through LocalBroadcastManager, so only receivers registered there in this process see
 * them. Any status other than the three handled ones is ignored.
 */
package com.fentadex.logistics;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fentadex.logistics.config.PolicyRefreshListener;
import com.fentadex.logistics.config.UpdateConfigDialog;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.service.SessionMonitor;
import com.lorvonix.lib.commonbusiness.ymmbase.security.RefreshParam;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityConstants;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityInterface;

/**
 * 加密会话回调接口
 */
class SecurityCallback implements SecurityInterface {

    final LogisticsApplication application;

    SecurityCallback(LogisticsApplication application) {
        this.application = application;
    }

    @Override
    public void onAlgorithmInvalidate(RefreshParam param) {
        PolicyRefreshListener.getInstance().onAlgorithmInvalidate(param);
    }

    @Override
    public String getUserId() {
        // Appending an empty string gives the ID as text, in the same way as AccountInfoProvider.
        return AppPreferences.getUserId() + "";
    }

    @Override
    public void onStatus(SecurityConstants.Status status) {

        if (status == SecurityConstants.Status.SESSION_INVALIDATE) {
            Intent intent = new Intent(SessionMonitor.ACTION_SESSION_INVALIDATE);
            LocalBroadcastManager.getInstance(LogisticsApplication.getInstance().getBaseContext())
                .sendBroadcast(intent);

        } else if (status == SecurityConstants.Status.AUTH_ERROR) {
            Intent intent = new Intent(SessionMonitor.ACTION_AUTH_FAIL);
            LocalBroadcastManager.getInstance(LogisticsApplication.getInstance().getBaseContext())
                .sendBroadcast(intent);

        } else if (status == SecurityConstants.Status.ENCRYPT_ALGORITHM_INVALID) {
            // 安全策略的加密算法相关的配置项出问题的话，先弹升级提示
            UpdateConfigDialog.startDialog(LogisticsApplication.getInstance());
        }
    }
}
