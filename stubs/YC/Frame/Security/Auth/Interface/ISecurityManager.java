package YC.Frame.Security.Auth.Interface;

/**
 * Stands in for the YC framework's ISecurityManager.
 */
public interface ISecurityManager {
	public IAuth getAuth() throws Exception;

	public void setAuth(IAuth auth);

	public IAuthentication getAuthentication();

	public void setAuthentication(IAuthentication authentication);

	public IAuthorization getAuthorization();

	public void setAuthorization(IAuthorization authorization);

	public Object getOtherDataSource(String name);

	public void setOtherDataSource(String name, Object dataSource);
}
