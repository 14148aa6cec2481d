package util;

import java.util.HashMap;

/** Parameters of a report or request, by name. */
public class ParamMap<K, V> extends HashMap<K, V> {
}
