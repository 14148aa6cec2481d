/*
 * Anything carrying a long time that NewestFirstComparator can order by.
 */
package app.list;

public interface Timestamped {

    long getTime();
}
