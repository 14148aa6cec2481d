/*
 * Keeps chosen items in choice order, capped at selectionMax (no cap by default), and tells an
 * optional listener of each change and each refused selection.
 */
package com.lorvonix.lib.album;

import java.util.ArrayList;

/** The chosen items in the order they were chosen, up to a maximum. */
public class Selector<T> {

    private final ArrayList<T> selection = new ArrayList<>();
    private int selectionMax = Integer.MAX_VALUE;
    private OnSelectionChangeListener listener;

    public void setSelectionMax(int selectionMax) {
        this.selectionMax = selectionMax;
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Selects or unselects the item.
     *
     * @return false when selecting is refused because the maximum is reached
     */
    public boolean setSelection(T item, boolean selected) {
        if (selected) {
            // Reselecting a chosen item returns true with no change and no callback.
            if (selection.contains(item)) {
                return true;
            }
            // With a maximum of 3 and three items chosen, a fourth is refused: onSelectionFull
            // gets 3 and the call returns false.
            if (selection.size() >= selectionMax) {
                if (listener != null) {
                    listener.onSelectionFull(this, selection.size());
                }
                return false;
            }
            selection.add(item);
        } else if (!selection.remove(item)) {
            return true;
        }
        if (listener != null) {
            // The listener receives the count after the change.
            listener.onSelectionChanged(this, selection.size());
        }
        return true;
    }

    public int getSelectionCount() {
        return selection.size();
    }

    public ArrayList<T> getSelectionInOrderList() {
        // A copy, so callers cannot alter the selection through it.
        return new ArrayList<>(selection);
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(Selector<?> selector, int curIndex);

        void onSelectionFull(Selector<?> selector, int curIndex);
    }
}
