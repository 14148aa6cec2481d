/*
 * Opens the card-reader choice screen, EtcTranferShip, through one shared instance and passes
 * readOnly as its "isRead" extra.
 */
package payment;

import android.app.Activity;
import android.content.Intent;

import com.garvimex.mobile.etcsdk.activity.EtcTranferShip;

/** After an ETC top-up is paid: opens the choice of card reader to write the amount onto the card. */
public class CardPayLauncher {
    private static final CardPayLauncher INSTANCE = new CardPayLauncher();

    public static CardPayLauncher getInstance() {
        return INSTANCE;
    }

    public void launch(Activity activity, boolean readOnly) {
        // With FLAG_ACTIVITY_CLEAR_TOP, if EtcTranferShip is already in the task, the activities
        // above it close and that instance is reused instead of a second copy being stacked.
        activity.startActivity(new Intent(activity, EtcTranferShip.class).putExtra("isRead", readOnly)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
