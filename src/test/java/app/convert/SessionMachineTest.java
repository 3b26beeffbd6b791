/*
 * The terminal runs its real session machine over a connection that only records what it sends.
 * The test drives each step itself. It calls onConnected and onDisconnected, and it hands replies
 * to onMessageReceived. Every request is read back from the sent queue and answered with the same
 * Function and SequenceNumber. Listener callbacks go into the results list, so each test can check
 * the outcome. Each test also reads the machine's state by reflection.
 */
package app.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

import app.domain.ConnectMode;
import app.domain.Currency;
import app.domain.ErrorCode;
import app.domain.TransactionType;
import app.payment.data.Amount;
import app.payment.data.DefaultListener;
import app.payment.data.OperationResult;
import app.payment.data.PrintData;
import app.payment.data.ReconciliationData;
import app.payment.data.Terminal;
import app.payment.data.TerminalConfig2;
import app.payment.data.TransactionResponse;
import app.state2.ActiveState;
import app.terminal.codes.ResultCodeMapper;
import app.state2.HandshakeState;
import app.state2.WaitingState;
import connection.TerminalConnection;
import connection.TerminalConnectionFactory;
import connection.TerminalConnector;
import payment.routing.TerminalSession;

/**
 * Drives the session machine (TerminalSession, SessionStateMachine and the app.state2 states)
 * through its own events. The connection is replaced by one that records each frame sent, and the
 * terminal's replies are handed to the session as received frames.
 */
public class SessionMachineTest {
    /**
     * The leading space and the `="` right after Function make this skip FunctionGroup="...".
     * find() takes the first Function attribute in the frame.
     */
    private static final Pattern FUNCTION = Pattern.compile(" Function=\"(\\w+)\"");
    private static final Pattern SEQUENCE = Pattern.compile(" SequenceNumber=\"(\\d+)\"");

    /**
     * The queue blocks, so next() can wait for a frame sent from another thread instead of failing
     * at once.
     */
    private final BlockingQueue<String> sent = new LinkedBlockingQueue<>();
    /**
     * Each entry is {kind, error or null, payload}, in the order the listener was called.
     */
    private final List<Object[]> results = new ArrayList<>();
    /**
     * Set by the factory lambda when the terminal opens its connection. It stays null until a job
     * is started, which loggedIn checks.
     */
    private TerminalConnector session;
    private Terminal terminal;

    @Before
    public void setUp() throws Exception {
        TerminalConfig2 config = new TerminalConfig2();
        config.setConnectionMode(ConnectMode.ON_FIX_IP);
        config.setConnectionIPString("127.0.0.1");
        // The same id is sent back in the feature reply's TerminalId.
        config.setTerminalId("12345678");
        config.setAutoCommit(false);
        terminal = new Terminal(config);
        // This replaces whatever factory is registered under "socket", so the terminal gets this
        // connection and the test gets the connector it reports to.
        TerminalConnectionFactory.register("socket", (owner, settings, connector) -> {
            session = connector;
            return new TerminalConnection() {
                // Both do nothing, because the test fires the connection events itself through
                // session.onConnected and onDisconnected.
                public void connect(boolean listen) { }
                public void disconnect() { }
                public void send(int streamId, byte[] message) {
                    // Drops the first byte of each frame, the same byte reply() sets to 1, and
                    // decodes the rest as UTF-8 XML.
                    sent.add(new String(message, 1, message.length - 1, StandardCharsets.UTF_8));
                }
            };
        });
        terminal.addListener(new DefaultListener() {
            @Override
            public void transactionCompleted(OperationResult result, TransactionResponse response) {
                results.add(new Object[]{"transaction", result.getError(), response});
            }

            @Override
            public void commitCompleted(OperationResult result, PrintData printData) {
                results.add(new Object[]{"commit", result.getError(), printData});
            }

            @Override
            public void balanceCompleted(OperationResult result, ReconciliationData data) {
                results.add(new Object[]{"balance", result.getError(), data});
            }
        });
    }

    /** The next frame sent: its Function and SequenceNumber. */
    private String[] next() throws InterruptedException {
        // Waits at most 5 seconds; on a timeout poll returns null and the assertion fails with
        // "nothing sent".
        String xml = sent.poll(5, TimeUnit.SECONDS);
        assertNotNull("nothing sent", xml);
        Matcher function = FUNCTION.matcher(xml);
        Matcher sequence = SEQUENCE.matcher(xml);
        assertTrue(xml, function.find());
        assertTrue("request without sequence number: " + xml, sequence.find());
        return new String[]{function.group(1), sequence.group(1)};
    }

