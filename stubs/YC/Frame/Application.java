package YC.Frame;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the YC framework's Application: the application's params.
 */
public class Application {
	private static final Map<String, Object> params = new ConcurrentHashMap<String, Object>();

	public static Map<String, Object> getParams() {
		return params;
	}
}
