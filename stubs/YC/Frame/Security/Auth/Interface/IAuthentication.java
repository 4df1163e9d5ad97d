package YC.Frame.Security.Auth.Interface;

import YC.Frame.Security.Auth.Entity;
import YC.Frame.Security.Auth.loginInfo;

/**
 * Stands in for the YC framework's IAuthentication: the host's password check.
 */
public interface IAuthentication {
	public loginInfo Login(Entity entity);
}
