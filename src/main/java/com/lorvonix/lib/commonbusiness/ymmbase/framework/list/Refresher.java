/*
 * A single no-argument action a list screen triggers to reload.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.list;

/** Reloads a list from its first page. */
public interface Refresher {
    void refresh();
}
