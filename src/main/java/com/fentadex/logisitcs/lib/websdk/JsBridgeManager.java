/*
 * Exposes native interfaces to web pages through WebView.addJavascriptInterface. A single instance
 * holds the application context, builds the storage, device, UI, geo, basic and native-payment
 * support objects and registers each under its own namespace. It records every exposed method as
 * "namespace.method" with a version in methodVersions, which pages query through getMethodVersion.
 * callJs works in the other direction: it checks a page function's name, reports the call to
 * JsStatistics and runs it.
 */
package com.fentadex.logisitcs.lib.websdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fentadex.logisitcs.lib.websdk.implement.BasicSupport;
import com.fentadex.logisitcs.lib.websdk.implement.DeviceSupport;
import com.fentadex.logisitcs.lib.websdk.implement.GeoSupport;
import com.fentadex.logisitcs.lib.websdk.implement.NativePaymentSupport;
import com.fentadex.logisitcs.lib.websdk.implement.StorageSupport;
import com.fentadex.logisitcs.lib.websdk.implement.UiSupport;

import jscallback.JsCallbacks;
import share2.ShareSdk;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * JSBridge base on {@link WebView#addJavascriptInterface(Object, String)}
 */
public class JsBridgeManager {

    public static final String STORAGE_NAMESPACE = "ymm_storage";
    public static final String DEVICE_NAMESPACE = "ymm_device";
    public static final String UI_NAMESPACE = "ymm_ui";
    public static final String GEO_NAMESPACE = "ymm_geo";
    private static final String BASIC_NAMESPACE = "ymm_basic";
    private static final String NATIVE_PAY_NAMESPACE = "ymm_native_pay";
    /**
     * Accepts only dotted JavaScript identifiers such as "app.onDone" or "cb". A name like
     * "cb();x" is rejected before it can reach a javascript: URL.
     */
    private static final Pattern FUNCTION_NAME =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    @SuppressLint("StaticFieldLeak")
    private static JsBridgeManager instance = null;

    ShareSdk shareListener;
    private Context context;
    private ConcurrentHashMap<String, Integer> methodVersions = new ConcurrentHashMap<>();
    private JsCallbacks.WebUi uiListener;
    private ShareSdk.ShareTokenProvider paymentListener;
    private ShareSdk.StorageStatusCallback storageListener;

    private JsBridgeManager(Context context) {
        this.context = context;
    }

    /**
     * The instance is created on the first call and kept. Only the application context is stored,
     * so the Activity passed in is not held, and contexts given on later calls are ignored.
     */
    public static JsBridgeManager getInstance(Context context) {
        if (instance == null) {
            instance = new JsBridgeManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 设置分享的回调接口
     */
    public void setShareListener(ShareSdk shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * The native-payment interface is not in this set; only installNativePaymentListener adds it.
     */
    public void installAll(WebView webView) {
        installDevice(webView);
        installBasic(webView);
        installGeo(webView);
        installUi(webView);
        installStorage(webView);
    }

    public void uninstallAll(WebView webView) {
        uninstallDevice(webView);
        uninstallBasic(webView);
        uninstallGeo(webView);
        uninstallUi(webView);
        uninstallStorage(webView);
    }

    public StorageSupport installStorage(WebView webView) {
        // The storage listener is captured when the support object is built, so call
        // setStorageListener before installing for it to reach this WebView.
        StorageSupport storageSupport = new StorageSupport(context, storageListener);
        addJsInterface(webView, storageSupport, STORAGE_NAMESPACE);
        return storageSupport;
    }

    private void uninstallStorage(WebView webView) {
        removeJsInterface(webView, STORAGE_NAMESPACE);
    }

    public void installDevice(WebView webView) {
        addJsInterface(webView, new DeviceSupport(context), DEVICE_NAMESPACE);
    }

    public void uninstallDevice(WebView webView) {
        removeJsInterface(webView, DEVICE_NAMESPACE);
    }

    public void installUi(WebView webView) {
        // The UI listener is likewise captured here; one set later does not reach an interface
        // already installed.
        addJsInterface(webView, new UiSupport(uiListener), UI_NAMESPACE);
    }

    public void uninstallUi(WebView webView) {
        removeJsInterface(webView, UI_NAMESPACE);
    }

    public void installGeo(WebView webView) {
        GeoSupport geoSupport = new GeoSupport(this);
        addJsInterface(webView, geoSupport, GEO_NAMESPACE);
    }

    public void uninstallGeo(WebView webView) {
        removeJsInterface(webView, GEO_NAMESPACE);
    }

    public void installBasic(WebView webView) {
        BasicSupport supportImpl = new BasicSupportImpl(this, this, webView);
        addJsInterface(webView, supportImpl, BASIC_NAMESPACE);
    }

    public void uninstallBasic(WebView webView) {
        removeJsInterface(webView, BASIC_NAMESPACE);
    }

    /**
     * 为网页注册一个原生支付的Listener
     * @param webView 一个WebView
     * @param callback 支付回调
     */
    public void installNativePaymentListener(WebView webView, ShareSdk.PaymentCallback callback) {
        addJsInterface(webView, new NativePaymentSupport(callback), NATIVE_PAY_NAMESPACE);
    }

    public void uninstallNativePay(WebView webView) {
        removeJsInterface(webView, NATIVE_PAY_NAMESPACE);
    }

    public ShareSdk getShareListener() {
        return shareListener;
    }

    public void replaceShareListener(ShareSdk shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Clears only when the given listener is the current one, so a component releasing its own
     * listener cannot remove one registered after it.
     */
    public void clearShareListenerIfSame(ShareSdk shareListener) {
        if (this.shareListener == shareListener) {
            this.shareListener = null;
        }
    }

    public void setStorageListener(ShareSdk.StorageStatusCallback storageListener) {
        this.storageListener = storageListener;
    }

    public void clearStorageListener(ShareSdk.StorageStatusCallback storageListener) {
        if (this.storageListener == storageListener) {
            this.storageListener = null;
        }
    }

    public void setUiListener(JsCallbacks.WebUi uiListener) {
        this.uiListener = uiListener;
    }

    public void clearUiListener(JsCallbacks.WebUi uiListener) {
        if (this.uiListener == uiListener) {
            this.uiListener = null;
        }
    }

    public void setPaymentListener(ShareSdk.ShareTokenProvider paymentListener) {
        this.paymentListener = paymentListener;
    }

    /**
     * 为WebView 添加JS接口
     * @param namespace 对应的命名空间
     */
    @SuppressLint("JavascriptInterface")
    public void addJsInterface(WebView webView, Object object, String namespace) {
        if (webView != null) {
            webView.addJavascriptInterface(object, namespace);

            // getMethods includes inherited public methods. Installing into the same namespace
            // again overwrites earlier entries with the same name.
            for (Method method : object.getClass().getMethods()) {
                // From API 17 a page can reach only methods annotated with JavascriptInterface, so
                // only those are recorded. On older versions every public method is reachable and
                // is recorded with version 1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    JavascriptInterface annotation = method.getAnnotation(JavascriptInterface.class);
                    if (annotation != null) {
                        recordVersionedMethod(namespace, method);
                    }
                } else {
                    recordLegacyMethod(namespace, method);
                }
            }
        }
    }

    private void recordLegacyMethod(String namespace, Method method) {
        methodVersions.put(String.format("%s.%s", namespace, method.getName()), 1);
    }

    private void recordVersionedMethod(String namespace, Method method) {
        InterfaceVersion version = method.getAnnotation(InterfaceVersion.class);
        // For example, a method foo annotated @InterfaceVersion(2) and installed under
        // GEO_NAMESPACE is stored as "ymm_geo.foo" with 2.
        int versionNumber = version != null ? version.value() : 1;
        methodVersions.put(String.format("%s.%s", namespace, method.getName()), versionNumber);
    }

    public void removeJsInterface(WebView webView, String namespace) {
        if (webView != null) {
            // removeJavascriptInterface exists only from API 11, so on older versions the WebView
            // keeps the interface and only the version records are dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.removeJavascriptInterface(namespace);
            }
            // Removing entries while iterating is allowed here because ConcurrentHashMap iterators
            // do not throw on concurrent change.
            for (String name : methodVersions.keySet()) {
                // Matching the namespace plus a dot stops one namespace from removing entries of
                // another whose name only starts with the same text.
                if (name.startsWith(String.format("%s.", namespace))) {
                    methodVersions.remove(name);
                }
            }
        }
    }

    public String getMethodVersion(String methodName) {
        Integer version = methodVersions.get(methodName);
        // An unrecorded name gives "0", so a page can tell a missing method from a recorded one.
        return version != null ? version + "" : "0";
    }

    /**
     * 调用网页的JS方法，
     * 事实上这个方法和 {@link WebView#loadUrl(String)} loadUrl("javascript:fun694(解析后的参数)")
     * 是一个效果
     */
    public void callJs(WebView webView, String functionName, String args) {
        if (webView != null && !TextUtils.isEmpty(functionName)
                && FUNCTION_NAME.matcher(functionName).matches()) {
            // The call is reported as RESULT_OK before the page runs it, so the report records
            // that the call was sent, not how the page handled it.
            JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.RESULT_OK)
                    .withScenario(JsStatistics.NATIVE_CALL_H5)
                    .withParams(args)
                    .withMethod(functionName));
            if (TextUtils.isEmpty(args)) {
                // For example, "app.onDone" with args {"a":1} loads
                // javascript:app.onDone({"a":1}), and with null or empty args it loads
                // javascript:app.onDone(). Args are inserted as given, so they must already be a
                // valid argument list.
                webView.loadUrl("javascript:" + functionName + "()");
            } else {
                webView.loadUrl("javascript:" + functionName + "(" + args + ")");
            }
        }
    }

    /**
     * 调用无参数的JS方法
     */
    public void callJsWithoutArgs(WebView webView, String functionName) {
        callJs(webView, functionName, null);
    }
}
