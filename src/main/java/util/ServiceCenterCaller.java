package util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.fentadex.commonbusiness.servicecall.ServiceCenterPhone;

/**
 * Service-centre call and short messages of the older screens.
 */
public class ServiceCenterCaller {

    /** Opens the dialer on the service-centre number. */
    public static void call(Context context) {
        ServiceCenterPhone.callServiceCenter(context);
    }

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int messageId, Context context) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    /** A validation or error message the user acknowledges with OK. */
    public static void showAlert(String message, Context context) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showMessage(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
