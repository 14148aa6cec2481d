/*
 * Two calls an owner makes as it becomes shown and stops being shown.
 */
package com.lorvonix.lib.commonbusiness.ymmbase;

/** Something that follows its owner's life: active while the owner is shown, inactive after. */
public interface LifeCycle {
    void activate();

    void inactivate();
}
