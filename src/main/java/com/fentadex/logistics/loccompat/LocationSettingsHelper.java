/*
 * Answers whether location can be used and sends the user to a settings screen where it can be
 * turned on. isLocationAvailable treats location as usable only when some enabled provider already
 * holds a cached fix with nonzero coordinates, and notifyLocationEnabled passes that answer to a
 * StatusNotifier. requestSingleLocationUpdate asks every enabled provider for one fresh fix.
 * openPermissionSettings picks a vendor-specific intent by matching the upper-cased Build
 * manufacturer against the BrandNames constants and building it with the create…Intent factories,
 * and falls back to the main Settings screen when that intent cannot be started.
 * isLocationEnabledForNetwork combines the current network type with the GPS provider state.
 */
package com.fentadex.logistics.loccompat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.NetworkUtil;

import java.util.List;

/**
 * 定位设置辅助类
 * 提供检测定位可用性和引导用户到系统设置页面的功能
 */
public class LocationSettingsHelper {

    /**
     * 检测定位是否可用，并通过回调返回结果
     *
     * @param context 上下文
     * @param callback 检测结果回调
     */
    public static void notifyLocationEnabled(Context context, StatusNotifier callback) {
        // A null callback makes the call a no-op, so availability is not even checked.
        if (callback != null) {
            callback.onResult(isLocationAvailable(context));
        }
    }

    /**
     * 检测定位是否可用
     *
     * @param context 上下文
     * @return true表示定位可用，false表示定位不可用
     */
    public static boolean isLocationAvailable(Context context) {
        LocationManager locationManager = (LocationManager)
            context.getSystemService(Context.LOCATION_SERVICE);

        // 尝试获取最后一次已知位置来验证定位是否真正可用
        for (String provider : locationManager.getProviders(true)) {
            // Without location permission these LocationManager calls throw SecurityException,
            // which reaches the caller because nothing here catches it.
            Location location = locationManager.getLastKnownLocation(provider);
            // A fix counts only if both coordinates are nonzero, so a cached point at latitude
            // 31.2, longitude 0.0 is skipped and the loop tries the next provider; the first
            // acceptable fix ends the search with true.
            if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
                return true;
            }
        }

