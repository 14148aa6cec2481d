/*
 * Implemented by objects that let a caller register the CompletionCallback they use.
 */
package com.fentadex.logistics.cargo.list;

public interface CompletionCallbackHolder {

    void setOnCompleteListener(CompletionCallback completeListener);
}
