package YC.Frame.Cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the YC framework's Cache: one named cache of entries.
 */
public class Cache<K, V> extends ConcurrentHashMap<K, V> {
	private static final long serialVersionUID = 1L;
}
