/*
 * Anything the bridge can run in the page renders itself as a script string.
 */
package com.lorvonix.lib.web.framework.contract;

public interface ToJsCode {
    String toJsCode();
}
