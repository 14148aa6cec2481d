/*
 * Index-based operations for editing an ordered list of rows, from insertion and removal to
 * clearing.
 */
package app.holder;

import java.util.List;

public interface ItemList<T> {

    T get(int index);

    void clear();

    void insert(int index, T data);

    void insertAll(int index, List<T> items);

    void remove(T data);

    void removePositions(int[] positions);

    void removeLast();

    void removeAt(int index);

    void append(T data);

    void prepend(T data);

}
