package YC.Frame.Log;

/**
 * Stands in for the YC framework's LoggerFactory.
 */
public class LoggerFactory {
	public static Logger getLogger(String name) {
		return new Logger(org.slf4j.LoggerFactory.getLogger(name));
	}
}
