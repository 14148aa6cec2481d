package com.acs.smartcard;

/** Stand-in for the ACS smart-card library's ReaderException (vendor jar, not served). */
public class ReaderException extends Exception {
    public ReaderException(String message) {
        super(message);
    }
}
