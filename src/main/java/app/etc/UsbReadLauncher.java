/*
 * Opens ReadEtcUSB with an isRead flag taken from the target URL's isRead parameter or set
 * directly, paired with the target's request code.
 */
package app.etc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import app.navigate.BaseLauncher;
import app.navigate.IntentProvider;

import com.garvimex.mobile.etcsdk.activity.ReadEtcUSB;
import com.fentadex.logistics.NumberUtils;
import com.fentadex.logistics.PageRequest;

public class UsbReadLauncher extends BaseLauncher implements IntentProvider {

    boolean isRead;

    public UsbReadLauncher(Context context) {
        super(context);
        setProvider(this);
    }

    /**
     * Call this after setTarget; setTarget re-derives isRead from the URL and would overwrite this
     * value.
     */
    public void setRead(boolean read) {
        isRead = read;
    }

    @Override
    public void setTarget(PageRequest target) {
        super.setTarget(target);
        // For example, ?isRead=0 gives false and ?isRead=1 gives true.
        isRead = NumberUtils.parseInt(Uri.parse(target.getUrl()).getQueryParameter("isRead")) != 0;
    }

    @Override
    public Pair<Integer, Intent> createIntent() {
        Intent intent = new Intent(context, ReadEtcUSB.class)
                .putExtra("isRead", isRead)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return new Pair<>(target.getRequestCode(), intent);
    }
}
