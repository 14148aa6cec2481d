/*
 * Gives each subclass its own LogisticsDbHelper, created in the constructor from the application
 * instance, so LogisticsApplication must exist before a subclass is constructed.
 */
package session;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.model.provider.LogisticsDbHelper;

/**
 * 将provider放在单独的类中来持有
 */
class ProviderHolder {

    private LogisticsDbHelper provider;

    ProviderHolder() {
        provider = new LogisticsDbHelper(LogisticsApplication.getInstance());
    }

    protected synchronized LogisticsDbHelper getProvider() {
        return provider;
    }
}
