package YC.Frame.Cache;

import YC.Frame.util.Map;

/**
 * Stands in for the YC framework's ICacheManager.
 */
@SuppressWarnings("rawtypes")
public interface ICacheManager {
	/** The cache of that name, created on first use; it never times out. */
	public Cache getCache(String name);

	/** As getCache(name); a cache created here is dropped once timeout seconds pass without getCache on it, 0 never. */
	public Cache getCache(String name, long timeout);

	public void removeCache(String name);

	/** The caches whose names match the pattern, where * stands for any run of characters. */
	public Map<String, Cache> getCaches(String pattern);
}
