package YC.Frame.Log;

/**
 * Stands in for the YC framework's Logger; hands on to slf4j.
 */
public class Logger {
	private final org.slf4j.Logger log;

	Logger(org.slf4j.Logger log) {
		this.log = log;
	}

	public void debug(String message) {
		log.debug(message);
	}

	public void info(String message) {
		log.info(message);
	}

	public void error(String message) {
		log.error(message);
	}
}
