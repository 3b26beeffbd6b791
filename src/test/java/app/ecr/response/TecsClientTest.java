/*
 * A TecsClient is run against a local TECS host started on a free loopback port for each test. The
 * tests check purchase receipts, end-of-day totals, a decline, and the checks the constructor
 * makes on its arguments. Each test gets a new host and client, so batch totals never carry over
 * from one test to another.
 */
package app.ecr.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import receipt.TerminalReceipt;
import standin.TecsHost;

/** The TECS client against the host stand-in on a free loopback port. */
public class TecsClientTest {
    private TecsHost host;
    private TecsClient client;

    @Before
    public void startHost() throws IOException {
        // Port 0 lets the OS pick a free port, which getPort then reports to the client.
        host = new TecsHost(0).start();
        client = new TecsClient("3600001", "secret12", "127.0.0.1", host.getPort(), 5000, false, "DE");
    }

    @After
    public void stopHost() throws IOException {
        // Closing the host after each test frees its port even when a test fails.
        host.close();
    }

    @Test
    public void purchaseReturnsTheHostsApprovalWithAmountAndTip() {
        // 12.50 plus a 1.25 tip gives the total of 13.75 checked below.
        TerminalReceipt approved = client.purchase("00002026121614300001", 12.50, 1.25);
        assertTrue(approved.isMerchantCopy());
        assertEquals("0000", approved.getResultCode());
        assertEquals(13.75, approved.getTotalAmount(), 0);
        assertEquals(1.25, approved.getTipAmount(), 0);
        assertEquals("000001", approved.getPan());
        assertEquals("00002026121614300001", client.getLastTransactionId());
    }

    @Test
    public void closeBatchReturnsTheTotalsOfThePurchasesBeforeIt() {
        client.purchase("1", 12.50, 1.25);
        client.purchase("2", 5.00, 0);
        client.purchase("3", 7.99, 0);

        TerminalReceipt batch = client.closeBatch();
        assertTrue(batch.isMerchantCopy());
        // Two sales totalling 18.75 (12.50 + 1.25 + 5.00) mean the 7.99 purchase is not counted in
        // the batch.
        assertEquals(2, batch.getSalesCount());
        assertEquals(18.75, batch.getAmount(), 0);
        assertEquals(1.25, batch.getItems().get(0).getTipAmount(), 0);
        // A second close right after the first finds no sales, so closing resets the batch.
        assertEquals(0, client.closeBatch().getSalesCount());
    }

    @Test
    public void declineCarriesTheHostsCodeAndText() {
        // The host answers this amount with a decline.
        TerminalReceipt declined = client.purchase("1", 10.99, 0);
        assertFalse(declined.isMerchantCopy());
        assertEquals("0051", declined.getResultCode());
        assertEquals("DECLINED - INSUFFICIENT FUNDS", declined.getPaymentDetail());
    }

    @Test
    public void tidOutsideTheRangesAndPasswordOfWrongLengthAreRefused() {
        assertRefused("4000000", "secret12", "TID must be 7 or 8 digit");
        assertRefused("3600001", "1234", "Password must not be 'null'");
    }

    private void assertRefused(String tid, String password, String message) {
        try {
            new TecsClient(tid, password, "127.0.0.1", host.getPort(), 5000, false, "DE");
            // AssertionError is not an IllegalArgumentException, so if the constructor accepts the
            // arguments the test fails here rather than in the catch.
            throw new AssertionError("accepted " + tid + "/" + password);
        } catch (IllegalArgumentException expected) {
            // Only the start of the message is checked, so the rest of the text can vary.
            assertTrue(expected.getMessage().startsWith(message));
        }
    }
}
