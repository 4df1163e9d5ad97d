/*
 * Shiro session DAO that keeps each session in Shiro's enterprise cache and also in its own
 * framework cache, created with a timeout in seconds. Creates and updates store the session under
 * one fixed entry key. Deletes drop that whole per-session cache. Reads try the parent first and
 * fall back to the framework cache.
 */
package YC.Frame.Web.Plugin.Security.Session;

import YC.Frame.Cache.Cache;
import YC.Frame.Cache.ICacheManager;
import YC.Frame.Log.Logger;
import YC.Frame.Log.LoggerFactory;

import java.io.Serializable;

import org.apache.shiro.session.Session;
import org.apache.shiro.session.UnknownSessionException;
import org.apache.shiro.session.mgt.eis.EnterpriseCacheSessionDAO;

public class CacheSessionDAO extends EnterpriseCacheSessionDAO {


	Logger logger = LoggerFactory.getLogger("CacheSessionDAO");
	
	String group="";
	
	ICacheManager cm=null;
	
	long timeout;
	
	public CacheSessionDAO(ICacheManager cachemanager,String Group,long timeout){
		this.group=Group;
		this.cm=cachemanager;
		// Converts milliseconds to seconds with integer division: 1800000 becomes 1800, and 999
		// becomes 0.
		this.timeout=timeout/1000;
	}
	
	protected String sessionkey(Serializable sessionId){
		// For example, group "web" with id "abc" gives "web_Session_abc".
		return this.group+"_Session_"+sessionId;
	}
	
	private String sessionGroup(){
		return this.group+"_Session_";
	}
	
    @Override
    public void doUpdate(Session session) throws UnknownSessionException {
       super.doUpdate(session);
       saveSessiontoCache(session);
    }
    private void saveSessiontoCache(Session session) throws UnknownSessionException {   
    	if(null!=session&&session.getId()!=null){
    		// Each session gets its own cache, which holds a single entry.
    		Cache cache=cm.getCache(sessionkey(session.getId()), timeout);
    		cache.put(getSecuritySessionKey(), session);
    	}else{
    		logger.error("session or session id is null");
    	}
    }
    private String getSecuritySessionKey(){
    	return "SecuritySession";
    }
    

    @Override
    public void doDelete(Session session) {
        if(null!=session&&session.getId()!=null){
        	logger.debug("Session Delete:"+sessionkey(session.getId()));
        	super.doDelete(session);
            // Removes the framework copy after the parent removes its own.
            cm.removeCache(sessionkey(session.getId()));
        }else{
   		logger.error("session or session id is null");
    	}
    }
    /**
     * 保存session到缓存
     */
    @Override
    protected Serializable doCreate(Session session) {
        // The parent assigns the id, so it must run before sessionkey reads session.getId().
        Serializable sessionId = super.doCreate(session);
        logger.debug("Session Create:"+sessionkey(session.getId()));
		saveSessiontoCache(session);
        return sessionId;
    }

    /**
     * 从缓存中获取session
     */
    @Override
    protected Session doReadSession(Serializable sessionId) {
    	if(sessionId==null){
    		logger.error("session id is null");
    		return null;
    	}else{
    		// The framework cache is checked only when this parent lookup returns null.
    		Session session = super.doReadSession(sessionId);
            if(session == null){
            	Cache cache=cm.getCache(sessionkey(sessionId), timeout);
            	// A missing entry falls through to return null.
            	if(cache.containsKey(this.getSecuritySessionKey()))
            		return  (Session)cache.get(this.getSecuritySessionKey());
            }
    	}
		return null;  	
    }

}
