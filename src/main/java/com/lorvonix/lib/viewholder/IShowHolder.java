/*
 * Type parameters: V, the view shown, and R, the container that show returns.
 */
package com.lorvonix.lib.viewholder;

/** Shows a view in some container (a dialog, a popup) and returns that container. */
public interface IShowHolder<V, R> {
    R show(V view);
}
