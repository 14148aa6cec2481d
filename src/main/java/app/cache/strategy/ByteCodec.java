/*
 * Two-way byte transform for cache files; CacheManager writes encode output and reads it back
 * through decode, so the two must invert each other.
 */
package app.cache.strategy;

import android.support.annotation.NonNull;

public interface ByteCodec {
    byte[] encode(@NonNull byte[] source);

    byte[] decode(@NonNull byte[] source);
}
