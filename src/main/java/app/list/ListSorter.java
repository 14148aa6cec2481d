/*
 * Sorts Timestamped lists in place using one shared newest-first comparator; Collections.sort is
 * stable, so items with equal times keep their relative order.
 */
package app.list;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListSorter {

    public static final Comparator<Timestamped> NEWEST_FIRST = new NewestFirstComparator();

    public static void sortNewestFirst(@NonNull List<Timestamped> data) {
        Collections.sort(data, NEWEST_FIRST);
    }
}
