/*
 * Keeps per-page guide flags in a named preference store and fetches them from the server.
 * requestGuide sends the page code unless the requested flag is set, then GuideCallback sets
 * requested and stores needGuide as the shown flag. Callers read the flag with isShown or take it
 * once with consumeShown. The requested flag is written only when a reply arrives, so repeated
 * requestGuide calls made before that each send a request.
 */
package app.guide;

import android.content.Context;

import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.storage.sharedpreference.PreferenceStorage;

import java.util.LinkedHashMap;
import java.util.Map;

public class GuideManager {

    private static volatile GuideManager instance;

    private PreferenceStorage storage;

    private static final String storageName = "app_guide";

    /**
     * Double-checked lazy singleton. The first caller's context supplies the application context,
     * and contexts passed on later calls are ignored.
     */
    public static GuideManager getInstance(Context context) {
        if (instance == null) {
            synchronized (GuideManager.class) {
                if (instance == null) {
                    instance = new GuideManager(context);
                }
            }
        }
        return instance;
    }

    GuideManager(Context context) {
        super();
        this.storage = new PreferenceStorage(context.getApplicationContext(), storageName);
    }

    public synchronized void requestGuide(int pageCode) {
        if (!isRequested(pageCode)) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("pageCode", pageCode);
            ServiceManager.getService(GuideApi.class).fetchGuide(body).enqueue(new GuideCallback(this, pageCode));
        }
    }

    final synchronized boolean isRequested(int pageCode) {
        return storage.getBoolean(requestKey(pageCode), false);
    }

    final synchronized void setRequested(int pageCode, boolean v) {
        storage.putBoolean(requestKey(pageCode), v);
    }

    public synchronized boolean isShown(int pageCode) {
        return storage.getBoolean(shownKey(pageCode), false);
    }

    /**
     * 如果为true就设置为false
     */
    public synchronized boolean consumeShown(int pageCode) {
        // The read and the clear run under the same lock, so each true value goes to one caller.
        // For example, after setShown(101, true) the first consumeShown(101) returns true and the
        // next returns false.
        boolean shown = isShown(pageCode);
        if (shown) {
            clearShown(pageCode);
        }
        return shown;
    }

    public synchronized void setShown(int pageCode, boolean v) {
        storage.putBoolean(shownKey(pageCode), v);
    }

    public synchronized void clearShown(int pageCode) {
        setShown(pageCode, false);
    }

    /**
     * Page 201, for example, uses the keys Guide_201_isShown and Guide_201_isRequest.
     */
    private String shownKey(int pageCode) {
        return "Guide_" + pageCode + "_isShown";
    }

    private String requestKey(int pageCode) {
        return "Guide_" + pageCode + "_isRequest";
    }
}
