/*
 * Mutable pair of a filter name and its configuration string. These are the values held in the
 * IUrlAuthorization permission map, and both fields are package visible.
 */
package YC.Frame.Web.Plugin.Security.Interface;

public class UrlAuthConfig{
		String filterName;
		
		String config;
	
		public UrlAuthConfig(String filterName,String config){
			this.filterName=filterName;
			this.config=config;
		}
		public String getFilterName() {
			return filterName;
		}
		public void setFilterName(String filterName) {
			this.filterName = filterName;
		}
		public String getConfig() {
			return config;
		}
		public void setConfig(String config) {
			this.config = config;
		}
	}
