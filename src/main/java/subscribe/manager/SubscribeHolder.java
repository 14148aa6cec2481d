/*
 * Lazily creates one instance without state under double-checked locking on the class; the field
 * is public, so it can also be set directly.
 */
package subscribe.manager;

public class SubscribeHolder {

    public static SubscribeHolder instance;

    private SubscribeHolder() {

    }

    public static SubscribeHolder getInstance() {
        if (instance == null) {
            synchronized (SubscribeHolder.class) {
                if (instance == null) {
                    instance = new SubscribeHolder();
                }
            }
        }
        return instance;
    }
}
