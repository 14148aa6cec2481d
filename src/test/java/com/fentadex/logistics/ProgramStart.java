package com.fentadex.logistics;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.verify.widget.InputRow;
import com.lorvonix.lib.commonbusiness.ymmbase.http.net.HttpMgr;

import org.apache.http.HttpHost;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.net.ServerUrls;

import server.AppServer;
import server.TlsProxy;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start harness: the server stand-in, the developer settings a test device carries, and the
 * Android side of a start under Robolectric (launch a screen, let the program run and follow the
 * screens it starts, read the visible texts, save a screenshot).
 */
public final class ProgramStart {
    /**
     * The launcher screen's class name, in the form launch(String, Intent) takes.
     */
    public static final String LAUNCHER = "com.fentadex.logistics.common.ui.WelcomeActivity";

    private static AppServer server;
    /** The stand-in's HTTPS side (server.TlsProxy), the device's https proxy. */
    private static TlsProxy tlsProxy;
    /** The services running in this application (a test's application is a new process). */
    private static final java.util.Map<Application, java.util.Set<Class<?>>> running = new java.util.WeakHashMap<>();
    /** The program's screens, the one in front last; those the screen launched over paused. */
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /**
     * Screens that launch has already paused. Membership stops a second onPause, and it tells
     * closeFinished and resumeFront which screens still need a pause or a resume. Weak keys let
     * destroyed activities drop out.
     */
    private static final java.util.Set<Activity> paused = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    private ProgramStart() {
    }

