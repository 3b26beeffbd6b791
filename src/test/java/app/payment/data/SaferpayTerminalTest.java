/*
 * Builds a Terminal from a TimApi.cfg written for each test, with ConnectionMode None and Saferpay
 * settings aimed at a local SaferpayServer, then checks what a purchase, a balance and a tip
 * purchase do. The static config path is swapped in terminal() and restored in tearDown. The
 * listener pairs each completion's OperationResult with its payload in events, which nextEvent
 * waits on for up to 10 seconds. Checks that fail before any request is sent throw from the call
 * itself instead of reaching the listener.
 */
package app.payment.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import app.domain.Currency;
import app.domain.ErrorCode;
import app.domain.TerminalState;
import app.domain.TransactionType;
import standin.SaferpayServer;

/**
 * Terminal calls through the Saferpay back end, chosen by TimApi.cfg (ConnectionMode None and the
 * Saferpay settings) as MainActivity builds its Terminal, against the Saferpay API stand-in.
 */
public class SaferpayTerminalTest {

    private final String configFilePath = TerminalConfig2.configFilePath;
    private final SaferpayServer server;
    private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();

    public SaferpayTerminalTest() throws Exception {
        // Port 0 lets the system pick a free port, read back with getPort; the two strings are the
        // credentials the server accepts, which terminal() Base64-encodes into
        // SaferpayCredentials.
        server = new SaferpayServer(0, "user", "password").start();
    }

    @After
    public void tearDown() {
        TerminalConfig2.configFilePath = configFilePath;
        server.close();
    }

    private Terminal terminal(String credentials) throws Exception {
        File cfg = File.createTempFile("TimApi", ".cfg");
        cfg.deleteOnExit();
        Files.write(cfg.toPath(), ("[global]\nConnectionMode=None\nTerminalId=17700001\n"
                + "SaferpayTerminalId=17700001\nSaferpayCustomerId=245294\nSaferpayCredentials="
                + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8))
                + "\nSaferpayBaseUrl=http://127.0.0.1:" + server.getPort() + "/api\n").getBytes(StandardCharsets.UTF_8));
        // The path must be set before the constructor, since TerminalConfig2 reads the file when
        // it is built.
        TerminalConfig2.configFilePath = cfg.getPath();
        Terminal terminal = new Terminal(new TerminalConfig2());
        terminal.addListener(new DefaultListener() {
            @Override
            public void transactionCompleted(OperationResult result, TransactionResponse response) {
                // Index 0 holds the OperationResult and index 1 the TransactionResponse or
                // ReconciliationData.
                events.add(new Object[]{result, response});
            }

            @Override
            public void balanceCompleted(OperationResult result, ReconciliationData data) {
                events.add(new Object[]{result, data});
            }
        });
        return terminal;
    }

    private Object[] nextEvent() throws InterruptedException {
        Object[] event = events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no event reached the listener", event);
        return event;
    }

    /**
     * As the code stands a purchase cannot be sent: Terminal's TransactionData3 has no setters, so
     * it holds neither a Saferpay alias nor a SixTrxRefNum, and SaferpayClient refuses before any
     * request goes out.
     */
    @Test
    public void purchaseEndsInTheMissingAliasError() throws Exception {
        Terminal terminal = terminal("user:password");
        assertEquals(TerminalState.IDLE, terminal.getTerminalStatus().getTransactionStatus());

        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> terminal.transactionAsync(TransactionType.PURCHASE, new Amount(12.50, Currency.EUR)));
        // transactionAsync throws this itself, so the listener never hears of the purchase.
        assertEquals("Both SaferpayAlias and SixTrxRefNum are null", error.getMessage());
    }

    @Test
    public void balanceReturnsTheBatchCloseReceipt() throws Exception {
        terminal("user:password").balanceAsync();

        Object[] event = nextEvent();
        assertNull(((OperationResult) event[0]).getError());
        // The first receipt of the batch close must hold the result text and the terminal id
        // 17700001.
        String receipt = ((ReconciliationData) event[1]).getPrintData().getReceipts().get(0).getValue();
        assertTrue(receipt, receipt.contains("Balance OK") && receipt.contains("17700001"));
    }

    @Test
    public void tipPurchaseIsNotSupported() throws Exception {
        Terminal terminal = terminal("user:password");

        TerminalException error = assertThrows(TerminalException.class, () -> terminal.transactionTipAsync(
                TransactionType.PURCHASE, new Amount(12.50, Currency.EUR), new Amount(1, Currency.EUR)));
        // The tip purchase is refused at once with API_FUNCTION_DISALLOWED.
        assertEquals(ErrorCode.API_FUNCTION_DISALLOWED, error.getResultCode());
    }

    @Test
    public void wrongCredentialsFailWithASecurityIssue() throws Exception {
        terminal("user:wrong").balanceAsync();

        Object[] event = nextEvent();
        // Credentials the server does not accept fail the balance with DECLINED_SECURITY_ISSUE and
        // no ReconciliationData.
        assertEquals(ErrorCode.DECLINED_SECURITY_ISSUE, ((OperationResult) event[0]).getError().getResultCode());
        assertNull(event[1]);
    }
}
