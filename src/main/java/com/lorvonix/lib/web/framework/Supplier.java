/*
 * Single-method interface whose get() produces a value of type T on demand.
 */
package com.lorvonix.lib.web.framework;

public interface Supplier<T> {
    T get();
}
