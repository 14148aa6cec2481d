/*
 * Static entry point that returns AppConfig.getInstance() and has no state or instances of its
 * own.
 */
package com.soldavan.cardsdk;

/** The card SDK's entry under the name its callers in app.* use: the same singleton as AppConfig. */
public final class CardSdk {
    private CardSdk() {}

    public static AppConfig getInstance() {
        return AppConfig.getInstance();
    }
}
