/*
 * Size-bounded cache over a LinkedHashMap kept in access order.
 */
package cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache that keeps at most maxSize entries and drops the least recently used one first.
 */
public class LimitedCache<K, V> {

    private final LinkedHashMap<K, V> map;

    public LimitedCache(final int maxSize) {
        map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // With maxSize 2, putting a and b, reading a, then putting c drops b.
                return size() > maxSize;
            }
        };
    }

    /**
     * get reorders an access-ordered map, so reads take the lock too.
     */
    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }
}
