/*
 * Drives ZvtTcpClient against a ZvtTerminal on a free loopback port and against plain
 * ServerSockets that stay silent or hang up. The ZvtTerminal is started before each test and
 * closed after it; register, purchase and closeBatch each return a TerminalReceipt whose result
 * code, amounts and texts are checked. Failures show up as an ApduException whose message prefix
 * names the cause: a bad reference, a missing answer or a closed connection.
 */
package at.evronix.pos.ecr.zvt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import receipt.ApduException;
import receipt.TerminalReceipt;
import standin.ZvtTerminal;

/** The ZVT client against the terminal stand-in on a free loopback port. */
public class ZvtTcpClientTest {
    private ZvtTerminal terminal;
    private ZvtTcpClient client;

    @Before
    public void startTerminal() throws IOException {
        terminal = new ZvtTerminal(0).start();
        // The third argument is the wait that noAnswerWithinTimeout3Fails lowers to 300 to get the
        // Timeout 3 error.
        client = new ZvtTcpClient("127.0.0.1", terminal.getPort(), 5000, 5000, "BE", false, 0);
    }

    @After
    public void stopTerminal() throws IOException {
        terminal.close();
    }

    @Test
    public void endOfDayReturnsTheTotalsOfThePaymentsWithTheirTips() {
        TerminalReceipt registration = client.register();
        assertEquals("00", registration.getResultCode());
        assertEquals("52700001", registration.getTid());
        client.purchase("1", 12.50, 1.25);
        client.purchase("2", 5.00, 0);

        TerminalReceipt endOfDay = client.closeBatch();
        assertTrue(endOfDay.isMerchantCopy());
        // 12.50 + 1.25 + 5.00 = 18.75, so the total includes both tips.
        assertEquals(18.75, endOfDay.getTotalAmount(), 0);
        assertTrue(endOfDay.getAdditionalText().contains("TRANSACTIONS 2"));
        // A second close right after reports 0, so the first one emptied the batch.
        assertEquals(0, client.closeBatch().getTotalAmount(), 0);
        // a third decimal of five rounds half-even on the decimal sum: 1.00 plus 0.015 charges 1.02
        client.purchase("3", 1.00, 0.015);
        assertEquals(1.02, client.closeBatch().getTotalAmount(), 0);
    }

    @Test
    public void declinedPaymentCarriesTheTerminalsResultCodeAndText() {
        TerminalReceipt declined = client.purchase("1", 20.00, 0.99);
        assertFalse(declined.isMerchantCopy());
        assertEquals("71", declined.getResultCode());
        assertEquals("credit not sufficient (chip-card)", declined.getPaymentDetail());
        // The total includes the tip, 20.00 + 0.99 = 20.99, even for the declined payment.
        assertEquals(20.99, declined.getTotalAmount(), 0);
        assertEquals(0.99, declined.getTipAmount(), 0);
    }

    @Test
    public void approvedPaymentFromAForeignTerminalIsRefused() {
        // No register call comes first in this test, and the payment is refused with an empty
        // result code and a total of 0.
        TerminalReceipt refused = client.purchase("1", 12.50, 1.25);
        assertFalse(refused.isMerchantCopy());
        assertEquals("", refused.getResultCode());
        assertEquals(0, refused.getTotalAmount(), 0);
    }

    @Test
    public void invalidReferenceIsRefusedBeforeAnythingIsSent() throws IOException {
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ZvtTcpClient refusing = new ZvtTcpClient("127.0.0.1", silent.getLocalPort(), 5000, 5000, "BE", false, 0);
            try {
                // The reference with spaces fails with an ApduException whose message starts with
                // A maximum of 20.
                refusing.purchase("1", "EUR", 10, 0, "no spaces allowed here", 1, false);
                fail();
            } catch (ApduException expected) {
                assertTrue(expected.getMessage().startsWith("A maximum of 20"));
            }
            // An accept that times out after 200 ms shows the client never connected before
            // refusing.
            silent.setSoTimeout(200);
            try {
                silent.accept();
                fail("the client connected");
            } catch (SocketTimeoutException expected) {
            }
        }
    }

    @Test
    public void noAnswerWithinTimeout3Fails() throws IOException {
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The silent socket takes the connection into its backlog but never answers, so the
            // 300 ms wait runs out.
            ZvtTcpClient waiting = new ZvtTcpClient("127.0.0.1", silent.getLocalPort(), 300, 5000, "BE", false, 0);
            try {
                waiting.closeBatch();
                fail();
            } catch (ApduException expected) {
                assertTrue(expected.getMessage().startsWith("Timeout 3"));
            }
        }
    }

    @Test
    public void terminalHangingUpFailsTheCommand() throws Exception {
        try (ServerSocket hangingUp = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The thread accepts, reads one byte and closes the socket, so the client finds the
            // connection gone while waiting for an answer.
            new Thread(() -> {
                try (Socket s = hangingUp.accept()) {
                    s.getInputStream().read();
                } catch (IOException ignored) {
                }
            }).start();
            ZvtTcpClient waiting = new ZvtTcpClient("127.0.0.1", hangingUp.getLocalPort(), 5000, 5000, "BE", false, 0);
            try {
                waiting.closeBatch();
                fail();
            } catch (ApduException expected) {
                assertTrue(expected.getMessage(), expected.getMessage().startsWith("Can't read from PT"));
            }
        }
    }
}
