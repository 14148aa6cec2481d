/*
 * Keeps a RecyclerView adapter's rows in its own list and offers index-checked insert, remove and
 * change operations that tell the RecyclerView what changed. Each mutator first checks its index
 * and quietly returns when it is out of range, then edits the list, then notifies. A subclass's
 * isNotifyOnChange decides whether the item-level notify calls are used or a full data-set refresh
 * is sent.
 */
package app.adapter2;

import android.support.v7.widget.RecyclerView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.holder.ItemList;
import app.holder.ListUpdater;

public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements ItemList<T>, ListUpdater<T> {

    /**
     * Owned copy of the rows, since setItems copies into it rather than keeping the caller's list.
     * Because it is a LinkedList, get(index) walks the list.
     */
    protected List<T> items = new LinkedList<>();

    @Override
    public T get(int index) {
        // Out-of-range reads give null instead of throwing: with three items, get(3) and get(-1)
        // both return null.
        return (index >= 0 && index <= items.size() - 1) ? items.get(index) : null;
    }

    @Override
    public void setItems(List<? extends T> items) {
        // Clears before copying, so a null argument leaves an empty list; no notify call is made
        // here.
        this.items.clear();
        if (items != null) this.items.addAll(items);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void removePositions(final int[] positions) {
        if (positions == null || positions.length == 0) return;
        final int len = positions.length;
        final boolean isNotify = isNotifyOnChange();
        for (int i = 0; i < len; i++) {
            removeItem(positions[i], isNotify);
        }
        if (!isNotify) {
            notifyDataSetChanged();
        }
    }

    private void removeItem(final int index, boolean isNotify) {
        if (index < 0 || index > items.size() - 1) return;
        items.remove(index);
        if (isNotify) {
            notifyItemRemoved(index);
        }
    }

    @Override
    public void removeAt(int index) {
        if (index < 0 || index > items.size() - 1) return;
        items.remove(index);
        if (isNotifyOnChange()) {
            notifyItemRemoved(index);
        }
        notifyDataSetChanged();
    }

    @Override
    public void remove(T data) {
        // Removes the first element equal to data; when none matches, indexOf gives -1 and nothing
        // happens.
        removeAt(items.indexOf(data));
    }

    public void updateItem(T data) {
        // Only notifies; the list itself is not edited, so the object must already have been
        // changed in place.
        changeAt(items.indexOf(data));
    }

    public void changeAt(int index) {

        if (index < 0 || index > items.size() - 1) return;

        if (isNotifyOnChange()) {
            notifyItemChanged(index);
        }
        notifyDataSetChanged();
    }

    // Removes every item.
    @Override
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void removeLast() {
        // On an empty list this passes -1, which removeAt ignores.
        int position = (getItemCount() == 0 ? -1 : getItemCount() - 1);
        removeAt(position);
    }

    @Override
    public void insert(int index, T data) {
        // The index may equal the size, which appends; null data is rejected.
        if (index < 0 || index > items.size() || data == null) return;
        items.add(index, data);
        if (isNotifyOnChange()) {
            notifyItemInserted(index);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public void prepend(T data) {
        insert(0, data);
    }

    @Override
    public void append(T data) {
        insert(getItemCount(), data);
    }

    @Override
    public void insertAll(int index, List<T> items) {
        if (index < 0 || index > this.items.size() || items == null) return;
        this.items.addAll(index, items);
        if (isNotifyOnChange()) {
            notifyItemRangeInserted(index, items.size());
        } else {
            notifyDataSetChanged();
        }
    }

    public List<T> getItems() {
        // Read-only view over the live list, so it reflects later edits but cannot be used to
        // change the rows.
        return Collections.unmodifiableList(items);
    }

    protected abstract boolean isNotifyOnChange();
}
