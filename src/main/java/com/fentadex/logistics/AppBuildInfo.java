package com.fentadex.logistics;

/**
 * This class provides build info.
 */
public final class AppBuildInfo {
    /**
     * The application ID.
     */
    public static final String APPLICATION_ID = "com.fentadex.logistics";
    /**
     * The build type.
     */
    public static final String BUILD_TYPE = "release";
    /**
     * The flavor.
     */
    public static final String FLAVOR = "mumayi";

    /**
     * A final constant, so every debug switch that reads it is fixed for the whole build.
     */
    public static final boolean DEBUG = false;

    public static final String VERSION_NAME = "5.1.2";

    public static final int MAX_ITEMS = 512;
}
