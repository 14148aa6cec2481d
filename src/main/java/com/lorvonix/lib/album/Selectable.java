/*
 * Pairs one item with a mutable selected flag, which starts false; selectableList wraps a whole
 * list at once.
 */
package com.lorvonix.lib.album;

import java.util.ArrayList;
import java.util.List;

/** An item with a selected flag. */
public class Selectable<T> {

    private final T data;
    private boolean selected;

    public Selectable(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Each item wrapped, none selected. */
    public static <T> List<Selectable<T>> selectableList(List<T> items) {
        List<Selectable<T>> result = new ArrayList<>();
        // A null list gives an empty result rather than null, so callers can iterate it directly.
        if (items != null) {
            for (T item : items) {
                result.add(new Selectable<>(item));
            }
        }
        return result;
    }
}
