/*
 * Drives MainActivity under Robolectric by typing lines into HostLauncher.console, the way the
 * host's method channel would call it, and reads the results back from System.out, which is
 * redirected into an in-memory buffer. Each call clears the buffer, feeds its lines and then
 * advances real time and the main looper together until an expected line appears. The tests expect
 * an immediate reply prefixed "< " and later callbacks prefixed "> ". Payment tests open a local
 * ZVT terminal, a TECS host or a SIXml terminal on loopback and close it in finally, so a failed
 * assertion doesn't leave a port bound for the next test.
 */
package com.example.main_app;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import app.payment.data.TerminalConfig2;
import host.HostLauncher;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import standin.SixmlTerminal;
import standin.TecsHost;
import standin.ZvtTerminal;

/** Each job of MainActivity's channel, called from the console as the Dart side does (host.HostLauncher's path). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = HostLauncher.UsbHost.class)
public class MainActivityTest {
    /**
     * JSON fragments spliced into each call's argument object: ZVT gives the terminal address on
     * loopback, TECS leaves ipAdress empty and names the host, terminal id and password instead,
     * and WL gives the terminal id and a log directory under Java's temp directory.
     */
    private static final String ZVT = "\"ipAdress\":\"127.0.0.1\"";
    private static final String TECS = "\"ipAdress\":\"\",\"tid\":\"3600001\",\"password\":\"secret12\",\"host\":\"127.0.0.1\"";
    private static final String WL = "\"terminalId\":\"70000001\",\"LogDir\":\"" + System.getProperty("java.io.tmpdir") + "\"";
    /**
     * All console output lands here, and each test reads it as text split on "\n".
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    /**
     * Kept so stop() can restore the real console after each test.
     */
    private final PrintStream stdout = System.out;
    private MainActivity activity;

    @Before
    public void start() {
        // Autoflush is on, so each println reaches the buffer at once and the polling in call sees
        // it.
        System.setOut(new PrintStream(console, true));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        // Without this, later test classes would keep printing into this test's buffer.
        System.setOut(stdout);
    }

    /** Turns the main looper for the given real time. */
    private void idle(long millis) throws InterruptedException {
        // Works in 10 ms steps, so the requested time is rounded up to the next multiple of 10:
        // idle(200) takes 20 steps and idle(15) takes 2.
        for (long i = 0; i < millis; i += 10) {
            // The real sleep lets socket and worker threads make progress, and idleFor then runs
            // whatever they posted to the main looper within the same 10 ms of Robolectric's
            // clock.
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Gives the console lines, then turns the main looper (Robolectric's clock in step with the real one)
     * until a line that came back starts with expected, and returns it (10 s at most).
     */
    private String call(String expected, String... lines) throws InterruptedException {
        // Clearing first means only output caused by these lines can match, not output from an
        // earlier call in the same test.
        console.reset();
        for (String line : lines) {
            HostLauncher.console(activity, line);
        }
        // There are 1000 rounds of 10 ms each, about 10 s. Each round rescans the whole buffer, so
        // the first matching line in print order is returned, even if it was printed before the
        // first idle.
        for (int i = 0; i < 1000; i++) {
            for (String line : console.toString().split("\n")) {
                if (line.startsWith(expected)) {
                    return line;
                }
            }
            idle(10);
        }
        throw new AssertionError("no line " + expected + " in:\n" + console);
    }

    @Test
    public void unknownMethodIsNotImplemented() throws Exception {
        // An unknown method name must get a notImplemented reply at once, with no callback.
        call("< whatever notImplemented", "whatever {}");
    }

    @Test
    public void zvtPaymentReportsStatusAndReceipt() throws Exception {
        // Port 20007 is the port the test opens for the ZVT terminal.
        ZvtTerminal terminal = new ZvtTerminal(20007).start();
        try {
            String pay = call("> genericCallback", "evronixPay {" + ZVT + ",\"amount\":12.99,\"tip\":0.0,\"transactionId\":\"T1\"}");
            // The buffer must begin with the "await" reply, so the reply comes before any status
            // or callback line.
            assertTrue(console.toString().startsWith("< evronixPay success \"await\""));
            assertTrue(console.toString().contains("> evronixStatus \"0A-Insert card"));
            // The payment ends in an error callback that still carries the amount and the
            // terminal's response code.
            assertTrue(pay, pay.contains("\"result\":\"error\"") && pay.contains("\"Amount\":12.99") && pay.contains("\"ResponseCode\":\"71\""));
        } finally {
            terminal.close();
        }
    }

    @Test
    public void zvtBalanceClosesTheBatch() throws Exception {
        ZvtTerminal terminal = new ZvtTerminal(20007).start();
        try {
            String balance = call("> genericCallback", "evronixBalance {" + ZVT + "}");
            // Closing the batch on a terminal with no payments in this run gives a total of 0.0.
            assertTrue(balance, balance.contains("{\"result\":\"success\",\"value\":{\"str\":0.0}}"));
        } finally {
            terminal.close();
        }
    }

    @Test
    public void tecsPaymentWithTip() throws Exception {
        TecsHost host = new TecsHost(9990).start();
        try {
            String pay = call("> genericCallback", "evronixPay {" + TECS + ",\"amount\":7.0,\"tip\":1.0,\"transactionId\":\"1765900000123\"}");
            // Worked numbers: an amount of 7.0 plus a tip of 1.0 is reported as Amount 8.0, and
            // TipAmount separately as 1.0.
            assertTrue(pay, pay.contains("\"result\":\"success\"") && pay.contains("\"Amount\":8.0") && pay.contains("\"TipAmount\":1.0"));
        } finally {
            host.close();
        }
    }

    @Test
    public void tecsBalanceGivesTheApprovedTotal() throws Exception {
        TecsHost host = new TecsHost(9990).start();
        try {
            // The payment is made against the same running host, so the balance that follows has a
            // purchase to total.
            call("> genericCallback", "evronixPay {" + TECS + ",\"amount\":7.5,\"tip\":0.0,\"transactionId\":\"1765900000124\"}");
            String balance = call("> genericCallback", "evronixBalance {" + TECS + "}");
            // The balance equals the single approved amount of 7.5 from the payment above.
            assertTrue(balance, balance.contains("{\"result\":\"success\",\"value\":{\"str\":7.5}}"));
        } finally {
            host.close();
        }
    }

    /** Starts the SIXml terminal stand-in, points TimApi.cfg at it, runs the calls and puts everything back. */
    private void worldline(long purchaseDelayMillis, Worldline job) throws Exception {
        SixmlTerminal terminal = new SixmlTerminal(0, purchaseDelayMillis).start();
        // The path is a static field shared by every test, so it is saved here and put back in
        // finally.
        String configFilePath = TerminalConfig2.configFilePath;
        File cfg = File.createTempFile("TimApi", ".cfg");
        try {
            // ConnectionMode=OnFixIP with the terminal's own port makes the app dial the local
            // terminal, whatever port it reports through getPort.
            Files.writeString(cfg.toPath(), "[global]\nConnectionMode=OnFixIP\nConnectionIPString=127.0.0.1\nConnectionIPPort=" + terminal.getPort() + "\n");
            TerminalConfig2.configFilePath = cfg.getPath();
            job.run();
        } finally {
            TerminalConfig2.configFilePath = configFilePath;
            cfg.delete();
            terminal.close();
        }
    }

    /**
     * Unlike Runnable, this interface lets the test bodies passed to worldline throw checked
     * exceptions such as InterruptedException.
     */
    private interface Worldline {
        void run() throws Exception;
    }

    @Test
    public void worldlineConnectBuildsTheTerminal() throws Exception {
        worldline(1000, () -> {
            call("< worldlineConnect success \"success\"", "worldlineConnect {" + WL + "}");
            // The pause gives the terminal setup after the success reply time to fail, so a late
            // timTransactionFailed would show up in the next check.
            idle(200);
            assertTrue(activity.getTerminal() != null && !console.toString().contains("timTransactionFailed"));
        });
    }

    @Test
    public void worldlinePay() throws Exception {
        worldline(100, () -> {
            call("< worldlineConnect success", "worldlineConnect {" + WL + "}");
            String pay = call("> genericCallback", "worldlinePay {" + WL + ",\"amount\":\"12.50\",\"currency\":\"CHF\"}");
            assertTrue(pay, pay.contains("{\"result\":\"success\",\"value\":{\"responseText\":\"OK\"") && pay.contains("\"cvm\":\"PIN\""));
            // The terminal keeps the purchase, so the balance after it lists one purchase of CHF
            // 12.50 with a tip of 0.00.
            assertTrue(call("> timBalanceDone", "worldlineBalance {" + WL + "}").contains("Purchase 1x CHF 12.50 tip 0.00"));
        });
    }

    @Test
    public void worldlinePayWithTip() throws Exception {
        worldline(100, () -> {
            // There is no worldlineConnect first, so the payment has to set up the terminal
            // itself. No currency is given either.
            String pay = call("> genericCallback", "worldlinePay {" + WL + ",\"amount\":\"12.50\",\"cardTip\":\"1.50\"}");
            assertTrue(pay, pay.contains("{\"result\":\"success\""));
            // Without a currency the purchase is booked in EUR, and cardTip 1.50 is recorded as
            // the tip.
            assertTrue(call("> timBalanceDone", "worldlineBalance {" + WL + "}").contains("Purchase 1x EUR 12.50 tip 1.50"));
        });
    }

    @Test
    public void worldlineBalance() throws Exception {
        worldline(100, () -> {
            // The prefix "> timBalance" also matches "> timBalanceDone", so the next line pins
            // down which one arrived. The "\\n" in the expected text is a backslash and n, because
            // the receipt's line breaks are escaped inside the JSON.
            String balance = call("> timBalance", "worldlineBalance {" + WL + "}");
            assertTrue(balance, balance.startsWith("> timBalanceDone {\"responseText\":\"OK\"") && balance.contains("BALANCE 1\\nTerminal  70000001"));
        });
    }

    @Test
    public void worldlineCancelStopsThePayment() throws Exception {
        // A 5000 ms purchase delay keeps the payment pending long enough to cancel it.
        worldline(5000, () -> {
            call("< worldlineConnect success", "worldlineConnect {" + WL + "}");
            // The pay reply comes at once, while the purchase is still running on the terminal.
            call("< worldlinePay success", "worldlinePay {" + WL + ",\"amount\":\"12.50\"}");
            // Gives the purchase time to reach the terminal before it is cancelled.
            idle(500);
            String pay = call("> genericCallback", "worldlineCancel {" + WL + "}");
            // The buffer was cleared by call, so it must begin with the cancel's own reply, before
            // the pending payment's callback.
            assertTrue(console.toString(), console.toString().startsWith("< worldlineCancel success"));
            assertTrue(pay, pay.contains("\"result\":\"error\""));
        });
    }

    @Test
    public void connectWithoutPrinterFindsNone() throws Exception {
        // No USB device is attached in this test, so the lookup fails.
        call("< connectEpsonUsbPrinter error [\"NO_USB_PRINTER_FOUND\",", "connectEpsonUsbPrinter");
    }

    @Test
    public void connectWithPrinterAttached() throws Exception {
        // The shadowed USB host attaches a device, and the expected console line confirms it is
        // connected before any printer job runs.
        call("printer 12 connected to USB:", "usb attach 1208 TM-T88");
        call("< connectEpsonUsbPrinter success \"SUCCESSFUL\"", "connectEpsonUsbPrinter");
    }

    @Test
    public void printSendsTheBytes() throws Exception {
        call("printer 12 connected to USB:", "usb attach 1208 TM-T88");
        // The JSON array 27, 64, 200 has to reach the device unchanged, printed in hex as 1b40c8.
        call("printer 12 sent 3 bytes: 1b40c8", "printEpsonUsbReceipt {\"data\":[27,64,200]}");
        assertTrue(console.toString(), console.toString().contains("< printEpsonUsbReceipt success \"SUCCESSFUL\""));
    }

    @Test
    public void printWithoutDataIsInvalid() throws Exception {
        // With no argument object there is no data array, so the job fails before touching a
        // printer.
        call("< printEpsonUsbReceipt error [\"INVALID_DATA\",", "printEpsonUsbReceipt");
    }

    @Test
    public void disconnectPrinter() throws Exception {
        call("printer 12 connected to USB:", "usb attach 1208 TM-T88");
        call("< disconnectEpsonUsbPrinter success \"Printer disconnected successfully.\"", "disconnectEpsonUsbPrinter");
        // The disconnect line must be printed before the method's success reply.
        assertTrue(console.toString().startsWith("printer 12 disconnected"));
    }
}
