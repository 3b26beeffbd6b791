/*
 * Runs purchases, a tipped purchase, a balance, a cancel and a failed connect through Terminal
 * against a SixmlTerminal on a loopback port. startStandIn starts a fresh SixmlTerminal on a free
 * port for each test, connect writes a TimApi.cfg with that port and builds the Terminal, pay
 * starts the purchase, and result waits for what the listener recorded. The listener keeps
 * DefaultListener's handling and adds to results a pair of the error, null on success, and the
 * response or balance data. The static config path is restored and the SixmlTerminal closed after
 * each test.
 */
package app.payment.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.domain.Currency;
import app.domain.ErrorCode;
import app.domain.Feature;
import app.domain.TerminalState;
import app.domain.TransactionType;
import connection.TerminalConnection2;
import connection.TerminalConnectionFactory;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.EnumSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import standin.SixmlTerminal;

/**
 * The terminal jobs of MainActivity (worldlineConnect, worldlinePay, worldlineBalance, worldlineCancel) run
 * end to end: Terminal and a DefaultListener joined as MainActivity joins them, the session reaching the
 * SIXml terminal stand-in over loopback through a TimApi.cfg that names its port.
 */
public class TerminalJobsTest {
    private final String savedPath = TerminalConfig2.configFilePath;
    private final BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
    private SixmlTerminal standIn;
    private Terminal terminal;

    @Before
    public void startStandIn() throws Exception {
        // Terminal's own "socket" connection, which another test class may have replaced
        TerminalConnectionFactory.register("socket", TerminalConnection2::new);
        // Port 0 gives a free port, which getPort passes on to connect.
        standIn = new SixmlTerminal(0, 1500).start();
    }

    @After
    public void stop() throws Exception {
        TerminalConfig2.configFilePath = savedPath;
        standIn.close();
    }

    /** MainActivity.initTerminal, with TimApi.cfg pointing the session at the given port. */
    private Terminal connect(int port) throws Exception {
        File cfg = File.createTempFile("TimApi", ".cfg");
        cfg.deleteOnExit();
        // The file holds only the connection settings; the rest is set on the config after it has
        // read the file.
        Files.write(cfg.toPath(), ("[global]\nConnectionMode=OnFixIP\nConnectionIPString=127.0.0.1\nConnectionIPPort="
                + port + "\n").getBytes("US-ASCII"));
        TerminalConfig2.configFilePath = cfg.getPath();
        TerminalConfig2 config = new TerminalConfig2();
        config.setTerminalId("70000001");
        config.setLogDir(Files.createTempDirectory("tlog").toString());
        config.setIntegratorId("PLACEHOLDER_ID");
        config.setTipAllowed(true);
        // RETAIL must stay in the guides, as TerminalConfig2Test shows setGuides refusing a set
        // without it.
        config.setGuides(EnumSet.of(Feature.GASTRO, Feature.RETAIL));
        terminal = new Terminal(config);
        terminal.addListener(new DefaultListener() {
            @Override
            public void transactionCompleted(OperationResult result, TransactionResponse response) {
                // Calling super first keeps DefaultListener's own handling before the pair is
                // queued.
                super.transactionCompleted(result, response);
                results.add(new Object[]{result.getError(), response});
            }

            @Override
            public void balanceCompleted(OperationResult result, ReconciliationData data) {
                super.balanceCompleted(result, data);
                results.add(new Object[]{result.getError(), data});
            }
        });
        return terminal;
    }

    /** MainActivity.startWorldlinePay: a purchase starts only while the terminal reports IDLE. */
    private void pay(double amount, double tip) throws Exception {
        // The assertion stands for the IDLE check of startWorldlinePay, so a purchase started
        // while another runs fails here.
        assertEquals(TerminalState.IDLE, terminal.getTerminalStatus().getTransactionStatus());
        // A positive tip selects the tip transaction: pay(20.00, 2.50) sends both amounts, while
        // pay(12.50, 0) sends a plain purchase.
        if (tip > 0)
            terminal.transactionTipAsync(TransactionType.PURCHASE, new Amount(amount, Currency.EUR), new Amount(tip, Currency.EUR));
        else
            terminal.transactionAsync(TransactionType.PURCHASE, new Amount(amount, Currency.EUR));
    }

    private Object[] result() throws InterruptedException {
        // 20 seconds, since each result waits on a whole session with the SixmlTerminal.
        Object[] result = results.poll(20, TimeUnit.SECONDS);
        assertNotNull("no result reached the listener", result);
        return result;
    }

