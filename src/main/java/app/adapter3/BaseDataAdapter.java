/*
 * Partial DataAdapter that handles observer bookkeeping and leaves item views and count to
 * subclasses. Observers are kept in a list that is created on first use. notifyDataSetChanged and
 * notifyDataSetInvalidated walk that list in registration order and call the matching
 * DataSetObserver callback on each observer.
 */
package app.adapter3;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseDataAdapter implements DataAdapter {

    /**
     * Stays null until the first registration, so notifications sent before then do nothing.
     * Duplicates are allowed, so an observer registered twice is called twice per notification.
     */
    private List<DataSetObserver> observers;

	@Override
	public View getDropDownView(View view, ViewGroup viewGroup) {
		// Returns null unless a subclass overrides it.
		return null;
	}

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<>();
        }

        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            // List.remove drops only the first matching entry, so one unregister undoes one
            // register.
            observers.remove(observer);
        }
    }

    public void notifyDataSetChanged() {
        if (observers != null) {
            // A callback must not register or unregister an observer while this loop runs, because
            // the list iterator is fail-fast.
            Iterator<DataSetObserver> iterator = observers.iterator();
            while (iterator.hasNext()) {
                iterator.next().onChanged();
            }
        }
    }

    public void notifyDataSetInvalidated() {
        if (observers != null) {
            Iterator<DataSetObserver> iterator = observers.iterator();
            while (iterator.hasNext()) {
                iterator.next().onInvalidated();
            }
        }
    }
}
