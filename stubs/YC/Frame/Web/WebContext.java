package YC.Frame.Web;

import YC.Frame.Cache.ICacheManager;
import YC.Frame.Cache.MemoryCacheManager;
import YC.Frame.Security.Auth.Interface.ISecurityManager;

/**
 * Stands in for the YC framework's WebContext: the web application's security manager and cache
 * manager.
 */
public class WebContext {
	private static volatile ISecurityManager securityManager;
	private static final ICacheManager cacheManager = new MemoryCacheManager();

	public static ISecurityManager getSecurityManager() {
		return securityManager;
	}

	public static void setSecurityManager(ISecurityManager manager) {
		securityManager = manager;
	}

	public static ICacheManager getCacheManager() {
		return cacheManager;
	}
}
