/*
 * Saves the user's frequent routes on the IntentService worker thread and then asks for a fresh
 * profile. save() puts the payload string in an intent and starts the service through the
 * application context. onHandleIntent sends the payload as the commonLines field of a blocking
 * request, then starts UpdateProfileService.
 */
package com.fentadex.logistics.usercenter;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import java.io.IOException;

public class SaveFqLinesService extends IntentService {
    private static final String FQ_LINES_EXTRA = "fqLines";

    public static void save(Context context, String payload) {
        Intent intent = new Intent(context, SaveFqLinesService.class);
        intent.putExtra(FQ_LINES_EXTRA, payload);
        // The application context is used, so starting the service does not depend on the lifetime
        // of the caller's context.
        context.getApplicationContext().startService(intent);
    }

    public SaveFqLinesService() {
        super(SaveFqLinesService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        //更新用户常跑路线
        String fqLines = intent.getStringExtra(FQ_LINES_EXTRA);
        UserCenterApi service = ServiceManager.getService(UserCenterApi.class);
        CommonLinesRequest commonLinesRequest = new CommonLinesRequest();
        commonLinesRequest.commonLines = fqLines;
        Call<BaseResponse> call = service.saveCommonLines(commonLinesRequest);
        try {
            // A blocking call is fine here because IntentService runs onHandleIntent off the main
            // thread. An IOException is only printed.
            call.execute();
            UpdateProfileService.requestProfileUpdate();
        } catch (IOException e) {
            e.printStackTrace();
        }

        UpdateProfileService.requestProfileUpdate();
    }

    /**
     * Gson serializes this field under the JSON key commonLines.
     */
    public static class CommonLinesRequest {
        @SerializedName("commonLines")
        public String commonLines;
    }
}
