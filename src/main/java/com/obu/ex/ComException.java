/*
 * Checked exception that carries only a message; callers must catch or declare it.
 */
package com.obu.ex;

/** Checked error of the OBU packet layer (a frame that cannot be built). */
public class ComException extends Exception {
    public ComException(String message) {
        super(message);
    }
}
