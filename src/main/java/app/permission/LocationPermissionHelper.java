/*
 * Runs a chain of steps that ends in a location settings check: an ad dialog, a notice request, a
 * new-order hint, a pending-comment prompt, and finally the location step, which reports to a
 * ResultListener. The ad, order and comment steps either show something, which ends the chain for
 * this run, or execute the next step. The order and comment steps make that choice in their
 * request callbacks. Every step does nothing once its activity is unusable. A separate preference
 * flag records whether the location permission alert has been banned.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import advert.AdDialog;
import api.model.PlaceholderModel;
import app.asynctask.RequestExecutor;
import app.ui.ActivityUtil;
import app.notice.NoticeApi;
import app.notice.NoticeResponse;
import app.place.PlaceManager;
import category.store.DialogDao;
import com.fentadex.commonbusiness.comment.CommentTag;
import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.comment.CommentApi;
import com.fentadex.logistics.loccompat.LocationSettingsHelper;
import com.fentadex.logistics.model.Advertisement;
import com.fentadex.logistics.order.CarriageNoticeResponse;
import com.fentadex.logistics.order.OrderApi;
import com.fentadex.logistics.ui.LoadingRequest;
import com.lorvonix.lib.commonbusiness.ymmbase.network.SafeCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.TimeUtils;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.util.StringUtil;

import java.util.List;

import org.json.JSONException;

public class LocationPermissionHelper {

    /**
     * The LocationStep of the latest chain; it is null until startPermissionFlow runs, so
     * cancelFlow must come after that call.
     */
    LocationStep currentStep;

    public static boolean isPermissionBanned() {
        // Both methods build the same key by concatenation. The flag defaults to false, and once
        // banPermissionAlert sets it, no shown code clears it.
        return PreferenceManager.getDefaultSharedPreferences(LogisticsApplication.getInstance()).getBoolean("isLoPermAlert" + "Baned", false);
    }

    public static void banPermissionAlert() {
        PreferenceManager.getDefaultSharedPreferences(LogisticsApplication.getInstance()).edit().putBoolean("isLoPermAlert" + "Baned", true).apply();
    }

    public void startPermissionFlow(Activity activity, ResultListener resultListener) {
        // A single location update is requested right away, before any step of the chain runs.
        LocationSettingsHelper.requestSingleLocationUpdate(activity.getApplicationContext());
        PermissionStep noticeStep = new AdStep(activity);
        PermissionStep activityStep = new NoticeStep(activity);
        PermissionStep orderStep = new OrderStep(activity);
        PermissionStep commentStep = new CommentStep(activity);
        // The location step closes the chain and is kept in currentStep so cancelFlow can reach
        // it.
        currentStep = new LocationStep(activity, resultListener);
        // Ad, notice, order hint and comment steps run in turn; each passes on when it shows nothing
        noticeStep.setNext(activityStep);
        activityStep.setNext(orderStep);
        orderStep.setNext(commentStep);
        commentStep.setNext(currentStep);
        // The chain starts at the ad step, and each later step runs only if the step before it
        // executes it.
        noticeStep.execute();
    }

    public void cancelFlow() {
        // Only drops the location step's notifier and listener; requests that earlier steps
        // already started keep going, but a late location result no longer reaches the caller.
        currentStep.clear();
    }

    /**
     * Base link of the chain; the private constructor means only classes nested in
     * LocationPermissionHelper can extend it. next is null on the last step.
     */
    abstract static class PermissionStep {

        protected PermissionStep next;

        private PermissionStep() {
        }

        public PermissionStep getNext() {
            return next;
        }

        public void setNext(PermissionStep next) {
            this.next = next;
        }

        public abstract void execute();
    }

    private static class AdStep extends PermissionStep {

        private static final String KEY_LAST_SHOWN = "106_last_shown";

        private static final String KEY_SHOWN_COUNT = "106_shown_count";

        private Activity activity;

        public AdStep(Activity activity) {
            this.activity = activity;
        }

        public void execute() {
            if (activity != null && !activity.isFinishing()) {
                SharedPreferences sp = activity.getSharedPreferences("ad", Context.MODE_PRIVATE);
                // The "ad" preferences keep the day of the last showing and a running count of
                // showings.
                int lastShownDate = sp.getInt(KEY_LAST_SHOWN, -1);
                int shownCount = sp.getInt(KEY_SHOWN_COUNT, 0);
                int day = TimeUtils.convertIntDay(System.currentTimeMillis());
                // The ad shows when one is active and it has never been shown, the current day is
                // later than the stored one, or the count is still below the ad's frequency. With
                // frequency 2 and one showing already today, 1 < 2 shows it and stores a count of
                // 2; a later run the same day gives 2 < 2, which is false, so the chain moves on.
                boolean shownCountEnough = lastShownDate == -1 || day > lastShownDate;
                Advertisement dialog = getAdvertisement();
                if (dialog != null && (shownCountEnough || shownCount < dialog.getFrequency())) {
                    // Showing the ad does not call next, so the remaining steps don't run this
                    // time.
                    new AdDialog(activity, dialog).show();
                    sp.edit().putInt(KEY_LAST_SHOWN, day).putInt(KEY_SHOWN_COUNT, shownCount + 1)
                            .apply();
                } else if (next != null) {
                    next.execute();
                }
            }
        }

        /**
         * Only the first active dialog from DialogDao counts; the result is null when the list is
         * null or empty.
         */
        private Advertisement getAdvertisement() {
            List<Advertisement> dialogs = DialogDao.getInstance().getActiveDialogs(activity);
            if (dialogs != null && dialogs.size() != 0) {
                return dialogs.get(0);
            } else {
                return null;
            }
        }
    }

    static class NoticeStep extends PermissionStep {

        Activity activity;

        public NoticeStep(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void execute() {
            if (activity != null && !activity.isFinishing()) {
                Call<NoticeResponse> call = ServiceManager.getService(NoticeApi.class).fetchNotice(new PlaceholderModel());
                SafeCallback<NoticeResponse> callback = new NoticeCallback(this, activity);
                callback.setExceptionHandler(null);
                // NoticeCallback decides, once a response or error arrives, whether the chain
                // goes on.
                call.enqueue(callback);
            }
        }
    }

    static class OrderStep extends PermissionStep {

        Activity activity;

        public OrderStep(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void execute() {
            if (ActivityUtil.isActivityValid(activity)) {
                Call<CarriageNoticeResponse> call = ServiceManager.getService(OrderApi.class).getNewOrderHint(new PlaceholderModel());
                // OrderCallback either shows a carriage notice or executes the next step once the
                // hint request completes.
                call.enqueue(new OrderCallback(this));
            }
        }

    }

    static class CommentStep extends PermissionStep {

        Activity activity;

        public CommentStep(Activity activity) {
            this.activity = activity;
        }

        public void execute() {
            if (activity != null && !activity.isFinishing()) {
                PlaceManager placeManager = PlaceManager.getInstance(activity);
                // CommentCallback carries this step and a PlaceManager used for the city display
                // names; it calls proceed when no comment is pending or the request fails.
                RequestExecutor.execute(activity, new CommentCallback(this, placeManager));
            }
        }

        /**
         * A JSONException while logging the click is only printed, and the submission still goes
         * ahead. The order id string is turned into a long by StringUtil.toLong, and the first
         * argument is an empty string. The call runs through LoadingRequest with a loading
         * message, and ScoreCallback handles the points response.
         */
        static void submitComment(Activity activity, final String orderID, final int starCount, List<CommentTag> tags) {
            try {
                CommentApi.logEvaluateClick(activity, orderID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LoadingRequest.create(activity, "加载中...").execute(CommentApi.buildSubmitCall("", starCount, StringUtil.toLong(orderID), tags), new ScoreCallback(activity));
        }

        /**
         * Lets the comment callback move the chain on; does nothing on the last step.
         */
        final void proceed() {
            if (next != null) {
                next.execute();
            }
        }
    }

    /**
     * Receives the opened flag that LocationSettingsHelper reports through LocationResultAdapter.
     */
    public interface ResultListener {
        void onResult(boolean opened);
    }

    /**
     * Final step: asks LocationSettingsHelper for the location status and relays the answer to the
     * listener through LocationResultAdapter. It keeps only the application context, not the
     * activity.
     */
    static class LocationStep extends PermissionStep {

        LocationSettingsHelper.StatusNotifier notifier;

        ResultListener listener;

        private Context context;

        public LocationStep(Context context, ResultListener listener) {
            this.notifier = new LocationResultAdapter(this);
            this.context = context.getApplicationContext();
            this.listener = listener;
        }

        /**
         * Called by cancelFlow; once the listener is null, LocationResultAdapter drops any result.
         */
        public void clear() {
            notifier = null;
            listener = null;
        }

        @Override
        public void execute() {
            if (context != null) {
                LocationSettingsHelper.notifyLocationEnabled(context, notifier);
            }
        }
    }
}
