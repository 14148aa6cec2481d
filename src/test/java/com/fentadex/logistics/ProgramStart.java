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
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.http.net.HttpMgr;

import org.apache.http.HttpHost;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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

import static org.robolectric.Shadows.shadowOf;

/**
 * Start harness: the server stand-in, the developer settings a test device carries, and the
 * Android side of a start under Robolectric (launch a screen, let the program run and follow the
 * screens it starts, read the visible texts, save a screenshot).
 */
public final class ProgramStart {
    public static final String LAUNCHER = "com.fentadex.logistics.common.ui.WelcomeActivity";

    private static AppServer server;
    private static final List<Activity> started = new ArrayList<>();

    private ProgramStart() {
    }

    /** The server stand-in of this run, started on a free localhost port at first use. */
    public static synchronized AppServer server() {
        if (server == null) {
            try {
                server = AppServer.start();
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
     * this machine. Plain URLConnection loads (SecretConfig.UrlLoader) get the same proxy.
     * HttpMgr's Apache path encrypts always (LogisticsApplication sets it on) with the common policy
     * of PolicyManager: with none registered (-1) every request fails before it is sent, so the
     * common policy is 0, the security module's plain mode (Buddha.encrypt answers number 0 and the
     * body goes as it is), for the same reason the switch above is off.
     * The embedded ETC SDK's ETC API is the stand-in too (app.net.ServerUrls, the address its
     * isProduction switch picks; its HTTP client takes no proxy). (The card SDK's card-load server
     * would be AppConfig.setServerUrl(server().url() + "/service/"), but AppConfig loads libcardsdk,
     * which only one sandbox per JVM may load: a test of the card-load path sets it itself.)
     */
    public static void applyDeviceSettings(Context app) {
        app.getSharedPreferences("sp_config", Context.MODE_PRIVATE).edit()
                .putString("URL_CONFIG_NAME_RELEASE_SPK", "Debug")
                .putBoolean("SECRET_CONFIG_SWITCH_SPK", false)
                .commit();
        app.getSharedPreferences("ploicy_cache", Context.MODE_PRIVATE).edit().putInt("common_policy", 0).commit();
        int port = server().port();
        ServerUrls.baseUrl = server().url() + "/baseWeb";
        ServerUrls.baseUrlHttp = ServerUrls.baseUrl;
        HttpMgr.setProxy(new HttpHost("127.0.0.1", port));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Makes the app's declared bound services answer bindService as Android would: each declared
     * service that is no IntentService is created and its onBind binder handed to binders.
     */
    public static void provideDeclaredServices() throws Exception {
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_SERVICES);
        if (info.services == null) {
            return;
        }
        for (ServiceInfo service : info.services) {
            Class<?> cls;
            try {
                cls = Class.forName(service.name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            if (!Service.class.isAssignableFrom(cls) || IntentService.class.isAssignableFrom(cls)) {
                continue;
            }
            @SuppressWarnings("unchecked")
            Service created = Robolectric.buildService((Class<? extends Service>) cls).create().get();
            ComponentName name = new ComponentName(app(), service.name);
            IBinder binder = created.onBind(new Intent().setComponent(name));
            if (binder != null) {
                shadowOf(app()).setComponentNameAndServiceForBindService(name, binder);
            }
        }
    }

    /** Runs the intent services the program started so far (each handles its intent), as Android would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            Class<?> cls = Class.forName(next.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(cls)) {
                Robolectric.buildIntentService((Class<? extends IntentService>) cls, next).create().handleIntent().destroy();
            }
        }
        settle(100);
    }

    /** Hands the result of a screen the program finished to the screen that started it for that result, as Android does. */
    public static void deliverResult(Activity finished, Activity caller) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle(300);
    }

    /** Launches a declared screen by class name, the way the launcher starts an activity. */
    public static Activity launch(String className, Intent extras) {
        Intent intent = extras == null ? new Intent() : new Intent(extras);
        intent.setClassName(app(), className);
        return launch(intent);
    }

    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            started.add(activity);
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
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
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

    /** Runs the main looper for this much program time and lets background replies arrive. */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the dialog on top, or null. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.getWindow() == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** The visible texts of the screen, then its dialog and last toast. */
    public static String screenTexts(Activity activity) {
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
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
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
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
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
     * Makes the logged-in driver a verified one, for jobs that need a verified driver.
     * Placeholder until the verification flow runs through the program: the issue on driver
     * verification replaces this body with the taps of that flow from the main screen.
     */
    public static void verifyDriver(Activity main) {
        server().user(com.fentadex.logistics.model.AppPreferences.getAccount()).oldUser = 1;
    }
}
