package YC.Frame.util;

import java.util.LinkedHashMap;

/**
 * Stands in for the YC framework's map type.
 */
public class Map<K, V> extends LinkedHashMap<K, V> {
	private static final long serialVersionUID = 1L;
}
