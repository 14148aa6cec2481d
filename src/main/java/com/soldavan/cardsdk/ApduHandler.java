/*
 * Handles a CardLoadInfo, with or without a card type, returning text or throwing MyException.
 */
package com.soldavan.cardsdk;

import card.CardLoadInfo;

public interface ApduHandler {

    String handleWithSlot(int cardType, CardLoadInfo cardLoadInfo) throws MyException;

    String handle(CardLoadInfo cardLoadInfo) throws MyException;
}
