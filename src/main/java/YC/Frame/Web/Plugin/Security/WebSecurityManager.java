/*
 * Extends the framework security manager with an IUrlAuthorization stored among its other data
 * sources under the key "UrlAuthorization", the same key securityPlugin writes.
 */
package YC.Frame.Web.Plugin.Security;

import YC.Frame.Security.Auth.Interface.IAuth;
import YC.Frame.Web.Plugin.Security.Interface.IUrlAuthorization;
import YC.Frame.Web.Plugin.Security.Interface.IWebSecurityManager;

public class WebSecurityManager extends YC.Frame.Security.Auth.SecurityManager implements IWebSecurityManager{
	
	public IUrlAuthorization getUrlAuthorization() throws Exception {
		Object urlauth=this.getOtherDataSource("UrlAuthorization");
		if (urlauth==null) {
			throw new Exception("必须为WebSecurityManager实例化继承自IUrlAuthorization的实例,并添加到OtherDataSource中。");
		}
		return ((IUrlAuthorization)urlauth);
	}

	public void setUrlAuthorization(IUrlAuthorization UrlAuthorization) {
		this.setOtherDataSource("UrlAuthorization",UrlAuthorization);
	}

	public IAuth getAuth() throws Exception {
		// Called only for its check, so getAuth throws unless a URL authorization has been
		// registered.
		this.getUrlAuthorization();
		return super.getAuth();
	}
}
