package YC.Frame.Security.Auth;

import YC.Frame.Security.Auth.Interface.ISecurityManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the YC framework's Passport: the user a security manager let in, and other infos.
 */
public class Passport {
	private final Map<String, Object> infos = new HashMap<String, Object>();
	private Entity user;

	public Passport(ISecurityManager securityManager) {
	}

	public Entity getUser() {
		return user;
	}

	public void setUser(Entity user) {
		this.user = user;
	}

	public Map<String, Object> getInfos() {
		return infos;
	}
}
