/*
 * Shows a welcome-page advertisement from the local store and reports the outcome once to its
 * AdListener. It queries currently active ads, picks one at random, loads its picture and starts a
 * three-second countdown. With no ad it hides its view, and a zero-second countdown reports at
 * once. notifyFinish is reached when the countdown ends, the skip label is tapped, or a web page
 * opened from the ad returns; callbackSent limits the listener to one call.
 */
package com.fentadex.logistics.splash;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.lib.plugin.entity.Plugin;
import com.fentadex.logistics.R;
import com.fentadex.logistics.model.Advertisement;
import com.fentadex.logistics.model.InnerAppRecord;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CleanUtils;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.loader.ImageRequest;

import java.util.List;
import java.util.Random;

import app.util4.ServerUrls;
import advert.AdReporter;
import category.store.DialogDao;
import plugin.PluginInstaller;
import plugin.PluginManager;

public class SplashAdFragment extends Fragment {
    private ImageView imageView;
    private TextView countdownView;
    /**
     * Holds the latest countdown step, because each CountdownRunnable constructor assigns itself
     * here; removing its callbacks stops the chain.
     */
    private CountdownRunnable countdownTask;
    private AdListener listener;
    private boolean callbackSent = false; // 是否回调listener的方法
    private boolean adShown = false; // 广告是否显示了
    private boolean adClicked = false; // 用户是否点击了广告
    private boolean skipRequested = false; // 用户是否点击了 跳过 数字
    private Advertisement adEntry;
    private AdClickListener clickListener = new AdClickListener();
    private PluginInstaller pluginCallback = new PluginCallback(this);
    /**
     * Request code for web pages opened through PluginCallback; their return ends the splash.
     */
    public static final int REQUEST_CODE_WEB = 1001;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash_ad, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = (ImageView) view.findViewById(R.id.image);
        countdownView = (TextView) view.findViewById(R.id.count);
        imageView.setOnClickListener(clickListener);
        countdownView.setOnClickListener(clickListener);

        // Binding needs imageView and countdownView, which are assigned above.
        bindAd(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Returning from the ad's web page finishes the splash, whatever the result code.
            case REQUEST_CODE_WEB:
                notifyFinish();
                break;
        }
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    private void notifyFinish() {
        // Prevents a second callback, for example a skip tap after the countdown has already
        // reported.
        if (!callbackSent) {
            callbackSent = true;
            if (listener != null) {
                listener.onAdResult(this, adShown, adClicked, skipRequested);
            }
        }
    }

    private void bindAd(View view) {
        adEntry = queryAd();
        if (adEntry == null) {
            // Zero seconds makes the posted runnable report on its first run.
            countdownView.post(new CountdownRunnable(countdownView, 0));
            view.setVisibility(View.GONE);
        } else {
            adShown = true;
            reportAdShow();
            // The exposure is reported as soon as an ad is chosen, before its picture is
            // requested.
            String url = ServerUrls.toFileUrl(adEntry.getPictures());
            ImageLoader.with(this)
                    .load(url)
                    .diskCacheStrategy(ImageRequest.DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(imageView);
            // Shows 3, 2 and 1 one second apart, then reports on the fourth run.
            countdownView.post(new CountdownRunnable(countdownView, 3));
        }
    }

    /**
     * Selects ads for the welcome position with type 1 whose start time is before now and end time
     * after now, using the current time in milliseconds.
     */
    private Advertisement queryAd() {
        Advertisement advert = null;
        String now = String.valueOf(System.currentTimeMillis());
        String selection = "_position_code=? AND _type=? AND _start_time <? AND _end_time>?";
        String[] selectionArgs = new String[]{
                String.valueOf(Advertisement.AdPosition.WELCOME_LOADING_PAGE.getCode()),
                "1",
                now,
                now
        };
        Cursor cursor = getActivity().getContentResolver()
                .query(Advertisement.CONTENT_URI, null, selection, selectionArgs,
                        null);
        List<Advertisement> entries =
                DialogDao.getInstance().fromCursor(cursor);
        int count = entries.size();
        if (count > 0) {
            // Random pick among the matches; with 3 rows, nextInt(3) yields 0, 1 or 2.
            int index = new Random().nextInt(count);
            Advertisement entry = entries.get(index);
            // Entries without entry JSON are dropped, and a cached web app is kept only if its
            // plugin has a stored copy.
            if (entry.getEntryJson() != null) {
                InnerAppRecord record = new InnerAppRecord(entry.getEntryJson(), "");
                Plugin plugin = new Plugin(record.toPluginConfig());
                if (!"cached_web_app".equals(plugin.getConfig().getInstallType()) || plugin.getStored() != null) {
                    advert = entry;
                }
            }
        }
        // Closed here, after fromCursor has read the rows.
        CleanUtils.closeCursor(cursor);
        return advert;
    }

    private void reportAdShow() {
        // An exception from exposure reporting is swallowed, so it does not abort bindAd.
        try {
            AdReporter.sendAdExposure(
                    getActivity(),
                    adEntry.getPositionCode(),
                    adEntry.getId());
        } catch (Exception ignore) {

        }
    }

    private void reportAdClick() {
        AdReporter.reportAdClick(getActivity(),
                adEntry.getPositionCode(),
                adEntry.getId());
    }

    /**
     * Each step posts a new runnable on the view one second later; at zero it finishes instead of
     * updating the label.
     */
    private class CountdownRunnable implements Runnable {
        private TextView view;
        private int seconds;

        public CountdownRunnable(TextView view, int seconds) {
            this.view = view;
            this.seconds = seconds;
            countdownTask = this;
        }

        @Override
        public void run() {
            if (seconds == 0) {
                notifyFinish();
            } else {
                view.setText(String.format("跳过 %s", seconds));
                view.postDelayed(new CountdownRunnable(view, seconds - 1), 1000);
            }
        }
    }

    private class AdClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image:
                    // Only ads whose entry JSON yields a non-empty URL react to taps. A tap stops
                    // the countdown and hands the plugin to PluginManager with this fragment's
                    // callback.
                    InnerAppRecord record = new InnerAppRecord(adEntry.getEntryJson(), "");
                    if (!TextUtils.isEmpty(record.toPluginConfig().getUrl())) {
                        adClicked = true;
                        reportAdClick();
                        countdownView.removeCallbacks(countdownTask);

                        PluginManager.getInstance().open(
                                record.toPluginConfig(),
                                null,
                                pluginCallback
                        );
                    }
                    break;

                case R.id.count:
                    // Tapping the countdown label skips the remaining seconds.
                    skipRequested = true;
                    notifyFinish();
                    break;
            }
        }
    }

    /**
     * adShown says whether an ad was chosen, adClicked whether the image opened a link, and skipAd
     * whether the countdown label was tapped.
     */
    public interface AdListener {
        void onAdResult(SplashAdFragment adFragment, boolean adShown,
                        boolean adClicked, boolean skipAd);
    }
}
