/*
 * Replaces a whole list of rows with the given items.
 */
package app.holder;

import java.util.List;

public interface ListUpdater<T> {

    void setItems(List<? extends T> items);
}
