/*
 * A single, eagerly created instance forwards non-null NFC intents to the card SDK's AppConfig
 * singleton.
 */
package com.garvimex.mobile.application;

import android.content.Intent;

import com.soldavan.cardsdk.AppConfig;

/** Passes an NFC intent on to the card SDK; null (nothing was read) is ignored. */
public class AppManager {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void handleNfcIntent(Intent intent) {
        if (intent != null) {
            AppConfig.getInstance().handleNfcIntent(intent);
        }
    }
}
