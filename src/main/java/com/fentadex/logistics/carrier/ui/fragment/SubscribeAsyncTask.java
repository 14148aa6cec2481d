/*
 * Turns on goods push for the account on a background thread, then records the choice and shows
 * the hall on the main thread. doBackgroundJob returns the Boolean from subscribe(), and doPostJob
 * casts it and passes it, with any exception, to onSubscribeResult. A null or false result is
 * turned into a thrown exception. dealUnhandledException shows a failure toast while the fragment
 * still has an activity. Success sets the preference, makes the hall visible through the
 * fragment's listener, and logs a "start_push" analytics event.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.R;
import com.fentadex.logistics.model.AppPreferences;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.LoadableAsyncTask;
import com.lorvonix.lib.commonbusiness.ymmbase.network.AppendableMap;
import com.lorvonix.lib.network.core.ServiceManager;

import app.model2.ApiResponse;
import collection.ParamMap;
import subscribe.SubscribeRepository;

import app.util4.UiHelper;

class SubscribeAsyncTask extends LoadableAsyncTask {
    final StopGoodsDispatchFragment fragment;

    SubscribeAsyncTask(StopGoodsDispatchFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected Object doBackgroundJob() throws Exception {
        return subscribe();
    }

    @Override
    protected void doPostJob(Exception exception, Object resultObj) throws Exception {
        onSubscribeResult(exception, (Boolean) resultObj);
    }

    protected Boolean subscribe() throws Exception {
        // Switches the account's goods push on (type 1).
        ApiResponse response = ServiceManager.getService(SubscribeRepository.SubscribeApi.class)
                .setSubPushConfig(
                        new AppendableMap<String, Object>(new ParamMap<String, Object>()).append("type", 1))
                .execute().body();
        // Success requires both a non-null body and isSuccess(). A missing body counts as failure
        // rather than throwing here.
        return response != null && response.isSuccess();
    }

    protected void onSubscribeResult(Exception exception, Boolean resultObj) throws Exception {
        // Null and false both count as failure. If there is no background exception, throwing null
        // raises a NullPointerException in its place.
        if (resultObj == null || !resultObj) {
            throw exception;
        }

        AppPreferences.setReceiveGoodsNotify(true);
        // The fragment's listener must be set by now, because it is used without a null check.
        fragment.listener.setHallVisible(true);

        // 友盟
        MobclickAgent.onEvent(fragment.getActivity(), "start_push");

    }

    @Override
    protected void dealUnhandledException(Exception e) {
        // getActivity() is null once the fragment is detached, so the failure toast is skipped
        // then.
        if (fragment.getActivity() != null) {
            UiHelper.showToast(fragment.getActivity(), R.string.modify_fail);
        }
    }
}
