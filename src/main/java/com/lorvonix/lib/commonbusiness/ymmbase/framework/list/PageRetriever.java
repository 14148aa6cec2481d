/*
 * hasMore tells whether requestMore has another page to fetch.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.list;

/** Fetches the next page of a list. */
public interface PageRetriever {
    boolean hasMore();

    void requestMore();
}