        // Reached when no provider is enabled or none holds an acceptable cached fix, so an
        // enabled provider that has not produced a fix yet still yields false.
        return false;
    }

    /**
     * 请求单次定位更新
     * 向所有可用的定位提供者请求一次定位，回调在主线程执行
     *
     * @param context 上下文
     */
    public static void requestSingleLocationUpdate(Context context) {
        LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);

        // Only providers that are currently enabled are returned; with an empty list no request is
        // made and nothing is reported back.
        List<String> providers = locationManager.getProviders(true);
        // One listener instance is shared by every provider's request, so it may be called once
        // per enabled provider.
        SingleLocationListener listener = new SingleLocationListener();

        for (String provider : providers) {
            // Passing the main Looper makes each callback run on the main thread, whichever thread
            // called this method.
            locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
        }
    }

    /**
     * 打开应用权限设置页面
     * 可用于引导用户开启定位权限
     * 需要根据不同机型跳转到对应的定位权限管理界面
     *
     * @param context 上下文
     */
    public static void openPermissionSettings(Context context) {
        // 获取设备制造商
        String manufacturer = getDeviceManufacturer();
        // Every branch below assigns an intent, so it is non-null by the time the flags are set.
        Intent intent = null;

        // An empty or null manufacturer skips brand matching and goes straight to the generic
        // location-source screen.
        if (TextUtils.isEmpty(manufacturer)) {
            intent = createLocationSourceIntent();
        } else {
            // Upper-casing lets the upper-case BrandNames constants match mixed-case values, e.g.
            // "Xiaomi" becomes "XIAOMI"; matching uses contains, so a brand name anywhere in the
            // string is enough.
            manufacturer = manufacturer.toUpperCase();
            // Branches are tried in order and the first match wins; Samsung and unmatched brands
            // share the generic location-source intent, and Honor shares the Huawei one.
            if (manufacturer.contains(BrandNames.VIVO)) {
                // VIVO机型 -> 系统定位设置页
                intent = createVivoLocationSettingsIntent();
            } else if (manufacturer.contains(BrandNames.OPPO)) {
                // Oppo机型 -> 应用权限设置页面
                intent = createOppoPermissionIntent();
            } else if (manufacturer.contains(BrandNames.MIUI) || manufacturer.contains(BrandNames.XIAOMI)) {
                // 小米机型 -> 权限编辑器
                intent = createMiuiPermissionIntent(context.getPackageName());
            } else if (manufacturer.contains(BrandNames.HUAWEI)) {
                // 华为手机 -> 权限管理中心
                intent = createHuaweiPermissionIntent();
            } else if (manufacturer.contains(BrandNames.SAMSUNG)) {
                // 三星手机 -> 定位设置
                intent = createLocationSourceIntent();
            } else if(manufacturer.contains(BrandNames.HONOR)) {
                // 荣耀手机 -> 权限管理中心
                intent = createHuaweiPermissionIntent();
            }else if (manufacturer.contains(BrandNames.GIONEE)) {
                // 金立手机 -> 软件管理界面
                intent = createGioneePermissionIntent();
            } else if (manufacturer.contains(BrandNames.MEIZU)) {
                // 魅族手机 -> 安全中心
                intent = createMeizuPermissionIntent(context.getPackageName());
            } else {
                // 其他机型 -> 定位设置
                intent = createLocationSourceIntent();
            }
        }

        // NEW_TASK lets the activity start even when the context is not an Activity, such as an
        // application context; setFlags replaces any flags the intent already had.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Vendor intents name actions or components that may not exist on the device, in which
        // case startActivity throws and the catch below takes over.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // 如果跳转失败，尝试跳转到系统设置主页
            Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This fallback start is not wrapped, so a failure here reaches the caller.
            context.startActivity(settingsIntent);
        }
    }

    /**
     * 检测当前网络环境下定位是否可用
     * WIFI或无网络时直接返回true，其他网络下返回GPS是否开启
     *
     * @param context 上下文
     * @return true表示WIFI、无网络或GPS已开启，false表示移动网络下GPS未开启
     */
    public static boolean isLocationEnabledForNetwork(Context context) {
        LocationManager locationManager = (LocationManager)
            context.getSystemService(Context.LOCATION_SERVICE);
        // The network type is read up to twice and GPS is consulted only when the network is
        // neither WIFI nor NONE: on a mobile network with GPS off the result is false, while on
        // WIFI it is true whatever GPS reports.
        return NetworkUtil.getNetworkType(context) == NetworkUtil.NetworkType._WIFI
            || NetworkUtil.getNetworkType(context) == NetworkUtil.NetworkType._NONE
            || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 获取设备制造商信息
     *
     * @return 设备制造商名称
     */
    public static String getDeviceManufacturer() {
        // Manufacturer string from the system build; openPermissionSettings treats an empty value
        // as unknown.
        return Build.MANUFACTURER;
    }

    /**
     * 创建MIUI系统权限编辑器Intent
     */
    public static Intent createMiuiPermissionIntent(String packageName) {
        Intent intent = new Intent();
        // Implicit action resolved by whichever activity declares it, with the package name
        // carried in the "extra_pkgname" extra and the DEFAULT category added.
        intent.setAction("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", packageName);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * 创建魅族手机权限Intent
     */
    public static Intent createMeizuPermissionIntent(String packageName) {
        Intent intent = new Intent();
        // Same pattern as the MIUI intent, but the package name goes under the "packageName" extra
        // key.
        intent.setAction("com.meizu.safe.security.SHOW_APPSEC");
        intent.putExtra("packageName", packageName);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * 创建OPPO手机权限Intent
     */
    public static Intent createOppoPermissionIntent() {
        // The string is used as the intent action, with no component, category or package extra.
        Intent intent = new Intent("com.oppo.safe.permission.PermissionTopActivity");
        return intent;
    }

    /**
     * 创建华为手机权限Intent
     */
    public static Intent createHuaweiPermissionIntent() {
        Intent intent = new Intent();
        // Explicit component, so the intent resolves only if that package and activity exist;
        // otherwise startActivity throws and openPermissionSettings falls back to the main
        // Settings screen. Honor devices use this intent too.
        intent.setComponent(new ComponentName(
            "com.huawei.systemmanager",
            "com.huawei.permissionmanager.ui.MainActivity"
        ));
        return intent;
    }

    /**
     * 创建VIVO手机定位设置Intent
     */
    public static Intent createVivoLocationSettingsIntent() {
        Intent intent = new Intent();
        // Explicit component in the settings package; the $ in the class name denotes a nested
        // class.
        intent.setComponent(new ComponentName(
            "com.android.settings",
            "com.android.settings.Settings$LocationSettingsActivity"
        ));
        return intent;
    }

    /**
     * 创建金立手机权限Intent
     */
    public static Intent createGioneePermissionIntent() {
        Intent intent = new Intent();
        // Explicit component as well, so it also depends on that package being installed.
        intent.setComponent(new ComponentName(
            "com.gionee.softmanager",
            "com.gionee.softmanager.softmanager.SoftManagerActivity"
        ));
        return intent;
    }

    /**
     * 创建应用详情Intent
     */
    public static Intent createAppDetailsIntent(Context context) {
        Intent intent = new Intent();
        // The "package:" URI built from the context's package name selects this app's entry on the
        // application details screen.
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        return intent;
    }

    /**
     * 创建系统定位设置Intent（通用fallback）
     */
    public static Intent createLocationSourceIntent() {
        // Generic screen used for an empty manufacturer, for Samsung and for any brand not
        // matched.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        return intent;
    }

    /**
     * 定位是否可用检测结果回调接口
     */
    public interface StatusNotifier {
        /**
         * 检测结果回调
         *
         * @param enabled true表示定位可用，false表示定位不可用
         */
        void onResult(boolean enabled);
    }

    /**
     * 品牌名称常量类
     */
    public static class BrandNames {
        /**
         * Values are upper case because they are compared with the upper-cased manufacturer; MIUI
         * and XIAOMI both lead to the same MIUI intent.
         */
        public static final String MIUI = "MIUI";
        public static final String XIAOMI = "XIAOMI";
        public static final String MEIZU = "MEIZU";
        public static final String VIVO = "VIVO";
        public static final String OPPO = "OPPO";
        public static final String HUAWEI = "HUAWEI";
        public static final String SAMSUNG = "SAMSUNG";
        public static final String GIONEE = "GIONEE";
        public static final String HONOR = "HONOR";
    }
}
