package YC.Frame.Cache;

import YC.Frame.util.Map;

import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * Stands in for the YC framework's in-memory cache manager, the one WebContext hands out.
 */
@SuppressWarnings("rawtypes")
public class MemoryCacheManager implements ICacheManager {
	private final java.util.Map<String, Entry> caches = new HashMap<String, Entry>();

	private static class Entry {
		final Cache cache = new Cache();
		final long timeout;
		long used = System.currentTimeMillis();

		Entry(long timeout) {
			this.timeout = timeout;
		}

		boolean expired() {
			return timeout > 0 && System.currentTimeMillis() - used > timeout * 1000;
		}
	}

	public Cache getCache(String name) {
		return getCache(name, 0);
	}

	public synchronized Cache getCache(String name, long timeout) {
		Entry entry = caches.get(name);
		if (entry == null || entry.expired()) {
			entry = new Entry(timeout);
			caches.put(name, entry);
		}
		entry.used = System.currentTimeMillis();
		return entry.cache;
	}

	public synchronized void removeCache(String name) {
		caches.remove(name);
	}

	public synchronized Map<String, Cache> getCaches(String pattern) {
		Pattern names = Pattern.compile(("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q"));
		Map<String, Cache> found = new Map<String, Cache>();
		for (Iterator<java.util.Map.Entry<String, Entry>> it = caches.entrySet().iterator(); it.hasNext();) {
			java.util.Map.Entry<String, Entry> en = it.next();
			if (en.getValue().expired()) {
				it.remove();
			} else if (names.matcher(en.getKey()).matches()) {
				found.put(en.getKey(), en.getValue().cache);
			}
		}
		return found;
	}
}
