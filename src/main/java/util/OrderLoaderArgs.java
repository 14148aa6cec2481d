/*
 * Draws its id from LoaderIds once, in the static initialiser, so every call in the process
 * returns the same value.
 */
package util;

/**
 * The loader of the order screen: one id for all its starts, so a restart reuses the loader.
 */
public class OrderLoaderArgs {
    private static final int LOADER_ID = LoaderIds.next();

    public static int getLoaderId() {
        return LOADER_ID;
    }
}
