/*
 * Wraps an existing Map and forwards every Map operation to it, adding append for chained inserts.
 * The wrapped map is used directly, not copied, so changes made through either the wrapper or the
 * original show up in both.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import android.support.annotation.NonNull;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class AppendableMap<K, V> implements Map<K, V> {
    /**
     * Any null check on this map is left to the callee; a null map makes every call throw
     * NullPointerException.
     */
    private Map<K, V> actualMap;

    public AppendableMap(Map<K, V> actualMap) {
        this.actualMap = actualMap;
    }

    /**
     * Goes through put, so it follows the wrapped map's rules on null keys and overwrites.
     * Example: new AppendableMap<>(m).append("a", 1).append("b", 2) leaves m holding both entries.
     */
    public AppendableMap<K, V> append(K key, V value) {
        put(key, value);
        return AppendableMap.this;
    }

    @Override
    public int size() {
        return actualMap.size();
    }

    @Override
    public boolean isEmpty() {
        return actualMap.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return actualMap.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return actualMap.containsValue(value);
    }

    @Override
    public V get(Object key) {
        return actualMap.get(key);
    }

    @Override
    public V put(K key, V value) {
        return actualMap.put(key, value);
    }

    @Override
    public V remove(Object key) {
        return actualMap.remove(key);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        actualMap.putAll(map);
    }

    @Override
    public void clear() {
        actualMap.clear();
    }

    @NonNull
    @Override
    public Set<K> keySet() {
        // The key, value and entry views all come straight from the wrapped map, so removing
        // through them changes that map.
        return actualMap.keySet();
    }

    @NonNull
    @Override
    public Collection<V> values() {
        return actualMap.values();
    }

    @NonNull
    @Override
    public Set<Entry<K, V>> entrySet() {
        return actualMap.entrySet();
    }
}
