package app.logging;

import app.payment.data.Timestamp;
import java.util.logging.Level;

/**
 * Where and when the terminal asks this library to send its log: the log server's URL and
 * certificate fingerprint, the trace window and the level (null keeps the current one).
 */
public class LogSettings {
    private final String url;
    private final String certificateFingerprint;
    private final Timestamp traceStart;
    private final Timestamp traceEnd;

    public Level level = null;

    public LogSettings(String url, String certificateFingerprint, Timestamp traceStart, Timestamp traceEnd) {
        this.url = url;
        this.certificateFingerprint = certificateFingerprint;
        this.traceStart = traceStart;
        this.traceEnd = traceEnd;
    }

    @Override
    public String toString() {
        return getClass().getCanonicalName() + "(url=" + url + " certificateFingerprint=" + certificateFingerprint
                + " traceStart=" + traceStart + " traceEnd=" + traceEnd + " level=" + level + ")";
    }
}
