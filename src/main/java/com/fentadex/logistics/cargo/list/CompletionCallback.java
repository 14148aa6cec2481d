/*
 * Callback interface that signals completion through a single onComplete method with no arguments.
 */
package com.fentadex.logistics.cargo.list;

public interface CompletionCallback {

    void onComplete();
}
