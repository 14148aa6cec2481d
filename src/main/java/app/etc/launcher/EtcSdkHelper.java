/*
 * Gathers the host app's package name, a device identifier and an MD5 digest of its signing
 * certificates, and places them with caller-given keys in an intent aimed at a fixed external
 * component. The signature path runs from getSignInfo through getSignatures to md5Hex for each
 * certificate. Each helper falls back to an empty, timestamp or fixed value instead of throwing.
 */
package app.etc.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import codec.HexCodec;

public class EtcSdkHelper {

    public static EtcSdkHelper instance;

    /**
     * Same double-checked lazy creation as the launcher: one shared helper per process.
     */
    public static EtcSdkHelper getInstance() {
        if (instance == null) {
            synchronized (EtcSdkHelper.class) {
                if (instance == null) {
                    instance = new EtcSdkHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 构建启动意图（不会启动），并记录日志
     */
    public void sendLaunchIntent(Context context, String appKey,  String phone,String user) {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(
                "com.android.garvimex.sdk.etc",
                "com.android.garvimex.sdk.etc.EtcTranferHomeActivity");
        String packageName = getPackageName(context);

        // May hold a timestamp or a fixed string rather than a hardware address, depending on the
        // fallbacks in getMacAddress3.
        String unicode = getMacAddress3(context);

        String signInfo = getSignInfo(context);

        intent.putExtra("appKey", appKey);
        intent.putExtra("user",user);
        intent.putExtra("packageName", packageName);
        intent.putExtra("phone", phone);
        intent.putExtra("unicode", unicode);
        intent.putExtra("signInfo", signInfo);
        intent.putExtra("position", 0);
        intent.setComponent(componentName);

        Log.i("EtcSdk", "appKey:" + appKey + " packageName:" + packageName
                + " signInfo:" + signInfo);
    }

    public String getSignInfo(Context xContext) {
        String signInfo = "";
        // Signatures are read for the running app's own package, and a lookup failure returns null
        // here.
        Signature[] signs = getSignatures(xContext, getPackageName(xContext));
        if (signs == null || signs.length == 0) {
            return signInfo;
        }
        for (Signature sign : signs) {
            // Each signature's MD5 in lower-case hex; the results are joined in array order
            // with no separator. With no signatures, an empty string is returned.
            String signStr = md5Hex(sign.toByteArray());
            signInfo += signStr;
        }
        Log.i("EtcSdk", signInfo);
        return signInfo;
    }

    /**
     * Returns an empty string if MD5 is unavailable, so that certificate adds nothing to the
     * joined result.
     */
    private static String md5Hex(byte[] data) {
        try {
            return HexCodec.encodeHexString(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public Signature[] getSignatures(Context xContext, String packageName) {
        Signature[] signs = null;
        PackageManager pm = xContext.getPackageManager();
        PackageInfo pi = null;
        try {
            // GET_SIGNATURES is needed to fill pi.signatures; an unknown package throws and leaves
            // pi null.
            pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A null pi makes this method return null, which getSignInfo turns into an empty string.
        if (pi == null) {
            System.out.println("err");
        } else {
            signs = pi.signatures;
        }
        return signs;
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }

    public String getMacAddress3(Context context) {
        String strMac;
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            strMac = info.getMacAddress();
            // Only an empty string is replaced by the current epoch milliseconds; a null address
            // passes through unchanged.
            if ("".equals(strMac))
                strMac = "" + System.currentTimeMillis();

        } catch (Exception e) {
            // Any exception, such as a null WifiManager, yields this fixed string instead of
            // failing.
            strMac = "1234567890";
        }
        return strMac;
    }
}
