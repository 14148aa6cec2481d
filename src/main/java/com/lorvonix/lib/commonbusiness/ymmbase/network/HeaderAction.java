/*
 * A callback with one typed argument and no result.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

/** Action run when a response carries the header it was registered for. */
public interface HeaderAction<T> {
    void act(T t);
}
