/*
 * A named subclass of android.util.Pair that adds only the two-argument constructor.
 */
package util;

import android.util.Pair;

/** Two results, {@code first} and {@code second}, as returned by secret downloads. */
public class ResultPair<F, S> extends Pair<F, S> {
    public ResultPair(F first, S second) {
        super(first, second);
    }
}
