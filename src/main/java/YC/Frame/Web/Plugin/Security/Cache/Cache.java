/*
 * Adapts a framework cache to Shiro's cache interface by forwarding every operation to one wrapped
 * instance, so Shiro's reads and writes go straight to the framework store.
 */
package YC.Frame.Web.Plugin.Security.Cache;

import java.util.Collection;
import java.util.Set;

import org.apache.shiro.cache.CacheException;

public class Cache<K,V> implements org.apache.shiro.cache.Cache<K, V>{
   
	/**
	 * Every method delegates here, so return values and null handling are those of the framework
	 * cache. keys() maps to its keySet().
	 */
	private YC.Frame.Cache.Cache<K, V> acache;
	public Cache(YC.Frame.Cache.Cache<K,V> cache){
		this.acache=cache;
	}
	@Override
	public V get(K key) throws CacheException {
		return acache.get(key);
	}

	@Override
	public V put(K key, V value) throws CacheException {
		return acache.put(key, value);
	}

	@Override
	public V remove(K key) throws CacheException {
		return acache.remove(key);
	}
	@Override
	public void clear() throws CacheException {
		acache.clear();
	}
	@Override
	public int size() {
		return acache.size();
	}
	@Override
	public Set<K> keys() {
		return acache.keySet();
	}

	@Override
	public Collection<V> values() {
		return acache.values();
	}

}
