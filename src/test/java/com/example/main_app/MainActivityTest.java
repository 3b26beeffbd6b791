package com.example.main_app;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import host.HostLauncher;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import standin.TecsHost;
import standin.ZvtTerminal;

/** Each job of MainActivity's channel, called from the console as the Dart side does (host.HostLauncher's path). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = HostLauncher.UsbHost.class)
public class MainActivityTest {
    private static final String ZVT = "\"ipAdress\":\"127.0.0.1\"";
    private static final String TECS = "\"ipAdress\":\"\",\"tid\":\"3600001\",\"password\":\"secret12\",\"host\":\"127.0.0.1\"";
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private MainActivity activity;

    @Before
    public void start() {
        System.setOut(new PrintStream(console, true));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        System.setOut(stdout);
    }

    /**
     * Gives the console lines, then turns the main looper (Robolectric's clock in step with the real one)
     * until a line that came back starts with expected, and returns it (10 s at most).
     */
    private String call(String expected, String... lines) throws InterruptedException {
        console.reset();
        for (String line : lines) {
            HostLauncher.console(activity, line);
        }
        for (int i = 0; i < 1000; i++) {
            for (String line : console.toString().split("\n")) {
                if (line.startsWith(expected)) {
                    return line;
                }
            }
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        throw new AssertionError("no line " + expected + " in:\n" + console);
    }

    @Test
    public void unknownMethodIsNotImplemented() throws Exception {
        call("< whatever notImplemented", "whatever {}");
    }

    @Test
    public void zvtPaymentReportsStatusAndReceipt() throws Exception {
        ZvtTerminal terminal = new ZvtTerminal(20007).start();
        try {
            String pay = call("> genericCallback", "evronixPay {" + ZVT + ",\"amount\":12.99,\"tip\":0.0,\"transactionId\":\"T1\"}");
            assertTrue(console.toString().startsWith("< evronixPay success \"await\""));
            assertTrue(console.toString().contains("> evronixStatus \"0A-Insert card"));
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
            assertTrue(pay, pay.contains("\"result\":\"success\"") && pay.contains("\"Amount\":8.0") && pay.contains("\"TipAmount\":1.0"));
        } finally {
            host.close();
        }
    }

    @Test
    public void tecsBalanceGivesTheApprovedTotal() throws Exception {
        TecsHost host = new TecsHost(9990).start();
        try {
            call("> genericCallback", "evronixPay {" + TECS + ",\"amount\":7.5,\"tip\":0.0,\"transactionId\":\"1765900000124\"}");
            String balance = call("> genericCallback", "evronixBalance {" + TECS + "}");
            assertTrue(balance, balance.contains("{\"result\":\"success\",\"value\":{\"str\":7.5}}"));
        } finally {
            host.close();
        }
    }

    @Test
    public void connectWithoutPrinterFindsNone() throws Exception {
        call("< connectEpsonUsbPrinter error [\"NO_USB_PRINTER_FOUND\",", "connectEpsonUsbPrinter");
    }

    @Test
    public void connectWithPrinterAttached() throws Exception {
        call("printer 12 connected to USB:", "usb attach 1208 TM-T88");
        call("< connectEpsonUsbPrinter success \"SUCCESSFUL\"", "connectEpsonUsbPrinter");
    }

    @Test
    public void printSendsTheBytes() throws Exception {
        call("printer 12 connected to USB:", "usb attach 1208 TM-T88");
        call("printer 12 sent 3 bytes: 1b40c8", "printEpsonUsbReceipt {\"data\":[27,64,200]}");
    }

    @Test
    public void printWithoutDataIsInvalid() throws Exception {
        call("< printEpsonUsbReceipt error [\"INVALID_DATA\",", "printEpsonUsbReceipt");
    }

    @Test
    public void disconnectPrinter() throws Exception {
        call("printer 12 connected to USB:", "usb attach 1208 TM-T88");
        call("< disconnectEpsonUsbPrinter success \"Printer disconnected successfully.\"", "disconnectEpsonUsbPrinter");
        assertTrue(console.toString().startsWith("printer 12 disconnected"));
    }
}
