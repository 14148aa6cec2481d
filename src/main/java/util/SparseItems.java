package util;

import android.util.SparseArray;

/**
 * Items by int key (for example holder factories by view type).
 */
public class SparseItems<T> extends SparseArray<T> {
}
