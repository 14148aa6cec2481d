/*
 * Checked exception carrying just a message, which callers must catch or declare.
 */
package com.soldavan.cardsdk;

/** Error of a card SDK operation; the message is shown to the user or returned as "desc". */
public class MyException extends Exception {
    public MyException(String message) {
        super(message);
    }
}
