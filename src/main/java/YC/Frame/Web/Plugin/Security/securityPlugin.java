/*
 * Installs Shiro security into a servlet context. It reads the session timeout and session group
 * from application params and registers the framework WebSecurityManager with Auth. It builds a
 * realm-backed global Shiro manager, plus a web security manager that shares its realms and stores
 * sessions through a cache-backed store, and loads WebAuthEnvironment as the Shiro environment.
 * Plugin params then supply the URL authorization, authentication and authorization objects.
 * Finally ShiroFilter is registered for every URL, unless a filter of that name already exists.
 */
package YC.Frame.Web.Plugin.Security;

import YC.Frame.Application;
import YC.Frame.Log.Logger;
import YC.Frame.Log.LoggerFactory;
import YC.Frame.Plugin.PluginContext;
import YC.Frame.Security.Auth.Interface.IAuthentication;
import YC.Frame.Security.Auth.Interface.IAuthorization;
import YC.Frame.Web.Plugin.Plugin;
import YC.Frame.Web.Plugin.Security.Cache.cacheManager;
import YC.Frame.Web.Plugin.Security.DataSource.AuthorizingDataSource;
import YC.Frame.Web.Plugin.Security.Session.CacheSessionDAO;
import YC.Frame.Web.WebContext;

import javax.servlet.FilterRegistration;
import javax.servlet.ServletContext;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.util.ClassUtils;
import org.apache.shiro.web.env.DefaultWebEnvironment;
import org.apache.shiro.web.env.EnvironmentLoader;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.apache.shiro.web.servlet.ShiroFilter;
import org.apache.shiro.web.session.mgt.DefaultWebSessionManager;

public class securityPlugin extends Plugin{
	Logger logger=LoggerFactory.getLogger("securityPlugin");
	/**
	 * Must run during servlet context initialization, since setInitParameter and addFilter are
	 * only allowed then.
	 */
	@SuppressWarnings("unchecked")
	public void install(ServletContext Context) {
		Object timoutInterval=Application.getParams().get("SessionTimoutInterval");
		Long ltimoutInterval=60L;
		try {
			if (timoutInterval!=null) {
				// The timeout is read in seconds and converted to milliseconds below, so "30"
				// becomes 30000 ms; a value that does not parse keeps the default of 60.
				ltimoutInterval=Long.valueOf(String.valueOf(timoutInterval));
			}
			
		} catch (Exception e) {
			logger.error("cache cacheTimoutInterval  is error value!");
		}
		logger.debug("SessionTimoutInterval:"+ltimoutInterval);
		Object SessionGroup=Application.getParams().get("SessionGroup");
		String SessionGroupstr="SessionGroup";
		try {
			if (SessionGroup!=null) {
				SessionGroupstr=SessionGroup.toString();
			}
			
		} catch (Exception e) {
			logger.error("SessionGroup  is error value!");
		}
		logger.debug("SessionGroup:"+SessionGroupstr);
		
		WebContext.setSecurityManager(new WebSecurityManager());
		WebContext.getSecurityManager().setAuth(new Auth());
		  DefaultSecurityManager def= new DefaultSecurityManager();
		  def.setRealm(new AuthorizingDataSource());
		  def.setCacheManager(new cacheManager());
	        // This becomes the global manager. The web manager below reuses its realms, so both
	        // authorize through the same AuthorizingDataSource instance.
	        SecurityUtils.setSecurityManager(def);
	        DefaultWebSessionManager sessionmanager = new DefaultWebSessionManager();
	        sessionmanager.setSessionDAO(new CacheSessionDAO(WebContext.getCacheManager(),SessionGroupstr,ltimoutInterval*1000));
	        sessionmanager.setGlobalSessionTimeout(ltimoutInterval*1000);
	      
	        sessionmanager.setDeleteInvalidSessions(true);
		  Context.setAttribute("shiroEnvironmentClass",WebAuthEnvironment.class.getCanonicalName());
	              
	       

			  // EnvironmentLoader reads this init parameter to choose WebAuthEnvironment as the
			  // class it instantiates.
			  Context.setInitParameter("shiroEnvironmentClass",WebAuthEnvironment.class.getCanonicalName());
			  EnvironmentLoader loader = new EnvironmentLoader();
					DefaultWebEnvironment env=(DefaultWebEnvironment)loader.initEnvironment(Context);
					DefaultWebSecurityManager webSecurityManager=(DefaultWebSecurityManager)ClassUtils.newInstance(DefaultWebSecurityManager.class);
						sessionmanager.setSessionIdUrlRewritingEnabled(false);
						 webSecurityManager.setSessionManager(sessionmanager);
					webSecurityManager.setRealms(def.getRealms());
					env.setSecurityManager(webSecurityManager);
					env.setWebSecurityManager(webSecurityManager);
					 env.setServletContext(Context);
					 // These are registered after the environment is created. WebAuthEnvironment
					 // reads the URL authorization only when its filter chain resolver is
					 // requested, and falls back to authc on all paths if it is still absent then.
					 Object oUrlAuthorization=PluginContext.getParams("UrlAuthorization");
					 Object oAuthentication=PluginContext.getParams("Authentication");
					 Object oAuthorization=PluginContext.getParams("Authorization");
					 if (oUrlAuthorization!=null) {
						 WebContext.getSecurityManager().setOtherDataSource("UrlAuthorization",oUrlAuthorization);
					}
					 if (oAuthentication!=null) {
						 WebContext.getSecurityManager().setAuthentication((IAuthentication)oAuthentication);
					 }
					 if (oAuthorization!=null) {
						 WebContext.getSecurityManager().setAuthorization((IAuthorization)oAuthorization);
					 }
					 
						  Context.setAttribute(EnvironmentLoader.ENVIRONMENT_ATTRIBUTE_KEY, env);
					   FilterRegistration registration= Context.getFilterRegistration("YC.Frame.Web.Plugin.Security");
					   if (registration==null) {
						   FilterRegistration.Dynamic filter= Context.addFilter("YC.Frame.Web.Plugin.Security", ShiroFilter.class);
						    // A null dispatcher set means plain requests only, and false places
						    // this mapping before filters declared in the deployment descriptor.
						    filter.addMappingForUrlPatterns(null,false, "/*");
						    logger.info("security plugin installed !!!!!!!");
					}
				     else {
				    	 logger.error("security plugin install error,has same name filter !!!!!!!");
					}
				
	}
}
