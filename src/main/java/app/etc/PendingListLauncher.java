/*
 * Opens MyListView with style 16 and state "pending" as extras and clear-top set, paired with the
 * target's request code, which BaseLauncher.launch uses to start it.
 */
package app.etc;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import app.navigate.BaseLauncher;
import app.navigate.IntentProvider;

import com.garvimex.mobile.etcsdk.activity.MyListView;

public class PendingListLauncher extends BaseLauncher implements IntentProvider {
    public PendingListLauncher(Context context) {
        super(context);
        setProvider(this);
    }

    @Override
    public Pair<Integer, Intent> createIntent() {
        Intent intent = new Intent(context, MyListView.class).putExtra("style", 16).putExtra("state", "pending")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return new Pair<>(target.getRequestCode(), intent);
    }
}
