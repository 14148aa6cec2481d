/*
 * Opens the system NFC settings screen through the owning launcher's activity when the dialog's
 * positive button is pressed.
 */
package app.etc;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class NfcSettingsListener implements DialogInterface.OnClickListener {
    final NfcReadLauncher owner;

    NfcSettingsListener(NfcReadLauncher owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
    }
}
