package YC.Frame.Web.Plugin.Security.Interface;

import java.util.Map;

/**
 * Supplies URL protection settings: a map from string keys to filter configurations, plus the
 * login page URL and the unauthorized page URL.
 */
public interface IUrlAuthorization {
	 /**
	  * 初始化
	  */
	 public Map<String, UrlAuthConfig>  getUrlPermissions();
	 /**
	  * 默认展示登陆
	  */
	 public String LoginUrl();
	 /**
	  * 未授权设定展示页面
	  */
	 public String UnauthorizedUrl();
	
}
