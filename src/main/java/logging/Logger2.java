package logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The logger of the ECR classes: debug, info, warn and error over java.util.logging, which Android
 * hands on to logcat.
 */
public class Logger2 {
    private final Logger logger;
    private final String name;

    Logger2(String name) {
        logger = Logger.getLogger(name);
        this.name = name;
    }

    public void debug(String message) {
        logger.logp(Level.FINE, name, null, message);
    }

    public void info(String message) {
        logger.logp(Level.INFO, name, null, message);
    }

    public void warn(String message) {
        logger.logp(Level.WARNING, name, null, message);
    }

    public void error(String message) {
        logger.logp(Level.SEVERE, name, null, message);
    }
}