    private static String receipts(PrintData printData) {
        StringBuilder text = new StringBuilder();
        // Joins the text of every receipt in order, so a search finds a line in any of them.
        for (ReceiptValue receipt : printData.getReceipts())
            text.append(receipt.getValue());
        return text.toString();
    }

    private static TransactionResponse approved(Object[] result) {
        // No error means approved; only then is the payload cast to a TransactionResponse.
        assertNull(result[0]);
        return (TransactionResponse) result[1];
    }

    @Test
    public void purchaseReturnsCardDataTransactionInformationAndReceipts() throws Exception {
        connect(standIn.getPort());
        pay(12.50, 0);
        TransactionResponse response = approved(result());

        assertEquals("StandInCard", response.getCardData().getBrandName());
        assertEquals("**** **** **** 0119", response.getCardData().getCardNumberPrintable());
        TransactionRecord information = response.getTransactionInformation();
        // Reference and sequence are both 1, since each test talks to a SixmlTerminal started
        // fresh in startStandIn.
        assertEquals(Long.valueOf(1), information.getTransRef());
        assertEquals(Long.valueOf(1), information.getTransSeq());
        assertEquals(6, information.getAuthCode().length());
        assertNotNull(information.getTimeStamp().toDateTimeString());
        assertEquals(2, response.getPrintData().getReceipts().size());
        assertTrue(receipts(response.getPrintData()), receipts(response.getPrintData()).contains("Amount    EUR 12.50"));
    }

    @Test
    public void purchaseWithTipSendsBothAmounts() throws Exception {
        connect(standIn.getPort());
        pay(20.00, 2.50);
        String receipts = receipts(approved(result()).getPrintData());

        // 20.00 plus the 2.50 tip gives the 22.50 total line.
        assertTrue(receipts, receipts.contains("Amount    EUR 20.00\nTip       EUR 2.50\nTotal     EUR 22.50"));
    }

    @Test
    public void balanceReturnsTheTerminalsCountersAndReceipts() throws Exception {
        connect(standIn.getPort());
        // One approved purchase first gives the balance something to report: one counter, and a
        // line for one purchase of 12.50 with no tip.
        pay(12.50, 0);
        approved(result());
        terminal.balanceAsync();
        Object[] result = result();

        assertNull(result[0]);
        ReconciliationData balance = (ReconciliationData) result[1];
        assertEquals(1, balance.getCounters().getCounters().size());
        String receipts = receipts(balance.getPrintData());
        assertTrue(receipts, receipts.contains("Purchase 1x EUR 12.50 tip 0.00"));
    }

    @Test
    public void declinedPurchaseReachesTheListenerWithItsErrorCode() throws Exception {
        connect(standIn.getPort());
        // 12.99 is the amount this test expects to be declined; the error is DECLINED_GENERIC and
        // there is no response.
        pay(12.99, 0);
        Object[] result = result();

        assertEquals(ErrorCode.DECLINED_GENERIC, ((TerminalException) result[0]).getResultCode());
        assertNull(result[1]);
    }

    @Test
    public void cancelDuringPurchaseEndsItWithTheAbortResult() throws Exception {
        connect(standIn.getPort());
        pay(12.50, 0);
        // Waits up to 100 × 50 ms, five seconds, for the status to leave IDLE, so the cancel meets
        // a running purchase and not an idle terminal.
        for (int i = 0; i < 100 && terminal.getTerminalStatus().getTransactionStatus() == TerminalState.IDLE; i++)
            Thread.sleep(50);
        assertFalse(terminal.getTerminalStatus().getTransactionStatus() == TerminalState.IDLE);
        terminal.cancel();

        // The cancel reaches the listener as the purchase's result, with API_CANCEL_ECR.
        assertEquals(ErrorCode.API_CANCEL_ECR, ((TerminalException) result()[0]).getResultCode());
    }

    @Test
    public void noTerminalListeningEndsInAConnectError() throws Exception {
        int port;
        // Binding to port 0 and closing the socket at once leaves a known loopback port with
        // nothing listening.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        connect(port);
        pay(12.50, 0);

        // The failed connect is reported through the listener, not thrown from pay.
        assertEquals(ErrorCode.API_CONNECT_FAIL_TERMINAL, ((TerminalException) result()[0]).getResultCode());
    }
}
