/*
 * Supplies Shiro's web filter setup. Each call builds a fresh path-matching resolver and registers
 * a new instance of every Shiro default filter under its enum name. It then wires URL chains and
 * redirect pages from the IUrlAuthorization held by the framework security manager. When that
 * object cannot be obtained, every path requires form authentication, and the login and
 * unauthorized redirects of the main filters go to "/".
 */
package YC.Frame.Web.Plugin.Security;

import YC.Frame.Web.Plugin.Security.Interface.IUrlAuthorization;
import YC.Frame.Web.Plugin.Security.Interface.IWebSecurityManager;
import YC.Frame.Web.Plugin.Security.Interface.UrlAuthConfig;
import YC.Frame.Web.WebContext;

import java.util.Map;

import javax.servlet.Filter;

import org.apache.shiro.util.ClassUtils;
import org.apache.shiro.web.env.DefaultWebEnvironment;
import org.apache.shiro.web.env.MutableWebEnvironment;
import org.apache.shiro.web.filter.AccessControlFilter;
import org.apache.shiro.web.filter.authc.FormAuthenticationFilter;
import org.apache.shiro.web.filter.authc.UserFilter;
import org.apache.shiro.web.filter.authz.AuthorizationFilter;
import org.apache.shiro.web.filter.authz.PermissionsAuthorizationFilter;
import org.apache.shiro.web.filter.authz.RolesAuthorizationFilter;
import org.apache.shiro.web.filter.mgt.DefaultFilter;
import org.apache.shiro.web.filter.mgt.DefaultFilterChainManager;
import org.apache.shiro.web.filter.mgt.FilterChainResolver;
import org.apache.shiro.web.filter.mgt.PathMatchingFilterChainResolver;

public class WebAuthEnvironment extends DefaultWebEnvironment implements MutableWebEnvironment {

	@Override
	public FilterChainResolver getFilterChainResolver() {
		PathMatchingFilterChainResolver filterChainResolver = new PathMatchingFilterChainResolver();

		DefaultFilterChainManager filterChainManager = new DefaultFilterChainManager();
		// 添加filter到 filterChainManager
		for (DefaultFilter filter : DefaultFilter.values()) {
			// Filters are keyed by the DefaultFilter enum names, such as "authc", "roles", "perms"
			// and "user", which the casts and chain definitions below rely on.
			filterChainManager.addFilter(filter.name(),
					

					(Filter) ClassUtils.newInstance(filter.getFilterClass()));
		}
		// 获取安全管理器
		IWebSecurityManager manager = (IWebSecurityManager) WebContext.getSecurityManager();
		IUrlAuthorization urlau =null;
		try {
			// getUrlAuthorization throws when no URL authorization was registered; urlau then
			// stays null and the else branch below applies.
			urlau = manager.getUrlAuthorization();			
		} catch (Exception e) {
			e.printStackTrace();
			filterChainManager.addToChain("/**", "authc");
		}
		if (urlau != null) {
			// 获取url权限映射
			Map<String, UrlAuthConfig> urls = urlau.getUrlPermissions();
			if (urls != null) {
				// Each entry maps a URL pattern to one filter name plus its config string. The
				// resolver checks chains in the order they were added, so the map's iteration
				// order decides which pattern wins when several match.
				for (Map.Entry<String, UrlAuthConfig> en : urls.entrySet()) {
					filterChainManager.addToChain(en.getKey(), en.getValue().getFilterName(),
							en.getValue().getConfig());
				}
			}
			
			
			// These casts hold because each named filter was created from its DefaultFilter class
			// above.
			FormAuthenticationFilter authcFilter=(FormAuthenticationFilter)filterChainManager.getFilter("authc");
			authcFilter.setLoginUrl(urlau.LoginUrl());
			RolesAuthorizationFilter rolesFilter =(RolesAuthorizationFilter)filterChainManager.getFilter("roles");
			rolesFilter.setUnauthorizedUrl(urlau.UnauthorizedUrl());
			PermissionsAuthorizationFilter permissionFilter =(PermissionsAuthorizationFilter)filterChainManager.getFilter("perms");
			permissionFilter.setUnauthorizedUrl(urlau.UnauthorizedUrl());
			UserFilter userFilter =(UserFilter)filterChainManager.getFilter("user");
			userFilter.setLoginUrl(urlau.LoginUrl());
			Map<String,Filter> filters =filterChainManager.getFilters();
			// Authorization filters get the unauthorized URL; they are access-control filters too,
			// so like the others they get the login URL for a visitor who is not logged in.
			for (Map.Entry<String,Filter> entry : filters.entrySet()) {
				if (AuthorizationFilter.class.isAssignableFrom(entry.getValue().getClass())) {
					AuthorizationFilter sFilter=(AuthorizationFilter)entry.getValue();
					sFilter.setUnauthorizedUrl(urlau.UnauthorizedUrl());
				}
				if (AccessControlFilter.class.isAssignableFrom(entry.getValue().getClass())) {
					AccessControlFilter sFilter=(AccessControlFilter)entry.getValue();
					sFilter.setLoginUrl(urlau.LoginUrl());
				}
			}
			
			
		}else
		{
			FormAuthenticationFilter authcFilter=(FormAuthenticationFilter)filterChainManager.getFilter("authc");
			// Only these three filters get "/" here; every other filter keeps its default URLs.
			authcFilter.setLoginUrl("/");
			RolesAuthorizationFilter rolesFilter =(RolesAuthorizationFilter)filterChainManager.getFilter("roles");
			rolesFilter.setUnauthorizedUrl("/");
			PermissionsAuthorizationFilter permissionFilter =(PermissionsAuthorizationFilter)filterChainManager.getFilter("perms");
			permissionFilter.setUnauthorizedUrl("/");
		}

		filterChainResolver.setFilterChainManager(filterChainManager);
		return filterChainResolver;
	}
}
