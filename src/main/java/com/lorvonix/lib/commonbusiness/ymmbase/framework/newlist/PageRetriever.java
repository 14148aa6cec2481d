/*
 * Tells AutoMoreAdapter whether another page exists and starts loading it.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.newlist;

public interface PageRetriever {
    boolean hasMore();

    void requestMore();
}
