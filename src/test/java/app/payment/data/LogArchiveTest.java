/*
 * Writes three old day logs into a temporary folder, publishes one record through a handler and
 * checks that archiving leaves three zip files of one entry each. The same check runs for
 * RotatingFileHandler and RotatingFileHandler2, each set up through its own setters so that an
 * archive holds one log.
 */
package app.payment.data;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.zip.ZipFile;
import org.junit.Test;

/** Old day logs that the terminal's log handlers move into archives. */
public class LogArchiveTest {

    @Test
    public void oneArchivePerLogWhenEachArchiveHoldsOne() throws Exception {
        File dir = Files.createTempDirectory("logs").toFile();
        RotatingFileHandler handler = new RotatingFileHandler(dir.getPath(), "T-", null);
        handler.setRetainFileCount(1);
        handler.setMaxAgeDays(1);
        handler.setMinFileCount(5);
        assertArchivesAfterPublish(dir, handler);

        File dir2 = Files.createTempDirectory("logs").toFile();
        RotatingFileHandler2 handler2 = new RotatingFileHandler2(dir2.getPath(), "T-", null);
        handler2.setRetainCount(1);
        handler2.setMaxEntries(1);
        handler2.setKeepCount(5);
        assertArchivesAfterPublish(dir2, handler2);
    }

    private static void assertArchivesAfterPublish(File dir, Handler handler) throws Exception {
        for (String day : new String[] { "20261201", "20261202", "20261203" }) {
            Files.writeString(new File(dir, "T-" + day + ".log").toPath(), "log of " + day);
        }
        Thread.sleep(50);
        handler.publish(new LogRecord(Level.INFO, "today"));
        // Archiving may still run after publish returns, so this waits up to 100 × 50 ms, five
        // seconds, for the first log to be moved away.
        for (int i = 0; i < 100 && new File(dir, "T-20261201.log").exists(); i++) {
            Thread.sleep(50);
        }

        File[] zips = dir.listFiles((d, name) -> name.endsWith(".zip"));
        int entries = 0;
        for (File zip : zips) {
            try (ZipFile z = new ZipFile(zip)) {
                // A ZipFile's size is its entry count, so entries sums the logs stored over all
                // archives.
                entries += z.size();
            }
        }
        assertEquals(3, zips.length);
        assertEquals(3, entries);
    }
}
