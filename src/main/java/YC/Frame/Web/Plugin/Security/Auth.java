/*
 * Wraps Shiro's current Subject behind the framework's IAuth contract for login, logout,
 * permission checks and rebuilding a Passport. No state is kept: each method fetches the Subject
 * bound to the calling thread through SecurityUtils. Each Passport built here holds the WebContext
 * security manager, with the subject stored under "subject".
 */
package YC.Frame.Web.Plugin.Security;

import YC.Frame.Security.Auth.Entity;
import YC.Frame.Security.Auth.Interface.IAuth;
import YC.Frame.Security.Auth.Passport;
import YC.Frame.Web.Plugin.Security.DataSource.AuthorizingDataSource;
import YC.Frame.Web.WebContext;

import java.util.List;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.mgt.RealmSecurityManager;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.apache.shiro.web.session.mgt.DefaultWebSessionManager;

public class Auth implements IAuth {
	
	/**
	 * Attempts a username/password login, and a failed attempt does not throw; instead the failure
	 * message is left in the entity's login info. The final logined flag comes from
	 * isAuthenticated after the attempt, which overrides the false written in the catch block.
	 */
	public Passport Login(Entity entity) {
		Subject subject= SecurityUtils.getSubject();
		  UsernamePasswordToken token = new UsernamePasswordToken(entity.getUsername(), entity.getPassword());
		    try {
		    	subject.login(token);
		    	entity.setLogininfo("Logined");
		    } catch (AuthenticationException e) {
		    	entity.setLogined(false);
		    	entity.setLogininfo(e.getMessage());
		    }
		    boolean authenticated =subject.isAuthenticated() ;
			Passport apassport=new Passport(WebContext.getSecurityManager());
			apassport.setUser(entity);
			apassport.getInfos().put("subject", subject);
			
			entity.setLogined(authenticated);
			System.out.println("用户认证状态"+authenticated);
		return apassport;
	}

	public boolean isPermitted(Passport apassport, String permit) {
		 Subject subject = SecurityUtils.getSubject();
		return subject.isPermitted(permit);
	}

	public boolean isPermittedAll(Passport apassport, String... permit) {
		 Subject subject = SecurityUtils.getSubject();
		return subject.isPermittedAll(permit);
	}

	public boolean isPermittedAll(Passport apassport, List<String> permitlst) {
		Subject subject = SecurityUtils.getSubject();
		return subject.isPermittedAll(permitlst.toArray(new String[0]));
		
	}

	
	/**
	 * Returns null when the current subject is not authenticated. Otherwise it builds a new
	 * passport whose entity is made from the principal's string form and two nulls.
	 */
	public Passport getPassport() {
		
		Subject subject= SecurityUtils.getSubject();
		if(subject.isAuthenticated()){
			Passport apassport=new Passport(WebContext.getSecurityManager());
			Entity entity=new Entity(subject.getPrincipal().toString(), null, null);
			apassport.setUser(entity);
			apassport.getInfos().put("subject", subject);
			entity.setLogined(true);
			return apassport;
		}else{
			return null;
		}
		
	}
	
	public void Loginout(Entity entity) {
		Subject subject= SecurityUtils.getSubject();
		subject.logout();
	
	}
	public void getAllentiy()
	{
		// Inside a request passing through ShiroFilter, SecurityUtils yields the thread-bound web
		// manager; these casts need it and its session manager to be the default web types.
		DefaultWebSecurityManager webSecurityManager=(DefaultWebSecurityManager)SecurityUtils.getSecurityManager();
		DefaultWebSessionManager sessionmanager =(DefaultWebSessionManager)webSecurityManager.getSessionManager();
		sessionmanager.getSessionDAO().getActiveSessions();
	}

	public boolean isAuthenticated() {
		Subject subject= SecurityUtils.getSubject();
		return subject.isAuthenticated();
	}
	public void resetAuth() {
        //Take the first realm from the security manager:
		RealmSecurityManager rsm = (RealmSecurityManager)SecurityUtils.getSecurityManager();
        // Fails with an exception if the manager has no realms or if its first realm is not an
        // AuthorizingDataSource.
        AuthorizingDataSource authRealm = (AuthorizingDataSource)rsm.getRealms().iterator().next();        
        //clear cached auth data for the current user.
        authRealm.clearAuth(SecurityUtils.getSubject().getPrincipals());
    }

}
