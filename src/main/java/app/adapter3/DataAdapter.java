/*
 * Contract for a data source that reports how many items it has and returns a view for an item
 * index, possibly reusing a passed-in view. It also lets DataSetObserver instances register for
 * change notices.
 */
package app.adapter3;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface DataAdapter {

    View getItemView(int i, View view, ViewGroup viewGroup);
    
    int getCount();

    View getDropDownView(View view, ViewGroup viewGroup);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
