/*
 * Shiro realm that checks logins and loads roles and permissions through the security manager held
 * in the web context. Authentication sends the submitted username and password to the framework
 * and turns a failed result into an AuthenticationException that carries its message. On success
 * it returns the username as principal, and the authorization step later reads that principal
 * back.
 */
package YC.Frame.Web.Plugin.Security.DataSource;

import YC.Frame.Security.Auth.Entity;
import YC.Frame.Security.Auth.Interface.IAuthentication;
import YC.Frame.Security.Auth.Interface.IAuthorization;
import YC.Frame.Security.Auth.loginInfo;
import YC.Frame.Web.WebContext;

import java.util.List;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;

public class AuthorizingDataSource extends AuthorizingRealm {
	
	@Override
	protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
		// The cast relies on the principal being the username String that doGetAuthenticationInfo
		// stores.
		String username = (String)principals.getPrimaryPrincipal();
		Entity user = new Entity();
		user.setUsername(username);
		IAuthorization authorization = WebContext.getSecurityManager().getAuthorization();
		List<String> permissions = authorization.getPermissions(user);
		List<String> roles = authorization.getRoles(user);
		SimpleAuthorizationInfo simpleAuthorizationInfo = new SimpleAuthorizationInfo();
		// Both lists are copied entry by entry into one SimpleAuthorizationInfo for Shiro to check
		// against.
		for (String permission : permissions) {
			simpleAuthorizationInfo.addStringPermission(permission);
		} 
		for (String role : roles) {
			simpleAuthorizationInfo.addRole(role);
		}
		return simpleAuthorizationInfo;
	}

	
	@Override
	protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) throws AuthenticationException {
		// Any token other than UsernamePasswordToken fails here with a ClassCastException.
		UsernamePasswordToken usertoken=(UsernamePasswordToken)token;
		String username = (String)token.getPrincipal();

        // getPassword returns a char array, so it is turned into a String for the Entity.
        String password = new String(usertoken.getPassword());

		Entity user=new Entity();
		user.setUsername(username);
		user.setPassword(password);
		
		IAuthentication auth = WebContext.getSecurityManager().getAuthentication();
		
		loginInfo logned = auth.Login(user);
		if(!logned.isLoginsucess()){
			throw new AuthenticationException(logned.getInfo());
		}
		
		// The submitted password becomes the stored credential, so Shiro's matching step compares
		// it with itself.
		SimpleAuthenticationInfo simpleAuthenticationInfo = new SimpleAuthenticationInfo(
				username,
				password,
				getName());
		return simpleAuthenticationInfo;
	}
	
	/**
	 * Makes the next permission check call doGetAuthorizationInfo again instead of using cached
	 * results.
	 */
	public void clearAuth(PrincipalCollection principals){
		clearCachedAuthorizationInfo(principals);
	}
	

}
