/*
 * Holds the fixed double that DataMocker writes into the annotated field.
 */
package com.fentadex.logistics.common.utils.datamock;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MockDouble {
    double value();
}