    /** The server stand-in of this run, started on a free localhost port at first use. */
    public static synchronized AppServer server() {
        // Synchronized, so concurrent first calls start a single server. The proxy is started with
        // it and forwards to its port, which means tlsProxy is non-null only after this method has
        // run once.
        if (server == null) {
            try {
                server = AppServer.start();
                tlsProxy = TlsProxy.start(server.port());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Before LogisticsApplication.onCreate: the settings a developer device keeps, under the keys
     * the code reads. The "Debug" environment (ConfigChangeActivity's choice, kept by
     * ReleaseEnvPersister) is the one whose secret the code carries; the encryption switch
     * (SecretConfig.setSwitch) is off because the encrypt policy format is the native library's own
     * (its stand-in accepts none, so EncryptInterceptor would refuse every request); the HTTP proxy
     * (ConfigChangeActivity's proxy, HttpMgr.setProxy) is the server stand-in, so no request leaves
     * this machine. Plain URLConnection loads (SecretConfig.UrlLoader) get the same proxy. The device
 * lists a system feature, as every phone does.
     * HttpMgr's Apache path encrypts always (LogisticsApplication sets it on) with the common policy
     * of PolicyManager: with none registered (-1) every request fails before it is sent, so the
     * common policy is 0, the security module's plain mode (Buddha.encrypt answers number 0 and the
     * body goes as it is), for the same reason the switch above is off.
     * The embedded ETC SDK's ETC API is the stand-in too (app.net.ServerUrls, the address its
     * isProduction switch picks; its HTTP client takes no proxy). The card SDK's card-load server
     * beside it (/service/) is set by the app itself when it signs the driver in to ETC.
     */
    public static void applyDeviceSettings(Context app) {
        // commit writes synchronously, so the values are on disk before the application's onCreate
        // reads them.
        app.getSharedPreferences("sp_config", Context.MODE_PRIVATE).edit()
                .putString("URL_CONFIG_NAME_RELEASE_SPK", "Debug")
                .putBoolean("SECRET_CONFIG_SWITCH_SPK", false)
                .commit();
        // Kept in its own preferences file and likewise committed before onCreate.
        app.getSharedPreferences("ploicy_cache", Context.MODE_PRIVATE).edit().putInt("common_policy", 0).commit();
        // a phone lists its system features (the crash report reads them); the host lists none
        android.content.pm.FeatureInfo gps = new android.content.pm.FeatureInfo();
        gps.name = PackageManager.FEATURE_LOCATION_GPS;
        shadowOf(app.getPackageManager()).addSystemAvailableFeature(gps);
        // the device's external storage is mounted, as a phone has it (the update download saves there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Calling server() here also starts tlsProxy, whose port is read below. Reading that port
        // before this call would find a null proxy.
        int port = server().port();
        ServerUrls.baseUrl = server().url() + "/baseWeb";
        ServerUrls.baseUrlHttp = ServerUrls.baseUrl;
        HttpMgr.setProxy(new HttpHost("127.0.0.1", port));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tlsProxy.port()));
        // the proxy's CA is installed on the device, as a developer installs a debugging proxy's
        // (OkHttp's Conscrypt trust manager takes the JDK trust manager's issuers, read from here)
        System.setProperty("javax.net.ssl.trustStore", tlsProxy.trustStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    }

    /** The program's starts on this device so far in this run. */
    private static int starts;

    /**
     * The phone has been on a while when the program starts: its boot clock (elapsedRealtime) is
     * past boot, an hour more at each start of the run (the host starts each test's clock at boot).
     */
    public static void deviceOnAWhile() {
        // starts is incremented first, so the first call in the run sleeps 1 hour and the third
        // sleeps 3 hours. Each start therefore lands an hour further past boot than the one before
        // it.
        org.robolectric.shadows.ShadowSystemClock.simulateDeepSleep(Duration.ofHours(++starts));
    }

    /**
     * The display draws the screens' frames (Robolectric's real draw traversals, where the run renders
     * natively), so view animations advance and end as on a phone; frames come at the display's own rate
     * as the program's clock moves (Robolectric's choreographer paused), not at once whenever a view asks.
     */
    public static void displayDraws() {
        // Applies only under NATIVE graphics. In any other mode nothing changes, and Robolectric's
        // default drawing and choreographer stay in place.
        if (org.robolectric.config.ConfigurationRegistry.get(org.robolectric.annotation.GraphicsMode.Mode.class)
                == org.robolectric.annotation.GraphicsMode.Mode.NATIVE) {
            org.robolectric.shadows.ShadowView.setUseRealDrawTraversals(true);
            org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        }
    }

    /** Two OBUs (obu.SimulatedObu) are in range of the phone, the ETC card (card.SimulatedEtcCard) in their slot. */
    public static void obusInRange() {
        obu.SimulatedObu.putInRange(new obu.SimulatedObu("LANNOVIO-37A1", "00:11:22:33:44:A1"),
                new obu.SimulatedObu("OBU-37B2", "00:11:22:33:44:B2"));
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Makes the app's declared bound services answer bindService as Android would: each declared
     * service that is no IntentService is created and its onBind binder handed to binders.
     */
    public static void provideDeclaredServices() throws Exception {
        // GET_SERVICES fills info.services. With no service declared the field is null and nothing
        // is registered.
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_SERVICES);
        if (info.services == null) {
            return;
        }
        for (ServiceInfo service : info.services) {
            Class<?> cls;
            try {
                cls = Class.forName(service.name);
            } catch (ClassNotFoundException e) {
                // A declared name that does not load on the test classpath is skipped rather than
                // failing the run.
                continue;
            }
            // IntentServices are left to runStartedServices, which runs their work. Classes that
            // are not Services are ignored.
            if (!Service.class.isAssignableFrom(cls) || IntentService.class.isAssignableFrom(cls)) {
                continue;
            }
            @SuppressWarnings("unchecked")
            Service created = Robolectric.buildService((Class<? extends Service>) cls).create().get();
            ComponentName name = new ComponentName(app(), service.name);
            IBinder binder = created.onBind(new Intent().setComponent(name));
            // A null binder registers nothing for that component.
            if (binder != null) {
                shadowOf(app()).setComponentNameAndServiceForBindService(name, binder);
            }
        }
    }

    /**
     * Runs the services the program started (startService), as Android does: an IntentService's
     * work to its end, any other service created and started once.
     */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        // Drains the queue that the program filled through startService. Each call removes one
        // intent, so every start is seen exactly once.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            Class<? extends Service> cls;
            try {
                cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                // Unlike provideDeclaredServices, a service that fails to load here stops the run,
                // because the program explicitly asked for it.
                throw new IllegalStateException(e);
            }
            if (IntentService.class.isAssignableFrom(cls)) {
                // An IntentService is built anew and handleIntent runs its work on this thread,
                // every time it is started.
                Robolectric.buildIntentService((Class<? extends IntentService>) cls, intent).create().handleIntent();
            } else if (running.computeIfAbsent(app(), a -> new java.util.HashSet<Class<?>>()).add(cls)) {
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            }
        }
        settle(200);
    }

    /**
     * Hands the result of a screen the program finished to the screen that started it for that result, which
     * then comes back in front (onActivityResult, then onResume), as Android does.
     */
    public static void deliverResult(Activity finished, Activity caller) {
        // Closing first pauses, stops and destroys the finished screen. A caller that started it
        // for a result is left paused until that result is in.
        closeFinished();
        // A request code of -1 means the screen was not started for a result, so only the resume
        // below happens.
        if (requestCode(finished) >= 0) {
            shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
        resumeFront();
        settle(300);
    }

    /** Launches a declared screen by class name, the way the launcher starts an activity (over the screen in front, which pauses). */
    public static Activity launch(String className, Intent extras) {
        // Works on a copy of extras, so the caller's intent keeps its own component.
        Intent intent = extras == null ? new Intent() : new Intent(extras);
        intent.setClassName(app(), className);
        return launch(intent);
    }

    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Finished screens are dropped first, so the screen paused next is the live front.
            closeFinished();
            // paused.add is false when the front was already paused, which keeps a screen from
            // receiving a second onPause.
            if (!started.isEmpty() && paused.add(started.get(started.size() - 1).get())) {
                started.get(started.size() - 1).pause();
            }
            // setup runs create, start, post-create, resume and visible, so the new screen is in
            // front and resumed on return.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Activity activity = controller.get();
            // Added last, which makes it the front for closeFinished and resumeFront.
            started.add(controller);
            settle(200);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Lets the program run (main looper, its delayed posts, replies from the server on OkHttp's
     * threads) until the screen with this class name is started by the program, or the time is up
     * (then null).
     */
    public static Activity runUntil(String className, long millis) {
        // The limit is in wall-clock time, not program time. Each settle(100) sleeps about 40 ms
        // of real time, so the number of rounds depends on the host.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                // a link (implicit intent): the screen whose intent-filter takes it, as Android resolves it
                next.setComponent(next.resolveActivity(app().getPackageManager()));
            }
            if (next != null && next.getComponent() != null) {
                // Screens other than the one awaited are still launched and stay on the stack. The
                // loop then looks for the next start without waiting.
                Activity activity = launch(next);
                if (activity.getClass().getName().equals(className)) {
                    return activity;
                }
                continue;
            }
            settle(100);
        }
        return null;
    }

    /**
     * Runs the screen that caller started for a result until it finishes (or the time is up) and
     * hands its result back to caller, as Android does; returns that screen.
     */
    public static Activity answer(Activity caller, long millis) {
        // Takes the start from the for-result record and also removes the matching entry from the
        // general queue, so runUntil will not launch the same screen again.
        Intent next = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(app()).getNextStartedActivity();
        Activity callee = launch(next);
        // Waits on wall time for the callee to finish itself. When the time runs out,
        // deliverResult still runs.
        for (long end = System.currentTimeMillis() + millis; !callee.isFinishing() && System.currentTimeMillis() < end; ) {
            settle(100);
        }
        deliverResult(callee, caller);
        return callee;
    }

    /** Runs the main looper for this much program time and lets background replies arrive. */
    public static void settle(long millis) {
        // Program time advances in 50 ms steps, rounded up: settle(120) runs three steps, which is
        // 150 ms, and settle(0) runs none. Each step also sleeps 20 ms of wall time, so replies on
        // OkHttp's threads can post back.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            closeFinished();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        // This idle runs whatever is due now. closeFinished may post lifecycle work, which the
        // second idle then runs.
        shadowOf(Looper.getMainLooper()).idle();
        closeFinished();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Closes the screens that finished, as Android does: each pauses; when the one in front closed, the screen
     * below comes back in front (for a screen started for a result, once its result is handed back:
     * deliverResult); then they are stopped and destroyed.
     */
    private static void closeFinished() {
        // Screens whose application is not the current one belong to an earlier test. They are
        // dropped without any lifecycle calls.
        started.removeIf(controller -> controller.get().getApplication() != app()); // a former run's screens
        if (started.isEmpty()) {
            return;
        }
        // The front is taken before any removal, so the code can tell afterwards whether the
        // screen in front was among those closing.
        Activity front = started.get(started.size() - 1).get();
        List<ActivityController<? extends Activity>> closing = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : started) {
            if (controller.get().isFinishing()) {
                closing.add(controller);
                // remove returns true when launch already paused the screen, so every closing
                // screen is paused exactly once.
                if (!paused.remove(controller.get())) {
                    controller.pause();
                }
            }
        }
        started.removeAll(closing);
        // A front screen started for a result leaves the screen below paused. deliverResult
        // resumes that screen after handing the result back.
        if (front.isFinishing() && requestCode(front) < 0) {
            resumeFront();
        }
        for (ActivityController<? extends Activity> controller : closing) {
            // Stop and destroy come only after the new front has resumed, the order Android uses
            // when a screen closes.
            controller.stop().destroy();
        }
    }

    /** The screen in front, if paused and not finishing, resumes, unless a screen the program started is yet to open over it. */
    private static void resumeFront() {
        // Three conditions must hold: the front is not finishing, no start is pending (it would
        // cover the front at once), and the front is in paused. Removing it from paused here keeps
        // a resumed screen from being resumed twice.
        if (!started.isEmpty() && !started.get(started.size() - 1).get().isFinishing()
                && shadowOf(app()).peekNextStartedActivity() == null && paused.remove(started.get(started.size() - 1).get())) {
            started.get(started.size() - 1).resume();
        }
    }

    /** The request code the program started this screen with (Robolectric's record of the start), or -1. */
    private static int requestCode(Activity screen) {
        // Robolectric's private record of starts is read by field name through reflection.
        Object instrumentation = org.robolectric.shadow.api.Shadow.extract(
                ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
        java.util.Map<Intent.FilterComparison, Object> starts =
                org.robolectric.util.ReflectionHelpers.getField(instrumentation, "intentRequestCodeMap");
        // Entries are keyed by Intent.FilterComparison, so screens started with filter-equal
        // intents share one entry. A screen never started for a result has no entry and gets -1.
        Object start = starts.get(new Intent.FilterComparison(screen.getIntent()));
        return start == null ? -1 : org.robolectric.util.ReflectionHelpers.<Integer>getField(start, "requestCode");
    }

    /** The text of the dialog on top, or null. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog, a dismissed dialog, or a dialog without a window all give null.
        if (dialog == null || !dialog.isShowing() || dialog.getWindow() == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** The visible texts of the screen, then its dialog and last toast. */
    public static String screenTexts(Activity activity) {
        // A header line with the screen's simple class name, then one text per line.
        StringBuilder sb = new StringBuilder("[" + activity.getClass().getSimpleName() + "]\n");
        collect(activity.getWindow().getDecorView(), sb);
        String dialog = dialogText();
        if (dialog != null) {
            sb.append("-- dialog --\n").append(dialog);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            sb.append("-- toast: ").append(toast).append('\n');
        }
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // GONE and INVISIBLE views are skipped together with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            // An empty EditText shows its hint in parentheses, so hints can be told apart from
            // typed text.
            if (text.length() == 0 && view instanceof EditText && tv.getHint() != null) {
                text = "(" + tv.getHint() + ")";
            }
            if (text.length() > 0) {
                sb.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Draws the screen's window into a PNG under target/ (Robolectric's native graphics). */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A window that has not been laid out yet has width 0. It is measured and laid out at
        // 480x800 here; otherwise the window's own size is used.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is drawn first, so transparent areas show as white in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // target is relative to the working directory, and an earlier file of the same name is
        // overwritten.
        File dir = new File("target");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Finds the first view of this type under the screen's window, or null. */
    public static <T extends View> T find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first with children in order. A matching view that is not visible is not
        // returned, but its children are still searched, unlike withText, which skips the whole
        // subtree.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Makes the logged-in driver a verified one, for jobs that need a verified driver: on the main
     * screen's "mine" tab the driver taps 重新提交, fills in name and ID number and photographs
     * the avatar, then plate, type, length, load, brand, year and the two truck papers, and submits;
     * leaving the share screen takes the driver back to the main screen, which fetches the new
     * state. An account the server already verified (an earlier test's) is left as it is.
     */
    public static void verifyDriver(Activity main) {
        Activity verify = openVerification(main);
        // Null means the tab already shows the driver as verified, so there is nothing to do.
        if (verify == null) {
            return;
        }
        settle(500);
        ((InputRow) verify.findViewById(R.id.input_name)).getEdit().setText("张建国");
        // The ID number is derived from the account's number, so a later test can type the same ID
        // through idNumberOf.
        VerifyDriverTest.typeIdNumber(verify, idNumberOf(com.fentadex.logistics.model.AppPreferences.getAccount()));
        takePhoto(verify, verify.findViewById(R.id.btn_avatar));
        View next = verify.findViewById(R.id.btn_confirm);
        next.performClick();
        ViewPager pager = verify.findViewById(R.id.pager);
        // Polls up to 100 rounds for the pager to leave page 0. Any page other than 1 then counts
        // as a failure, reported with the screen's texts.
        for (int i = 0; i < 100 && pager.getCurrentItem() == 0; i++) {
            settle(100);
        }
        if (pager.getCurrentItem() != 1) {
            throw new IllegalStateException("identity step not passed:\n" + screenTexts(verify));
        }
        settle(500);
        ((InputRow) verify.findViewById(R.id.input_number)).getEdit().setText("京A12345");
        ((InputRow) verify.findViewById(R.id.input_weight)).getEdit().setText("30");
        choose(verify, R.id.input_model, com.fentadex.logistics.verify.data.CargoType.HIGH_FENCE.getLabel());
        choose(verify, R.id.input_length, com.fentadex.logistics.verify.data.TruckLength.VALUES[0].getLabel());
        // null confirms the brand and year choosers with the dialog's positive button instead of
        // tapping a cell.
        choose(verify, R.id.input_brand, null);
        choose(verify, R.id.input_year, null);
        takePhoto(verify, verify.findViewById(R.id.btn_road_permit));
        takePhoto(verify, verify.findViewById(R.id.btn_driver_card));
        // The same confirm button submits the second page.
        next.performClick();
        Intent share = null;
        // Polls until the program starts its next screen after the submit, up to 100 rounds.
        for (int i = 0; i < 100 && share == null; i++) {
            settle(100);
            share = shadowOf(app()).getNextStartedActivity();
        }
        if (share == null) {
            throw new IllegalStateException("not submitted:\n" + screenTexts(verify));
        }
        Activity shareScreen = launch(share);
        shareScreen.findViewById(R.id.btn_back).performClick();
        // Back on the share screen returns to the verification screen first. Its start of the main
        // screen then arrives as back.
        deliverResult(shareScreen, verify);
        Intent back = shadowOf(app()).getNextStartedActivity();
        // the main screen (singleTask) takes the new intent and the verification's result, and comes back in front
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(main, back);
        // The verification screen's result is handed to main only after main has taken the new
        // intent, and then main resumes.
        deliverResult(verify, main);
        runStartedServices();
        settle(500);
    }

    /**
     * From the main screen: the "mine" tab, then its 重新提交; the verification screen, or null when
     * the tab shows the driver verified.
     */
    public static Activity openVerification(Activity main) {
        // The tab switch can start services, which run here before the tab's texts are read.
        main.findViewById(R.id.layout_tab_4).performClick();
        settle(300);
        runStartedServices();
        settle(300);
        TextView resubmit = withText(main.getWindow().getDecorView(), "重新提交");
        // Without the button, an account that the auth state calls an old user is taken as already
        // verified. Any other account without the button is a failure.
        if (resubmit == null && com.fentadex.commonbusiness.auth.AuthStateManager.getInstance().isOldUser()) {
            return null;
        }
        if (resubmit == null) {
            throw new IllegalStateException("no 重新提交 on the mine tab:\n" + screenTexts(main));
        }
        resubmit.performClick();
        // Waits up to 15 s of wall time for the verification screen to start.
        return runUntil("com.fentadex.logistics.verify.VerifyDriverActivity", 15000);
    }

    /** An ID number of its own for each driver (18 characters, GB 11643 check digit). */
    static String idNumberOf(String phone) {
        // 110105 followed by an 11-digit phone gives the 17 digits that the weights cover. A phone
        // shorter than 11 digits makes charAt throw.
        String body = "110105" + phone;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        // The sum mod 11 picks the check character. For 19900512345 the sum is 221, and 221 mod 11
        // is 1, so the check character is 0 and the ID is 110105199005123450. Digits 7 to 14 of
        // the ID are the first eight digits of the phone.
        return body + "10X98765432".charAt(sum % 11);
    }

    /** Taps the row, then in its chooser the cell with this text, or the dialog's confirm button. */
    private static void choose(Activity screen, int row, String cell) {
        screen.findViewById(row).performClick();
        settle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With a cell, its text is tapped in the chooser. Without one, the dialog must be an
        // AlertDialog, and its positive button is pressed.
        if (cell != null) {
            withText(dialog.getWindow().getDecorView(), cell).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        }
        settle(200);
    }

    /**
     * Taps the photo button, picks the camera; the camera (the device) writes its photo where the
     * app asks, then the app's crop screen is confirmed and its result handed back.
     */
    public static void takePhoto(Activity screen, View button) {
        // External storage is set to mounted again before each photo, the same state
        // applyDeviceSettings gives the device at start.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        button.performClick();
        settle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
        settle(200);
        Intent camera = shadowOf(app()).getNextStartedActivity();
        // The path the app asked the camera to write to. Missing parent folders are created before
        // the photo is written.
        android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // An 800x600 JPEG in one flat colour stands in for the camera's picture.
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(90, 120, 160));
        new File(out.getPath()).getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The camera's result is handed straight to the screen with RESULT_OK and an empty intent,
        // so the app reads the photo from the file it named.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        settle(200);
        // The crop screen is the next start the app makes after taking the camera result.
        Intent crop = shadowOf(app()).getNextStartedActivity();
        Activity cropper = launch(crop);
        // the crop screen takes its crop while the display draws it
        cropper.findViewById(R.id.btn_confirm).performClick();
        settle(200);
        deliverResult(cropper, screen);
    }

    /** The first visible TextView under view whose text is this, or null. */
    public static TextView withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters, so styled text matches as well. Only an exact
        // whole-text match counts.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
