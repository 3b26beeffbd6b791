/*
 * Checks that TerminalConfig2 reads its settings from the file at the static configFilePath when
 * constructed, rejects an unknown ConnectionMode, and keeps RETAIL in its guides. useConfig writes
 * the text to a temporary file and points the path at it; restorePath puts the old path back after
 * each test.
 */
package app.payment.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.domain.ConnectMode;
import app.domain.Feature;
import java.io.File;
import java.nio.file.Files;
import java.util.EnumSet;
import org.junit.After;
import org.junit.Test;

public class TerminalConfig2Test {

    private final String savedPath = TerminalConfig2.configFilePath;

    @After
    public void restorePath() {
        TerminalConfig2.configFilePath = savedPath;
    }

    private static void useConfig(String text) throws Exception {
        File cfg = File.createTempFile("TimApi", ".cfg");
        cfg.deleteOnExit();
        Files.write(cfg.toPath(), text.getBytes("US-ASCII"));
        TerminalConfig2.configFilePath = cfg.getPath();
    }

    @Test
    public void readsTheGlobalSectionOfTimApiCfg() throws Exception {
        // The comment line and the [other] section's port of 1 must not change the result, so only
        // [global] gives the port 7785.
        useConfig("# loopback terminal\n[global]\nConnectionMode=OnFixIP\nConnectionIPString=127.0.0.1\n"
                + "ConnectionIPPort=7785\nTerminalId=12345678\n[other]\nConnectionIPPort=1\n");
        TerminalConfig2 config = new TerminalConfig2();

        assertEquals(ConnectMode.ON_FIX_IP, config.getConnectionMode());
        assertEquals("127.0.0.1", config.getConnectionIPString());
        assertEquals(7785, config.getConnectionIPPort());
        assertEquals("12345678", config.getTerminalId());
        // With no guide setting in the file, the guides are just RETAIL.
        assertEquals(EnumSet.of(Feature.RETAIL), config.getGuides());
    }

    @Test
    public void refusesAnUnknownConnectionMode() throws Exception {
        useConfig("[global]\nConnectionMode=Serial\n");
        // The constructor throws on the unknown mode Serial.
        assertThrows(IllegalArgumentException.class, TerminalConfig2::new);
    }

    @Test
    public void guidesMustKeepRetail() throws Exception {
        useConfig("");
        TerminalConfig2 config = new TerminalConfig2();

        config.setGuides(EnumSet.of(Feature.RETAIL, Feature.GASTRO));
        assertEquals(EnumSet.of(Feature.RETAIL, Feature.GASTRO), config.getGuides());
        assertThrows(IllegalArgumentException.class, () -> config.setGuides(EnumSet.of(Feature.GASTRO)));
        // The refused set leaves the earlier guides in place.
        assertEquals(EnumSet.of(Feature.RETAIL, Feature.GASTRO), config.getGuides());
    }
}
