/*
 * Runtime method annotation that lists the report item types a fetch method can supply, so one
 * method can serve several types.
 */
package com.lorvonix.lib.crashhandler.fetcher;

import com.lorvonix.lib.crashhandler.model.ReportItemType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The report item types a fetcher's fetch method supplies. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Fetch {
    /**
     * Holds every type the annotated method supplies.
     */
    ReportItemType[] value();
}
