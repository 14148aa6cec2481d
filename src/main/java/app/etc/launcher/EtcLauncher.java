/*
 * Opens one of four reader activities, picked by the stored integer preference "etcType", and
 * passes the caller's isRead flag to it as an intent extra.
 */
package app.etc.launcher;

import android.app.Activity;
import android.content.Intent;

import com.garvimex.mobile.etcsdk.activity.EtcTranferShip;
import com.garvimex.mobile.etcsdk.activity.ReadETCBlueTooth;
import com.garvimex.mobile.etcsdk.activity.ReadEtcNFC;
import com.garvimex.mobile.etcsdk.activity.ReadEtcUSB;

import app.util.PrefStore;

public class EtcLauncher {

    public static EtcLauncher instance;

    /**
     * Lazily creates one shared launcher, checking twice so that the lock is taken only while no
     * instance exists yet.
     */
    public static EtcLauncher getInstance() {
        if (instance == null) {
            synchronized (EtcLauncher.class) {
                if (instance == null) {
                    instance = new EtcLauncher();
                }
            }
        }
        return instance;
    }

    public void startReader(Activity context, boolean isRead) {
        // A missing preference reads as 0, which falls to the default branch.
        int etcType = PrefStore.getInstance(context).getInt("etcType",
                0);
        // Values 1, 2 and 3 pick the NFC, Bluetooth and USB readers; any other value, such as 0 or
        // 7, opens EtcTranferShip.
        switch (etcType) {
            case 1:
                // With CLEAR_TOP, if this activity is already in the task, the activities above it
                // are closed instead of stacking a second copy.
                context.startActivity(new Intent(context, ReadEtcNFC.class).putExtra("isRead", isRead).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case 2:
                context.startActivity(new Intent(context, ReadETCBlueTooth.class).putExtra("isRead", isRead).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case 3:
                context.startActivity(new Intent(context, ReadEtcUSB.class).putExtra("isRead", isRead).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            default:
                context.startActivity(new Intent(context, EtcTranferShip.class).putExtra("isRead", isRead).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
        }
    }
}
