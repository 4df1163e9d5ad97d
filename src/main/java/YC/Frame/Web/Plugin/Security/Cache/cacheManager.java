/*
 * Supplies Shiro with named caches by fetching each one from the web context's cache manager and
 * wrapping it in the Shiro adapter.
 */
package YC.Frame.Web.Plugin.Security.Cache;

import YC.Frame.Web.WebContext;

import org.apache.shiro.cache.AbstractCacheManager;
import org.apache.shiro.cache.CacheException;

public class cacheManager extends AbstractCacheManager{

	@Override
	protected org.apache.shiro.cache.Cache createCache(String name)
			throws CacheException {
		// AbstractCacheManager stores each cache it creates, so this lookup runs once per name.
		YC.Frame.Cache.Cache cache=WebContext.getCacheManager().getCache(name);
		Cache secCache=new Cache(cache);
		return secCache;
	}

}
