package util;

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
}
