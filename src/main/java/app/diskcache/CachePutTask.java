/*
 * Runnable that carries out one queued CacheManager.put by calling writeToDisk on the cache
 * executor's thread.
 */
package app.diskcache;

class CachePutTask implements Runnable {
    final CacheManager owner;
    final String key;
    final String value;

    CachePutTask(CacheManager o, String k, String v) {
        owner = o;
        key = k;
        value = v;
    }

    @Override
    public void run() {
        owner.writeToDisk(key, value);
    }
}
