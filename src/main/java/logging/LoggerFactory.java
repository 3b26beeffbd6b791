package logging;

/**
 * Hands out a Logger2 named after the class that asks for it.
 */
public class LoggerFactory {

    public static Logger2 getLogger() {
        return new Logger2(new Throwable().getStackTrace()[1].getClassName());
    }
}