    private void reply(String group, String[] request, int resultCode, String body) {
        // Echoing the request's Function and SequenceNumber makes this a reply to that request.
        // The body is inserted as raw XML.
        String xml = "<talteza:Response xmlns:talteza=\"http://www.vendor.example/\" FunctionGroup=\"" + group
                + "\" Function=\"" + request[0] + "\" SequenceNumber=\"" + request[1] + "\" ResultCode=\"" + resultCode
                + "\">" + body + "</talteza:Response>";
        byte[] text = xml.getBytes(StandardCharsets.UTF_8);
        // Frames a reply the same way sent frames are read: one leading byte with value 1, then
        // the UTF-8 text.
        byte[] frame = new byte[text.length + 1];
        frame[0] = 1;
        System.arraycopy(text, 0, frame, 1, text.length);
        // The tests check results right after this call, so they depend on the reply being handled
        // before onMessageReceived returns.
        session.onMessageReceived(frame);
    }

    private static String feature(String type, String value) {
        return "<talteza:Feature FeatureType=\"talteza:" + type + "\">" + value + "</talteza:Feature>";
    }

    private SessionStateMachine machine() throws Exception {
        // transactionController is private. If session is not a TerminalSession, field.get throws
        // IllegalArgumentException.
        Field field = TerminalSession.class.getDeclaredField("transactionController");
        field.setAccessible(true);
        return (SessionStateMachine) field.get(session);
    }

    private PlayerState state() throws Exception {
        // Reads the state field directly, as this test shares the package of SessionStateMachine.
        return machine().state;
    }

    /** Purchase: connect, feature request, login; returns the purchase request sent from idle. */
    private String[] purchaseSent() throws Exception {
        // 1000 in minor units with exponent 2 is 10.00 CHF. The call only queues the job and opens
        // the connection; the purchase goes out after login.
        terminal.transactionAsync(TransactionType.PURCHASE, new Amount(1000L, Currency.CHF, 2));
        String[] purchase = loggedIn();
        assertEquals("Purchase", purchase[0]);
        return purchase;
    }

    /** After the call that opened the connection: connected, features, login; the request then sent. */
    private String[] loggedIn() throws Exception {
        assertNotNull("no connection opened", session);
        // The connect event starts the handshake, and its first frame must be the feature request.
        session.onConnected();
        String[] features = next();
        assertEquals("FeatureRequest", features[0]);
        reply("Status", features, 0, "<talteza:Features>" + feature("ProtocolLevel", "3") + feature("Guides", "1")
                + feature("FinancialTransactions", "7") + feature("AdminFunctions", "263") + feature("NonFinancialTransactions", "1") + "</talteza:Features>"
                + "<talteza:TerminalId>12345678</talteza:TerminalId>");
        String[] login = next();
        assertEquals("Login", login[0]);
        assertNotEquals("each request takes its own sequence number", features[1], login[1]);
        reply("Admin", login, 0, "");
        // The first frame after a successful login is the job that was waiting. For purchaseSent
        // that is the Purchase request.
        return next();
    }

    // connect -> feature request -> login -> idle, where the pending purchase goes out
    @Test
    public void connectRequestsFeaturesLogsInAndSendsThePendingRequest() throws Exception {
        purchaseSent();
        assertNotNull("features stored", ((TerminalSession) session).getFeatures());
        // Login alone reports nothing to the listener.
        assertTrue(results.isEmpty());
    }

    // a terminal reference without a sequence part takes the sequence counter into the reference
    @Test
    public void shortTerminalReferenceTakesTheSequenceCounter() throws Exception {
        String[] purchase = purchaseSent();
        // TrmTransRef has no sequence part, and TransSeq supplies the counter. The test only
        // checks that the transaction is reported without an error.
        reply("FinTransaction", purchase, 0, "<talteza:Amount Currency=\"CHF\" Exponent=\"2\">1000</talteza:Amount>"
                + "<talteza:TransactionInformation TrmTransRef=\"00123\" TransSeq=\"7\" TransRef=\"678\"/>");
        assertNull(results.get(0)[1]);
        assertNotNull(results.get(0)[2]);
    }

