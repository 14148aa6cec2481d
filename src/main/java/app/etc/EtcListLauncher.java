/*
 * Supplies BaseLauncher with a clear-top intent for ETCList that carries no extras, paired with
 * the target's request code.
 */
package app.etc;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import app.navigate.BaseLauncher;
import app.navigate.IntentProvider;

import com.garvimex.mobile.etcsdk.activity.ETCList;

public class EtcListLauncher extends BaseLauncher implements IntentProvider {
    public EtcListLauncher(Context context) {
        super(context);
        setProvider(this);
    }

    @Override
    public Pair<Integer, Intent> createIntent() {
        Intent intent = new Intent(context, ETCList.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // target stays null until setTarget runs, so setTarget must come before launch.
        return new Pair<>(target.getRequestCode(), intent);
    }
}
