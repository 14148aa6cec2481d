/*
 * Provides a main method that does nothing and returns immediately.
 */
package com.fentadex.logistics.solibs;

public class EmptyMain {
    public static void main(String[] args) {
    }
}
