/*
 * Test screen that shows full HTTP traffic in a text view. onCreate adds a body-level logging
 * interceptor to the shared CommonConfig, and the button sends one sample POST whose log lines are
 * added through appendResult.
 */
package com.fentadex.logistics.common.http.mock;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.fentadex.logistics.common.R;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.CommonConfig;

import java.lang.ref.WeakReference;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class EncryptTestActivity extends AppCompatActivity {

    /**
     * Package-private so that RequestClickListener and AppendTextRunnable can clear it and append
     * to it.
     */
    TextView resultView;

    private HttpLoggingInterceptor loggingInterceptor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encrypt_test);
        resultView = (TextView) findViewById(R.id.tv_network_stack);

        loggingInterceptor = new HttpLoggingInterceptor(new WeakCallback(this));
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Added with both the true and the false argument, so whichever interceptor set of the
        // shared config handles a call, its traffic is logged.
        CommonConfig.getDefault().addInterceptor(true, loggingInterceptor);
        CommonConfig.getDefault().addInterceptor(false, loggingInterceptor);
        findViewById(R.id.btn_test).setOnClickListener(new RequestClickListener(this));
    }

    public void appendResult(String result) {
        // Logger callbacks can arrive off the UI thread, so the append is posted to the UI thread.
        runOnUiThread(new AppendTextRunnable(this, result));
    }

    /**
     * RequestClickListener resolves this interface through ServiceManager to send the sample
     * request.
     */
    public interface ApiService {
        @POST("/searchtruck-app/truck/space")
        Call<BaseResponse> searchTruckSpace(@Body Object params);
    }

    private static class WeakCallback implements HttpLoggingInterceptor.Logger {

        /**
         * The weak reference stops the interceptor, which stays in the shared config, from keeping
         * the activity alive. Lines are dropped once the activity is gone or finishing.
         */
        private WeakReference<EncryptTestActivity> activityRef;

        public WeakCallback(EncryptTestActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void log(String result) {
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().appendResult(result);
            }
        }
    }
}
