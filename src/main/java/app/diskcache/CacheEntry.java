/*
 * A cached string value together with its save time in milliseconds.
 */
package app.diskcache;

public class CacheEntry {
    public String data;
    public long saveTime;

    public CacheEntry() {

    }

    public CacheEntry(String data, long saveTime) {
        this.data = data;
        this.saveTime = saveTime;
    }

    public boolean isExpired(long ttl) {
        // Expired only when strictly older than ttl: saved at 1000 and checked at 1500 with ttl
        // 400 gives 500 > 400, so expired; with ttl 500 it is not.
        return (System.currentTimeMillis() - saveTime) > ttl;
    }
}