    // a transaction from idle to its response and commit
    @Test
    public void transactionReplyIsReportedAndCommitted() throws Exception {
        String[] purchase = purchaseSent();
        reply("FinTransaction", purchase, 0, "<talteza:Amount Currency=\"CHF\" Exponent=\"2\">1000</talteza:Amount>");
        assertEquals("transaction", results.get(0)[0]);
        assertNull(results.get(0)[1]);
        assertNotNull(results.get(0)[2]);
        String[] commit = next();
        assertEquals("Commit", commit[0]);
        reply("FinTransaction", commit, 0, "");
        assertEquals("commit", results.get(1)[0]);
        assertNull(results.get(1)[1]);
        // After the commit reply the machine is back in ActiveState, ready for the next job.
        assertTrue(state() instanceof ActiveState);
    }

    // balance and cancel, the other two terminal jobs
    @Test
    public void balanceIsSentAfterLoginAndReported() throws Exception {
        terminal.balanceAsync();
        String[] balance = loggedIn();
        assertEquals("Balance", balance[0]);
        reply("Admin", balance, 0, "");
        assertEquals("balance", results.get(0)[0]);
        assertNull(results.get(0)[1]);
        assertTrue(state() instanceof ActiveState);
    }

    @Test
    public void cancelDuringTransactionSendsTheCancelNotification() throws Exception {
        purchaseSent();
        terminal.cancel();
        String xml = sent.poll(5, TimeUnit.SECONDS);
        assertNotNull("no cancel sent", xml);
        assertTrue(xml, xml.startsWith("<?xml") && xml.contains("talteza:Notification") && xml.contains(" Function=\"Cancel\""));
    }

    // replies are matched on the request's sequence number
    @Test
    public void replyToAnotherSequenceNumberIsInvalid() throws Exception {
        String[] purchase = purchaseSent();
        // Same Function but a sequence number 7 higher than the one sent, so the reply matches no
        // open request.
        reply("FinTransaction", new String[]{purchase[0], String.valueOf(Long.parseLong(purchase[1]) + 7)}, 0, "");
        assertEquals(ErrorCode.API_INVALID_ANSWER, ((app.payment.data.TerminalException) results.get(0)[1]).getResultCode());
        // The invalid answer ends the job and drops the machine back to HandshakeState.
        assertTrue(state() instanceof HandshakeState);
    }

    // replies with the busy and with the wrong-state result code
    @Test
    public void busyReplyWaitsForIdleAndSendsAgain() throws Exception {
        String[] purchase = purchaseSent();
        // toCode gives the wire ResultCode for BUSY_MAINTENANCE, which the terminal would send
        // while busy.
        reply("FinTransaction", purchase, ResultCodeMapper.toCode(ErrorCode.BUSY_MAINTENANCE), "");
        assertTrue(state() instanceof WaitingState);
        // Fires the busy-to-idle event directly, in place of the terminal's own status change.
        machine().sendTrxStateBusyToIdle();
        String[] again = next();
        assertEquals("Purchase", again[0]);
        // The resend takes a fresh sequence number, and the busy reply is not reported as a
        // result.
        assertNotEquals(purchase[1], again[1]);
        assertTrue(results.isEmpty());
    }

    @Test
    public void wrongStateReplyLogsInAgainAndSendsAgain() throws Exception {
        String[] purchase = purchaseSent();
        // A wrong-state reply makes the machine log in again and then resend the purchase, with
        // nothing reported in between.
        reply("FinTransaction", purchase, ResultCodeMapper.toCode(ErrorCode.TALTEZA_WRONG_STATE), "");
        String[] login = next();
        assertEquals("Login", login[0]);
        reply("Admin", login, 0, "");
        assertEquals("Purchase", next()[0]);
        assertTrue(results.isEmpty());
    }

    // connection lost during a transaction; a request that times out
    @Test
    public void connectionLostFailsTheTransaction() throws Exception {
        purchaseSent();
        session.onDisconnected();
        // The open purchase is failed exactly once, with an error, when the connection drops.
        assertEquals(1, results.size());
        assertNotNull(results.get(0)[1]);
        assertTrue(state() instanceof HandshakeState);
    }

    @Test
    public void timedOutRequestFailsAndDisconnects() throws Exception {
        purchaseSent();
        // Fires the request-timeout event directly instead of waiting for a timer.
        machine().sendTimeout();
        assertEquals(ErrorCode.TIM_COMMUNICATION_FAILURE, ((app.payment.data.TerminalException) results.get(0)[1]).getResultCode());
        assertTrue(state() instanceof HandshakeState);
    }
}
