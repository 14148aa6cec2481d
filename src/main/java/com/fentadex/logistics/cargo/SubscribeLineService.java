/*
 * Subscribes the user to a route between two city ids on an IntentService worker thread and
 * reports the outcome with a toast. start packs the ids into an intent and starts the service
 * through the application instance; onHandleIntent calls the repository and, on a successful HTTP
 * response whose body reports success, posts SubscribeSuccessEvent on the app event bus. Every
 * other path, including missing ids and an IOException, ends with the failure toast.
 */
package com.fentadex.logistics.cargo;

import android.app.IntentService;
import android.content.Intent;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.common.utils.event.EventBus;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.util.UiTools;

import java.io.IOException;

import app.model2.ApiResponse;
import subscribe.SubscribeRepository;

public class SubscribeLineService extends IntentService {
    /**
     * Intent extra keys shared by start and onHandleIntent.
     */
    public static final String EXTRA_START = "args.start";
    public static final String EXTRA_END = "args.end";

    private SubscribeRepository subscribeRepository = new SubscribeRepository();

    public SubscribeLineService() {
        super("SubscribeLine");
    }

    public static void start(int start, int end) {
        Intent intent = new Intent(LogisticsApplication.getInstance(), SubscribeLineService.class);
        intent.putExtra(EXTRA_START, start);
        intent.putExtra(EXTRA_END, end);
        LogisticsApplication.getInstance().startService(intent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // -1 stands for a missing extra; if either id is missing the network call is skipped and
        // the failure toast shows.
        int mStart = intent.getIntExtra(EXTRA_START, -1);
        int mEnd = intent.getIntExtra(EXTRA_END, -1);
        boolean succ = false;
        if (mStart != -1 && mEnd != -1) {
            try {
                // Runs synchronously, which fits because onHandleIntent runs on the service's
                // worker thread.
                Response<ApiResponse> resp = subscribeRepository.executeSubscribeLine(mStart, mEnd);
                if (resp != null && resp.isSuccessful()) {
                    ApiResponse apiResponse = resp.body();
                    if (apiResponse != null && apiResponse.isSuccess()) {
                        succ = true;
                        UiTools.showToast(LogisticsApplication.getInstance(), "线路订阅成功");
                        EventBus.getInstance().post(new SubscribeSuccessEvent());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // succ becomes true only after both the HTTP response and the body report success.
        if (!succ) {
            UiTools.showToast(LogisticsApplication.getInstance(), "线路订阅失败");
        }
    }

    /**
     * Carries no data; receivers only learn that a subscription succeeded.
     */
    public static class SubscribeSuccessEvent {

    }
}
