package YC.Frame.Plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the YC framework's PluginContext: the params the host hands to its plug-ins.
 */
public class PluginContext {
	private static final Map<String, Object> params = new ConcurrentHashMap<String, Object>();

	public static Object getParams(String name) {
		return params.get(name);
	}

	public static void setParams(String name, Object value) {
		params.put(name, value);
	}
}
