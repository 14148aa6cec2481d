/*
 * Opens EtcTranferHomeActivity with a position read from the target URL's pos query parameter,
 * plus fixed noCardCharge and packageName extras, and returns it with the target's request code
 * for BaseLauncher.launch to start.
 */
package app.etc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import app.navigate.BaseLauncher;
import app.navigate.IntentProvider;

import com.garvimex.mobile.etcsdk.activity.EtcTranferHomeActivity;
import com.fentadex.logistics.NumberUtils;
import com.fentadex.logistics.PageRequest;

public class EtcTransferLauncher extends BaseLauncher implements IntentProvider {

    int position;

    public EtcTransferLauncher(Context context) {
        super(context);
        setProvider(this);
    }

    @Override
    public void setTarget(PageRequest target) {
        super.setTarget(target);
        // Reads the position from the URL query, e.g. a URL ending in ?pos=3 gives position 3.
        position = NumberUtils.parseInt(Uri.parse(target.getUrl()).getQueryParameter("pos"));
    }

    /**
     * Takes effect only when called after setTarget, because setTarget parses position again and
     * overwrites it.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public Pair<Integer, Intent> createIntent() {
        Intent intent = new Intent(context, EtcTranferHomeActivity.class).putExtra("noCardCharge", 1)
                .putExtra("position", position)
                .putExtra("packageName", "com.garvimex.mobile.etc")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return new Pair<>(target.getRequestCode(), intent);
    }
}
