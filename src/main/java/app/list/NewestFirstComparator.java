/*
 * Orders Timestamped items by descending time, so a larger getTime sorts earlier.
 */
package app.list;

import java.util.Comparator;

final class NewestFirstComparator implements Comparator<Timestamped> {

    @Override
    public int compare(Timestamped o1, Timestamped o2) {
        return compareByTime(o1, o2);
    }

    public int compareByTime(Timestamped a, Timestamped b) {
        // Uses plain comparisons on the long values, so no difference is computed: times 5 and 3
        // give -1, which places 5 first.
        if (a.getTime() > b.getTime()) {
            return -1;
        }

        if (a.getTime() < b.getTime()) {
            return 1;
        }

        return 0;
    }

}
