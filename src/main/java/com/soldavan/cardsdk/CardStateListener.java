/*
 * Receives the card-load apply and validation steps with their CardLoadInfo and returns a string
 * for each.
 */
package com.soldavan.cardsdk;

import card.CardLoadInfo;

/** Remote-mode hook: when set on AppConfig, the load apply/validation go to it instead of the card-load server. */
public interface CardStateListener {
    String cardLoadApply(CardLoadInfo cardLoadInfo);

    String cardLoadValidation(int resultCode, CardLoadInfo cardLoadInfo);
}
