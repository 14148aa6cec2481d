/*
 * Reacts to server notices that an encryption algorithm is invalid. A 406 overload opens
 * UpdateConfigDialog; any other notice may queue a PolicyTask on PolicyManager. When the task
 * runs, resolveDownload picks a path from the notice or from PolicyManager's stored path and loads
 * it through fetchPathContent. It returns the affected keys plus the content, which run
 * Base64-decodes and hands to SecurityCenter. Aim 0 updates the common policy with no key list,
 * while aim 1 or a negative aim updates only the notice's key.
 */
package com.fentadex.logistics.config;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fentadex.logistics.LogisticsApplication;
import com.lorvonix.lib.commonbusiness.ymmbase.security.AlgorithmListener;
import com.lorvonix.lib.commonbusiness.ymmbase.security.PolicyManager;
import com.lorvonix.lib.commonbusiness.ymmbase.security.RefreshParam;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityCenter;
import com.lorvonix.lib.util.logger.LogUtils;

import java.util.Collections;
import java.util.List;

import app.util4.ServerUrls;
import app.crypto2.Base64Codec;
import util.ResultPair;

/**
 * 服务端策略变更回调
 */
public class PolicyRefreshListener implements AlgorithmListener {

    /**
     * Eagerly created singleton, and onAlgorithmInvalidate keeps no state, so one instance serves
     * every caller.
     */
    private static PolicyRefreshListener instance = new PolicyRefreshListener();

    public static PolicyRefreshListener getInstance() {
        return instance;
    }

    @Override
    public void onAlgorithmInvalidate(RefreshParam refreshParam) {
        // Notices without a key are dropped before any dialog or task, because resolveDownload
        // stores and looks up paths by that key.
        if (refreshParam == null || TextUtils.isEmpty(refreshParam.getKey())) {
            return;
        }

        // 406 时弹窗提示更新配置
        if ("406".equals(refreshParam.getOverload())) {
            UpdateConfigDialog.start(LogisticsApplication.getInstance(), refreshParam);
            return;
        }

        enqueuePolicyIfNeeded(refreshParam);
    }

    private void enqueuePolicyIfNeeded(RefreshParam refreshParam) {
        // 未配置或者配置相同时立即执行更新
        if (refreshParam.getAim() == 0) {
            if (PolicyManager.getCommonPolicy() <= 0
                    || (PolicyManager.getCommonPolicy() == refreshParam.getOldPolicyNumber())) {
                PolicyManager.enqueuePolicyTask(new PolicyTask(refreshParam));
            }
        } else if (refreshParam.getAim() == 1) {
            if (PolicyManager.getPolicy(refreshParam.getKey()) <= 0
                    || (PolicyManager.getPolicy(refreshParam.getKey()) == refreshParam.getOldPolicyNumber())) {
                PolicyManager.enqueuePolicyTask(new PolicyTask(refreshParam));
            }
        } else {
            // 其他类型直接执行更新
            PolicyManager.enqueuePolicyTask(new PolicyTask(refreshParam));
        }

    }

    /**
     * Returns null when nothing usable was found; otherwise first is null for a common update and
     * a one-key list for a key update.
     */
    @Nullable
    public static ResultPair<List<String>, String> resolveDownload(RefreshParam param) {
        // Side effect: a non-empty path is stored for the key before any branch runs, so later
        // notices that carry no path reuse it.
        if (!TextUtils.isEmpty(param.getPath())) {
            PolicyManager.updatePath(param.getKey(), param.getPath());
        }

        if (param.getAim() == 0) {
            LogUtils.i("===downloading:common=" + param.getKey() + ",path=" + param.getPath());

            String useablePath = param.getPath();
            if (TextUtils.isEmpty(useablePath)) {
                useablePath = PolicyManager.getPath(param.getKey());
            }

            // With no path at all, the common case still returns content, taken from the current
            // ServerEnvironment's secret config via getNext.
            if (TextUtils.isEmpty(useablePath)) {
                return new ResultPair<>(null, ServerEnvironment.getCurrent().getSecret().getNext());
            } else {
                return new ResultPair<>(null, fetchPathContent(useablePath));
            }
        }

        if (param.getAim() == 1 || param.getAim() < 0) {
            LogUtils.i("===downloading:pshell=" + param.getKey() + ",path=" + param.getPath());

            String useablePath = param.getPath();
            if (TextUtils.isEmpty(useablePath)) {
                useablePath = PolicyManager.getPath(param.getKey());
            }
            // Unlike the common case, a key update with no path, or with empty fetched content,
            // ends in null and no reset.
            if (TextUtils.isEmpty(useablePath)) {
                return null;
            }

            String content = fetchPathContent(useablePath);
            if (!TextUtils.isEmpty(content)) {
                return new ResultPair<>(Collections.singletonList(param.getKey()), content);
            }
        }

        return null;
    }

    private static String fetchPathContent(String path) {
        // Tries the CDN host first and falls back to ServerUrls.toFileUrl only when the first load
        // is empty.
        String content = new SecretConfig.UrlLoader("http://cdn.freight.example" + path).load();
        if (TextUtils.isEmpty(content)) {
            content = new SecretConfig.UrlLoader(ServerUrls.toFileUrl(path)).load();
        }
        return content;
    }

    /**
     * 策略更新任务
     */
    private static class PolicyTask implements Runnable {

        private RefreshParam refreshParam;

        public PolicyTask(RefreshParam param) {
            this.refreshParam = param;
        }

        @Override
        public void run() {
            ResultPair<List<String>, String> updateSecrets = resolveDownload(refreshParam);
            if (updateSecrets != null) {
                // A null result leaves the current algorithm untouched.
                SecurityCenter.getInstance().resetEncryptAlgorithm(updateSecrets.first, Base64Codec.decode(updateSecrets.second));
            }
        }

    }
}
