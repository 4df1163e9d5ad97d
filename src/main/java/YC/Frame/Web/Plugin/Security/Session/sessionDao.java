/*
 * Shiro session DAO that keeps sessions only in the web context's framework cache. Each session
 * gets one cache named from a fixed header and its id, with the session stored under the entry
 * "session". Create generates and assigns the id before storing. Update rewrites the entry, delete
 * drops the whole cache, and active sessions are collected through a wildcard name lookup.
 */
package YC.Frame.Web.Plugin.Security.Session;

import YC.Frame.Cache.Cache;
import YC.Frame.Log.Logger;
import YC.Frame.Log.LoggerFactory;
import YC.Frame.Web.WebContext;
import YC.Frame.util.Map;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.shiro.session.Session;
import org.apache.shiro.session.UnknownSessionException;
import org.apache.shiro.session.mgt.eis.AbstractSessionDAO;

public class sessionDao extends AbstractSessionDAO{
	Logger logger = LoggerFactory.getLogger("sessionDao");
	@Override
	public void delete(Session session) {
        if(session == null){
            logger.error("session or session id is null");
            return;
        }

        Serializable id = session.getId();
        if(id != null){
        	// Sessions without an id are ignored, and nothing is logged for them.
        	WebContext.getCacheManager().removeCache(sessionkey(id));
        }
		
	}

	@Override
	public Collection<Session> getActiveSessions() {

			Collection<Session> sessions = new ArrayList<Session>();
			
			// Every name built by sessionkey starts with Key_Header, so the header plus "*"
			// matches them all. Caches with no "session" entry are skipped.
			Map<String, Cache> caches=(Map)WebContext.getCacheManager().getCaches(Key_Header+"*");
			for(Object key:caches.keySet()){
				Cache cache=caches.get(key);
				
				Session session=(Session)cache.get("session");
				if(session!=null){
					sessions.add(session);
				}
			}

		return sessions;
	}

	@Override
	public void update(Session session) throws UnknownSessionException {
		if(session == null){
			logger.error("session or session id is null");
			return;
		}

		Serializable id = session.getId();
		if(id != null){
			// Creates or fetches the session's cache, so updating an unseen session still stores
			// it.
			Cache cache=WebContext.getCacheManager().getCache(sessionkey(id));
			cache.put("session", session);
		}	
	}

	@Override
	protected Serializable doCreate(Session session) {
		Serializable sessionId = generateSessionId(session);
		// The id is assigned before storing, so a later doReadSession with that id finds the same
		// cache.
		assignSessionId(session, sessionId);
		if(sessionId!=null){
			Cache cache=WebContext.getCacheManager().getCache(sessionkey(sessionId));
			cache.put("session", session);
		}
		return sessionId;
	}

	@Override
	protected Session doReadSession(Serializable sessionId) {
		Cache cache=WebContext.getCacheManager().getCache(sessionkey(sessionId));
		
		return (Session)cache.get("session");
	}

	protected final String Key_Header="shiro_session_id:";
	protected String sessionkey(Serializable sessionId){
		// For example, id "abc" gives "shiro_session_id:_abc".
		return Key_Header+"_"+sessionId;
	}
}
