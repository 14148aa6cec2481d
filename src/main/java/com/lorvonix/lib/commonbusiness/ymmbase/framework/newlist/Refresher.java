/*
 * Single callback for a component that can reload its content.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.newlist;

public interface Refresher {
    void refresh();
}
