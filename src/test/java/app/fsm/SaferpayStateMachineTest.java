/*
 * Drives the Saferpay balance through a Terminal whose Saferpay base URL points at a LoopbackHost,
 * and checks that an answer, an error answer and a time-out each end with one OperationResult at
 * the listener. setUp builds the Terminal from settings made in code, with the static config path
 * redirected, and tearDown restores that path. Each test queues the host's answer before starting
 * the balance, takes the sent request with host.next, then waits on the results queue that the
 * listener fills. The time-out test builds its own SaferpayClient and TransactionActions so it can
 * arm the timer and read currentState directly.
 */
package app.fsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.domain.ConnectMode;
import app.domain.ErrorCode;
import app.domain.ServiceCommand;
import app.payment.data.DefaultListener;
import app.payment.data.OperationResult;
import app.payment.data.Terminal;
import app.payment.data.TerminalConfig2;
import app.state.IdleState;
import app.state.PollState;
import payment.routing.LoopbackHost;
import payment.routing.SaferpayClient;

/**
 * The Saferpay machine (TransactionActions with the app.state states) on a balance: its answer,
 * an error answer and a time-out each bring it back to IdleState with the outcome reported.
 */
public class SaferpayStateMachineTest {

    /**
     * A reply with only a ResponseHeader, which the tests use as the successful answer to a batch
     * close.
     */
    private static final String HEADER_ONLY = "{\"ResponseHeader\":{\"SpecVersion\":\"1.12\",\"RequestId\":\"1\"}}";

    private final LoopbackHost host = new LoopbackHost();
    /**
     * The listener may run on another thread, so results go through a blocking queue that the test
     * thread waits on.
     */
    private final BlockingQueue<OperationResult> results = new LinkedBlockingQueue<>();
    private final DefaultListener listener = new DefaultListener() {
        @Override
        public void notifyEvent(OperationResult result, Object message) {
            results.add(result);
        }
    };
    /**
     * Saved when the test object is built, because setUp overwrites the static path and tearDown
     * must put it back for other tests.
     */
    private final String configFilePath = TerminalConfig2.configFilePath;
    private Terminal terminal;

    public SaferpayStateMachineTest() throws Exception {
    }

    @Before
    public void setUp() {
        TerminalConfig2.configFilePath = "no-TimApi.cfg";
        TerminalConfig2 config = new TerminalConfig2();
        config.setConnectionMode(ConnectMode.NONE);
        config.setSaferpayTerminalId("17700001");
        config.setSaferpayCustomerId("245294");
        config.setSaferpayCredentials("dXNlcjpwYXNz");
        config.setSaferpayBaseUrl(host.url("/api"));
        config.setCommitTimeout(1);
        terminal = new Terminal(config);
        terminal.addListener(listener);
    }

    @After
    public void tearDown() {
        TerminalConfig2.configFilePath = configFilePath;
        host.close();
    }

    private OperationResult nextResult() throws InterruptedException {
        // Waits at most 10 seconds; assertNotNull turns a missing result into a clear failure
        // instead of a later NullPointerException.
        OperationResult result = results.poll(10, TimeUnit.SECONDS);
        assertNotNull("no result reached the listener", result);
        return result;
    }

    @Test
    public void answeredBalanceCompletes() throws Exception {
        host.answer(200, HEADER_ONLY);
        terminal.balanceAsync();

        LoopbackHost.Request request = host.next();
        assertEquals("/api/Payment/v1/Batch/Close", request.path);
        assertEquals("Basic dXNlcjpwYXNz", request.headers.getFirst("Authorization"));
        JSONObject body = (JSONObject) new JSONParser().parse(request.body);
        // json-simple parses integers as Long, so the terminal id, set as a string, arrives as the
        // number 17700001.
        assertEquals(17700001L, body.get("TerminalId"));
        assertEquals(245294L, ((JSONObject) body.get("RequestHeader")).get("CustomerId"));
        assertNull(nextResult().getError());
    }

    @Test
    public void errorAnswerFailsTheBalanceWithTheMappedCode() throws Exception {
        host.answer(402, "{\"ResponseHeader\":{\"SpecVersion\":\"1.12\",\"RequestId\":\"1\"},"
                + "\"Behavior\":\"ABORT\",\"ErrorName\":\"PERMISSION_DENIED\",\"ErrorMessage\":\"Not allowed\"}");
        terminal.balanceAsync();
        host.next();
        // A 402 with ErrorName PERMISSION_DENIED is reported as DECLINED_SECURITY_ISSUE.
        assertEquals(ErrorCode.DECLINED_SECURITY_ISSUE, nextResult().getError().getResultCode());

        // Back in IdleState, the next balance is sent and completes.
        host.answer(200, HEADER_ONLY);
        terminal.balanceAsync();
        host.next();
        assertNull(nextResult().getError());
    }

    @Test
    public void timeoutWhileWaitingFailsTheRequestAndReturnsToIdle() throws Exception {
        SaferpayClient client = new SaferpayClient(terminal, null);
        client.addListener(listener);
        TransactionActions machine = new TransactionActions(client);
        machine.start();
        client.setRunningRequest(ServiceCommand.BALANCE);

        machine.balance();
        host.next();
        // With no answer queued at the host, the machine stays in PollState after sending the
        // request.
        assertTrue(machine.currentState instanceof PollState);

        // The host leaves the request unanswered; the armed timer raises the time-out event.
        machine.actionArmTimeoutCommit();
        assertEquals(ErrorCode.TIM_COMMUNICATION_FAILURE, nextResult().getError().getResultCode());
        // The failure is reported just before the timer thread moves the machine on.
        for (int i = 0; i < 100 && !(machine.currentState instanceof IdleState); i++)
            Thread.sleep(10);
        // The loop above waits up to 100 × 10 ms, one second, for the state to reach IdleState.
        assertTrue(machine.currentState instanceof IdleState);
    }
}
