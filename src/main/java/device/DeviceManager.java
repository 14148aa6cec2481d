package device;

import android.content.Context;
import android.content.Intent;

import com.garvimex.mobile.etcsdk.activity.EtcTranferShip;

/** Card readers ("设备"): lets the user pick the reader to write a card with. */
public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    /** Opens the reader choice; readOnly opens it for reading only (the other two flags are not used). */
    public void showDeviceDialog(Context context, boolean readOnly, boolean unused1, boolean unused2) {
        context.startActivity(new Intent(context, EtcTranferShip.class).putExtra("isRead", readOnly)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
