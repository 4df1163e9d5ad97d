/*
 * Extends the framework security manager with a settable URL authorization source. Its getter is
 * declared to throw any exception.
 */
package YC.Frame.Web.Plugin.Security.Interface;

import YC.Frame.Security.Auth.Interface.ISecurityManager;

public interface IWebSecurityManager extends ISecurityManager {

	/**
	 * 保护区域配置
	 */
	public IUrlAuthorization getUrlAuthorization() throws  Exception;
	
	public void setUrlAuthorization(IUrlAuthorization urlAuthorization);
	
}
