/*
 * Predicate the bridge and the router consult before treating a URL as a request.
 */
package com.lorvonix.lib.web.framework.contract;

/** Says whether a URL loaded by the page is a bridge request. */
public interface SchemaFilter {
    boolean filter(String schema);
}
