/*
 * Unchecked exception for a halted hotfix; its message ends with the name of the given PatchStatus
 * constant.
 */
package com.fentadex.common.hotfix.excetion;

import hotfix.api.PatchStatus;

/**
 * @see PatchStatus
 */
public class HotFixBreakException extends RuntimeException {

    public HotFixBreakException(PatchStatus status) {
        super("hotfix break at:" + status.name());
    }
}
