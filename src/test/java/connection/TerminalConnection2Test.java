package connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.domain.ConnectMode;
import app.domain.ErrorCode;
import app.payment.data.Terminal;
import app.payment.data.TerminalConfig2;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TerminalConnection2Test {

    /** Records the connection's events in the order they arrive. */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final TerminalConnector connector = new TerminalConnector() {
        public void onConnected() { events.add("connected"); }
        public void onConnectionFailed(ErrorCode errorCode) { events.add("failed " + errorCode); }
        public void onMessageReceived(byte[] message) { events.add("message " + new String(message)); }
        public void onDisconnected() { events.add("disconnected"); }
    };
    private final String savedPath = TerminalConfig2.configFilePath;
    private ServerSocket server;
    private TerminalConnection2 connection;

    @Before
    public void connect() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        TerminalConfig2.configFilePath = "no-TimApi.cfg";
        TerminalConfig2 config = new TerminalConfig2();
        config.setConnectionMode(ConnectMode.ON_FIX_IP);
        config.setConnectionIPString("127.0.0.1");
        config.setConnectionIPPort(server.getLocalPort());
        Terminal terminal = new Terminal(config);
        connection = new TerminalConnection2(terminal, terminal.getSettings(), connector);
        connection.connect(false);
    }

    @After
    public void close() throws Exception {
        connection.disconnect();
        server.close();
        TerminalConfig2.configFilePath = savedPath;
    }

    private String nextEvent() throws InterruptedException {
        return events.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void writesAndReadsSixmlFrames() throws Exception {
        try (Socket terminal = server.accept()) {
            assertEquals("connected", nextEvent());

            connection.send(1, "\u0001<a/>".getBytes("US-ASCII"));
            byte[] frame = new byte[13];
            new DataInputStream(terminal.getInputStream()).readFully(frame);
            assertArrayEquals(new byte[] {'S', 'I', 'X', 'm', 'l', 2, 0, 5, 1, '<', 'a', '/', '>'}, frame);

            OutputStream out = terminal.getOutputStream();
            out.write(new byte[] {'S', 'I', 'X', 'm', 'l', 2, 0, 4, '<', 'b', '/', '>'});
            out.flush();
            assertEquals("message <b/>", nextEvent());
        }
    }

    @Test
    public void aFrameCutShortLosesTheConnection() throws Exception {
        try (Socket terminal = server.accept()) {
            assertEquals("connected", nextEvent());
            OutputStream out = terminal.getOutputStream();
            out.write(new byte[] {'S', 'I', 'X', 'm', 'l', 2, 0, 10, '<', 'c'});
            out.flush();
        }
        assertEquals("disconnected", nextEvent());
        assertEquals(null, events.poll());
    }
}
