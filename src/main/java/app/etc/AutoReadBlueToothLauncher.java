/*
 * Builds the intent that opens ReadETCBlueTooth with isRead always true and clear-top set, paired
 * with the target's request code for BaseLauncher.launch to start.
 */
package app.etc;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import app.navigate.BaseLauncher;
import app.navigate.IntentProvider;

import com.garvimex.mobile.etcsdk.activity.ReadETCBlueTooth;

public class AutoReadBlueToothLauncher extends BaseLauncher implements IntentProvider {

    public AutoReadBlueToothLauncher(Context context) {
        super(context);
        // Registers itself so that BaseLauncher.launch asks this object for the intent.
        setProvider(this);
    }

    @Override
    public Pair<Integer, Intent> createIntent() {
        Intent intent = new Intent(context, ReadETCBlueTooth.class)
                .putExtra("isRead", true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return new Pair<>(target.getRequestCode(), intent);
    }
}
