/*
 * Static helpers shared across the app: screen and density conversions, network and storage
 * checks, string and hex conversions, bitmap downsampling, contact reading, and mapping order
 * status codes to display text. Most methods stand alone; decodeSampledBitmapFromResource relies
 * on calculateInSampleSize, and readContacts resets the shared contactsFetching flag. Methods
 * taking a Context need one that can reach system services, and getScreenSize needs an Activity.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

public class CommonUtils {
    /**
     * Public mutable flag shared by callers; readContacts sets it to false on entry, and nothing
     * here sets it to true.
     */
    public static boolean contactsFetching = false;
    /**
     * Added before truncating to int, so positive results round half up instead of down.
     */
    private static final double halfOffset = 0.5d;

    public static int[] getScreenSize(Context context) {
        // The context is cast to Activity, so an application or service context throws
        // ClassCastException. The result is {width, height} in pixels.
        WindowManager wm = ((Activity) context).getWindowManager();
        return new int[]{wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight()};
    }

    /**
     * Converts full-width forms to ASCII: the ideographic space U+3000 (12288) becomes a plain
     * space, and U+FF01..U+FF5E (65281..65374) shift down by 65248 into '!'..'~'. For example,
     * full-width 'Ａ' (65313) becomes 65, 'A'; all other characters pass through unchanged.
     */
    public static String toHalfWidth(String str) {
        char[] cc = str.toCharArray();
        for (int i = 0; i < cc.length; i++) {
            if (cc[i] == 12288) {
                cc[i] = ' ';
            } else if (cc[i] > 65280 && cc[i] < 65375) {
                cc[i] = (char) (cc[i] - 65248);
            }
        }
        return new String(cc);
    }

    public static boolean isNetworkAvailable(Context context) {
        // Both checks always run, and no other network types are considered.
        boolean isWIFI = isWifiConnected(context);
        boolean isMobile = isMobileConnected(context);
        return isWIFI || isMobile;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo can return null on devices without that radio, hence the null check
        // before isConnected.
        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.isConnected()) {
            return true;
        }
        return false;
    }

    public static boolean isMobileConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null && mobileInfo.isConnected()) {
            return true;
        }
        return false;
    }

    public static void openPage(Activity activity, String text) {
        // When the text contains either of the two query phrases, card data is synced through the
        // same activity before the toast is shown.
        if (text.contains("联机查询") || text.contains("查询参数")) {
            DataHelper.instance.syncCardData(activity);
        }
        ToastHelper.getInstance().showCustomToast(activity, text);
    }

    public static void openPageById(Context context, int msgId) {
        ToastHelper.getInstance().showToastRes(context, msgId);
    }

    public static void logInfo(String msg) {
        Log.i("demoapp", msg);
    }

    public static int dpToPx(Context context, float dp) {
        // For example, density 1.5 and dp 11 give 16.5 + 0.5 = 17.0, truncated to 17.
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + halfOffset);
    }

    public static int pxToDp(Context context, float px) {
        return (int) ((px / context.getResources().getDisplayMetrics().density) + halfOffset);
    }

    public static String formatDate(String format) {
        // Formats the current time with the caller's pattern; a malformed pattern throws
        // IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date());
    }

    public static String formatDateTime(Date dateTime) {
        if (dateTime == null) {
            dateTime = new Date();
        }
        new String();
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        return sdf.format(dateTime);
    }

    public static boolean isExternalStorageAvailable() {
        // Every state except "removed" counts as available, including unmounted and shared;
        // DeviceInfo.isSdCardMounted is stricter and requires "mounted".
        return !"removed".equals(Environment.getExternalStorageState());
    }

    public static boolean isNumeric(String str) {
        // Whole-string match of an optional sign, optional digits and an optional fraction:
        // "-12.5", "+3" and ".5" match, while "1e5" and "1,000" do not.
        return Pattern.compile("(([+\\-])?(\\d+)?)?(\\.(\\d+)?)?$").matcher(str).matches();
    }

    public static boolean isServiceRunning(Context cnt, String service) {
        ActivityManager activityManager = (ActivityManager) cnt.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 running services reported are examined, and the service name must be
        // the fully qualified class name.
        for (ActivityManager.RunningServiceInfo serviceInfo : activityManager.getRunningServices(30)) {
            if (serviceInfo.service.getClassName().equals(service)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a power of two for BitmapFactory.inSampleSize that keeps both halved dimensions
     * above the request. For 2000x1000 into 500x250, the halves are 1000x500; 1 becomes 2 because
     * 500 > 250 and 1000 > 500, then 500/2 = 250 is not > 250, so the result is 2. An image
     * already within the request gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight without allocating pixels. The same
        // options are reused, so inJustDecodeBounds must be cleared before the second decode or no
        // bitmap is returned.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static boolean isUrl(String url) {
        return Pattern.compile("[a-zA-Z]+://[^\\s]*").matcher(url).matches();
    }

    public static ArrayList<HashMap<String, String>> readContacts(Context context) {
        contactsFetching = false;
        ArrayList<HashMap<String, String>> cts = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        // Each contact needs a second query on the phone table, filtered by its _id, to fetch its
        // numbers.
        Cursor contacts = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        while (contacts.moveToNext()) {
            HashMap<String, String> item = new HashMap<>();
            item.put("contact", contacts.getString(contacts.getColumnIndex("display_name")));
            String id = contacts.getString(contacts.getColumnIndex("_id"));
            Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=" + id, null, null);
            while (phones.moveToNext()) {
                String number = phones.getString(phones.getColumnIndex("data1"));
                // Spaces and dashes are stripped. Each phone row overwrites the previous one, so
                // only a contact's last number is kept, and a contact with no phone has no
                // "number" key.
                item.put("number", number.replace(" ", "").replace("-", ""));
            }
            // Per-contact cursors are closed inside the loop so they do not pile up across
            // contacts.
            phones.close();
            cts.add(item);
        }
        contacts.close();
        return cts;
    }

    public static String mapEtcType(String etcType) {
        // Only "10" maps; any other value, including null, returns null.
        if ("10".equals(etcType)) {
            return "ETC_TYPE";
        }
        return null;
    }

    /**
     * Unknown or null statuses give null; the literal-first equals keeps null input from throwing.
     */
    public static String translateOrderStatus(String status) {
        if ("pending".equals(status)) {
            return "待付款";
        }
        if ("payed".equals(status)) {
            return "充值中";
        }
        if ("canceled".equals(status)) {
            return "已取消";
        }
        if ("paying".equals(status)) {
            return "支付中";
        }
        if ("success".equals(status)) {
            return "已完成";
        }
        if ("drawback".equals(status)) {
            return "退款";
        }
        if ("failed".equals(status)) {
            return "充值失败";
        }
        if ("undo".equals(status)) {
            return "未完成订单";
        }
        if ("closed".equals(status)) {
            return "已关闭";
        }
        if ("payfail".equals(status)) {
            return "支付失败";
        }
        return null;
    }

    /**
     * Checked case by case, only "pending" returns true; every other value, including null and
     * unknown codes, returns false.
     */
    public static boolean isPending(String status) {
        if ("pending".equals(status)) {
            return true;
        }
        if ("payed".equals(status)) {
            return false;
        }
        if ("canceled".equals(status)) {
            return false;
        }
        if (!"paying".equals(status)) {
            if ("success".equals(status)) {
                return false;
            }
            if ("drawback".equals(status)) {
                return false;
            }
            if ("failed".equals(status)) {
                return false;
            }
            return "closed".equals(status) ? false : false;
        }
        return false;
    }

    public static String getOrderStatusMessage(String status, String message) {
        if ("pending".equals(status)) {
            return "您的订单已提交，请及时支付";
        }
        if ("payed".equals(status)) {
            return "您的充值订单已经支付成功，但存在部分卡未完成充值，系统将在两个工作日内为您处理，请耐心等待";
        }
        if ("canceled".equals(status)) {
            return "您的订单已取消";
        }
        if ("paying".equals(status)) {
            return "";
        }
        // "success" returns the caller's message when it is non-empty and a fixed label otherwise;
        // a null message is passed through as null. "paying" and unknown statuses give "".
        if ("success".equals(status)) {
            if ("".equals(message)) {
                return "已完成";
            }
            return message;
        } else if ("drawback".equals(status)) {
            return "已退款";
        } else {
            if ("failed".equals(status)) {
                return "充值失败";
            }
            if ("closed".equals(status)) {
                return "您未在24小时内完成付款，订单已自动关闭！";
            }
            if ("payfail".equals(status)) {
                return "支付失败,请联系客服！";
            }
            return "";
        }
    }

    public static String bytesToHex(byte[] bytes) {
        char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] hexChars = new char[bytes.length * 2];
        int j = 0;
        while (j < bytes.length) {
            // The & 255 turns signed bytes into 0..255 before splitting into high and low nibbles.
            // For example, {0x1F, -1} gives "1FFF".
            int v = bytes[j] & 255;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[(j * 2) + 1] = hexArray[v & 15];
            j++;
        }
        return new String(hexChars);
    }

    public static byte[] hexToBytes(String data) {
        int k = data.length();
        // Two characters make one byte, high nibble first; with an odd length, charAt(i + 1) reads
        // past the end and throws StringIndexOutOfBoundsException.
        byte[] octets = new byte[k / 2];
        int i = 0;
        while (i < k) {
            octets[i / 2] = (byte) ((Character.digit(data.charAt(i), 16) << 4) + Character.digit(data.charAt(i + 1), 16));
            i += 2;
        }
        return octets;
    }
}
