package YC.Frame.Security.Auth.Interface;

import YC.Frame.Security.Auth.Entity;

import java.util.List;

/**
 * Stands in for the YC framework's IAuthorization: the host's permissions and roles of a user.
 */
public interface IAuthorization {
	public List<String> getPermissions(Entity entity);

	public List<String> getRoles(Entity entity);
}
