package YC.Frame.Security.Auth.Interface;

import YC.Frame.Security.Auth.Entity;
import YC.Frame.Security.Auth.Passport;

import java.util.List;

/**
 * Stands in for the YC framework's IAuth: what an auth offers the host.
 */
public interface IAuth {
	public Passport Login(Entity entiy);

	public boolean isPermitted(Passport apassport, String permit);

	public boolean isPermittedAll(Passport apassport, String... permit);

	public boolean isPermittedAll(Passport apassport, List<String> permitlst);

	public Passport getPassport();

	public void Loginout(Entity entity);

	public boolean isAuthenticated();

	public void resetAuth();
}
