package app.util;

import java.util.HashMap;

/**
 * Request parameters by name, as handed to AppendableMap and the Retrofit bodies.
 */
public class ParamMap<K, V> extends HashMap<K, V> {
}
