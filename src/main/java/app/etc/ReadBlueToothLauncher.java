/*
 * Opens ReadETCBlueTooth with an isRead flag that comes from the target URL or from setRead. This
 * differs from AutoReadBlueToothLauncher, which always sends true.
 */
package app.etc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import app.navigate.BaseLauncher;
import app.navigate.IntentProvider;

import com.garvimex.mobile.etcsdk.activity.ReadETCBlueTooth;
import com.fentadex.logistics.NumberUtils;
import com.fentadex.logistics.PageRequest;

public class ReadBlueToothLauncher extends BaseLauncher implements IntentProvider {

    boolean isRead;

    public ReadBlueToothLauncher(Context context) {
        super(context);
        setProvider(this);
    }

    @Override
    public void setTarget(PageRequest target) {
        super.setTarget(target);
        // For example, ?isRead=0 gives false and ?isRead=1 gives true.
        isRead = NumberUtils.parseInt(Uri.parse(target.getUrl()).getQueryParameter("isRead")) != 0;
    }

    /**
     * Call this after setTarget; otherwise setTarget overwrites the value from the URL.
     */
    public void setRead(boolean read) {
        isRead = read;
    }

    @Override
    public Pair<Integer, Intent> createIntent() {
        Intent intent = new Intent(context, ReadETCBlueTooth.class)
                .putExtra("isRead", isRead)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return new Pair<>(target.getRequestCode(), intent);
    }
}
