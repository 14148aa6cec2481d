/*
 * The array is the same reference as R.styleable.ServiceLayout. The private constructor keeps the
 * holder from being created.
 */
package com.fentadex.logistics;

/**
 * Styleable holder under the name ServiceContentContainer reads; the values are the generated R
 * ones.
 */
public final class ResourceIds {
    public static final class Styleable {
        public static final int[] ServiceLayout = R.styleable.ServiceLayout;
    }

    private ResourceIds() {
    }
}
