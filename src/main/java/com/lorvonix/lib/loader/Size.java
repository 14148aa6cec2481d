/*
 * A fixed width and height pair; the values are stored as given, without checks.
 */
package com.lorvonix.lib.loader;

public class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
