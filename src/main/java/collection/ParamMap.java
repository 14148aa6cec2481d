package collection;

import java.util.HashMap;

/** A plain map of request or report parameters. */
public class ParamMap<K, V> extends HashMap<K, V> {
}
