/*
 * Receives a RefreshParam describing which key's algorithm failed.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.security;

/** Told when an encryption algorithm must be fetched anew. */
public interface AlgorithmListener {
    void onAlgorithmInvalidate(RefreshParam refreshParam);
}
