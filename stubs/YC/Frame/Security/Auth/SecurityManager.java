package YC.Frame.Security.Auth;

import YC.Frame.Security.Auth.Interface.IAuth;
import YC.Frame.Security.Auth.Interface.IAuthentication;
import YC.Frame.Security.Auth.Interface.IAuthorization;
import YC.Frame.Security.Auth.Interface.ISecurityManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the YC framework's SecurityManager: holds the auth, the host's authentication and
 * authorization, and other data sources by name.
 */
public class SecurityManager implements ISecurityManager {
	private IAuth auth;
	private IAuthentication authentication;
	private IAuthorization authorization;
	private final Map<String, Object> otherDataSources = new ConcurrentHashMap<String, Object>();

	public IAuth getAuth() throws Exception {
		return auth;
	}

	public void setAuth(IAuth auth) {
		this.auth = auth;
	}

	public IAuthentication getAuthentication() {
		return authentication;
	}

	public void setAuthentication(IAuthentication authentication) {
		this.authentication = authentication;
	}

	public IAuthorization getAuthorization() {
		return authorization;
	}

	public void setAuthorization(IAuthorization authorization) {
		this.authorization = authorization;
	}

	public Object getOtherDataSource(String name) {
		return otherDataSources.get(name);
	}

	public void setOtherDataSource(String name, Object dataSource) {
		otherDataSources.put(name, dataSource);
	}
}
