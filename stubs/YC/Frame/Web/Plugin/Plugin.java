package YC.Frame.Web.Plugin;

import javax.servlet.ServletContext;

/**
 * Stands in for the YC framework's web plug-in base class: the framework calls install while the
 * servlet context starts.
 */
public abstract class Plugin {
	public abstract void install(ServletContext Context);
}
