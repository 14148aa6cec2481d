/*
 * bind takes a Context to build the install script; unbind needs none.
 */
package com.lorvonix.lib.web.framework;

import android.content.Context;

import com.lorvonix.lib.web.framework.contract.ToJsCode;

/** Supplies the script that installs the bridge in a page, and the one that removes it. */
public interface JSBinder {
    ToJsCode bind(Context context);

    ToJsCode unbind();
}
