/*
 * Keeps one framed TCP link to a payment terminal, reached at a fixed address, found by UDP
 * broadcast discovery, or accepted from the terminal after a broadcast announcement. connect
 * creates an unconnected socket and starts a ConnectionTask thread that establishes the link,
 * reports onConnected or onConnectionFailed, then reads length-prefixed frames and hands each body
 * to onMessageReceived until it is stopped or the stream fails. send frames outgoing bodies and
 * writes them on a single-thread executor, so the caller does not wait for the write. The socket,
 * thread, running flag and executor are shared by the caller, the reader thread and the executor,
 * and are read and swapped under this object's lock; stopReader clears running before closing the
 * socket so the reader treats the resulting failure as a requested stop.
 */
package connection;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.payment.data.Terminal;
import app.payment.data.TerminalConfig3;

import app.domain.ConnectMode;
import app.domain.ErrorCode;

public class TerminalConnection2 implements TerminalConnection {
    public final static String TAG = "p9.f";

    private final static Charset CHARSET = Charset.forName("ISO-8859-1");
    /**
     * Every frame starts with these six bytes, followed by a two-byte big-endian body length and
     * then the body itself.
     */
    private static final byte[] HEADER = {/*S*/0x53, /*I*/0x49, /*X*/0x58, /*m*/0x6D, /*l*/0x6C, /* */0x02};

    /**
     * Supplies the terminal ID, connect mode, listen flag, addresses, ports and broadcast
     * interface name that are read while connecting.
     */
    private final TerminalConfig3 settings;
    private final TerminalConnector listener;
    /**
     * Fixed target resolved in the constructor; null in broadcast mode, where run obtains the
     * address from discoverAddress instead.
     */
    private final InetSocketAddress address;
    /**
     * Current TCP socket; created unconnected by connect, replaced by the accepted socket in
     * listen mode, and cleared on connect failure or by closeConnection.
     */
    private Socket socket = null;
    private Thread thread = null;
    /**
     * Cleared by stopReader before the socket is closed, so the reader loops and the catch blocks
     * can tell a requested stop from a real failure.
     */
    private boolean running = false;
    /**
     * Single-thread executor that serializes writes from send and runs the cleanup task; created
     * lazily by getExecutor and dropped by stopReader so the next send gets a fresh one.
     */
    private ScheduledExecutorService executor = null;
    protected Logger log;

    public TerminalConnection2(Terminal terminal, TerminalConfig3 settings, TerminalConnector listener) {
        // The logger name is the terminal's logger name plus this package's name with the
        // Terminal.PACKAGE_NAME prefix cut off by its length.
        log = Logger.getLogger(terminal.getLoggerName() +
                getClass().getPackage().getName().substring(Terminal.PACKAGE_NAME.length()));
        if (listener == null)
            throw new IllegalArgumentException("terminal is null");
        this.listener = listener;
        this.settings = settings;
        // In broadcast mode the address is left null because it is only learned at connect time.
        if (settings.getConnectionMode() == ConnectMode.BROADCAST)
            address = null;
        else
            address = new InetSocketAddress(settings.getConnectionIpString(), settings.getConnectionIpPort());
    }

    /**
     * Stops the reader thread without waiting for it: running is cleared and the socket closed so
     * a blocked read fails, and the join happens on the executor. Does nothing if no reader thread
     * was started.
     */
    @SuppressWarnings("SynchronizeOnNonFinalField")
    private void stopReader() {
        final Thread thread;
        final Socket socket;
        // The fields are copied and running cleared under the lock, so the reader sees the stop
        // before its read fails.
        synchronized (this) {
            thread = this.thread;
            socket = this.socket;
            running = false;
        }
        if (thread == null) {
            return;
        }
        // Closing the socket makes the reader's blocked read throw an IOException, which the
        // reader then ignores because running is already false.
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
        synchronized (this) {
            this.thread = null;
        }
        // The executor is taken and its field cleared here, so the cleanup task below is queued
        // behind any sends still pending and later sends start a new executor.
        final ScheduledExecutorService executor = getExecutor();
        this.executor = null;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                log.entering(TAG, "<cleanup>.run");
                try {
                    // Waits for the reader thread to finish before shutting the executor down; an
                    // interrupt skips the wait.
                    thread.join();
                } catch (InterruptedException e) {
                }
                executor.shutdown();
                log.exiting(TAG, "<cleanup>.run");
            }
        });
    }

    /**
     * Lazily creates the one-thread pool; synchronized so concurrent callers share a single
     * instance.
     */
    private synchronized ScheduledExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(1);
        }
        return executor;
    }

    private synchronized boolean isRunning() {
        return running;
    }

    @Override
    @SuppressWarnings("SynchronizeOnNonFinalField")
    public void send(int streamId, byte[] message) {
        // Bodies longer than 0x7fff (32767) bytes are rejected, which keeps the length within the
        // two length bytes.
        if (message.length > 0x7fff)
            throw new IllegalArgumentException("TaltezaMessage length too long");
        // Frame layout: six header bytes, two length bytes, then the body.
        final byte[] data = new byte[8 + message.length];
        System.arraycopy(HEADER, 0, data, 0, 6);
        // High byte first. Example: a 300-byte body gives data[6] = 0x01 and data[7] = 0x2C (256 +
        // 44), in a 308-byte frame.
        data[6] = (byte) (message.length >> 8);
        data[7] = (byte) message.length;
        System.arraycopy(message, 0, data, 8, message.length);

        /**
         * Start background task
         */
        getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread; with a single thread, frames are written in the
                // order send was called.
                try {
                    final OutputStream stream;
                    // The stream is taken under the lock because the reader thread may swap or
                    // clear the socket; a null socket counts as not connected.
                    synchronized (TerminalConnection2.this) {
                        stream = socket != null ? socket.getOutputStream() : null;
                    }
                    if (stream == null) {
                        throw new IOException("Not connected");
                    }
                    stream.write(data);
                } catch (IOException e) {
                    log.log(Level.WARNING, "Send failed with exception: ", e);
                    final Socket socket;
                    synchronized (TerminalConnection2.this) {
                        socket = TerminalConnection2.this.socket;
                    }
                    // Closing the socket on a write failure makes the reader's pending read fail,
                    // which ends the read loop and, while running, reports onDisconnected.
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e1) {
                        }
                    }
                }
            }
        });
    }

    @Override
    public void disconnect() {
       closeConnection();
    }

    @Override
    public void connect(boolean listen) throws SocketException {
        // A reader thread already exists, so the call is ignored.
        synchronized (this) {
            if (thread != null) {
                return;
            }
        }
        if (socket != null)
            return;
        // The socket is created unconnected; run connects it, or in listen mode replaces it with
        // the accepted one.
        socket = new Socket();
        // Disables lingering, so close returns at once.
        socket.setSoLinger(false,0);
        // running must be set before the thread starts, since the task's loops end as soon as they
        // read false.
        running = true;
        thread = new Thread(new ConnectionTask());
        thread.start();
    }

    @Override
    protected void finalize() throws Throwable {
        // Tears the connection down if the object is collected while still connected.
        disconnect();
        super.finalize();
    }

    /**
     * Called to disconnect remaining connection
     */
    public void closeConnection() {
        // The reader is stopped first so that closing the socket below is not reported as a
        // failure.
        stopReader();
        if (socket == null)
            return;
        try {
            socket.close();
        } catch (IOException e) {
        }
        socket = null;
    }

    /**
     * Connection thread
     */
    private class ConnectionTask implements Runnable {
        /**
         * Finds the terminal's TCP address by UDP broadcast: a request naming the terminal ID is
         * sent from port 33335 to port 33334 on each broadcast address, then replies are read for
         * up to five seconds before the request is sent again. Returns the address from the first
         * TerminalInfo reply whose TID matches the configured ID, throws IOException("Timeout")
         * after 30 seconds, and returns null if the connection is stopped first.
         */
        private InetSocketAddress discoverAddress() throws IOException {
            List<InetAddress> broadcastAddresses = getBroadcastAddresses();

            if (log.isLoggable(Level.INFO)) {
                StringBuilder interfaces = new StringBuilder();
                for (InetAddress address : broadcastAddresses) {
                    if (interfaces.length() > 0)
                        interfaces.append(", ");
                    interfaces.append(address.toString());
                }
                log.info("Broadcast address: " + interfaces.toString());
            }

            // "Connect: false" asks only for the terminal's connection details; acceptConnection
            // sends "Connect: true" with this side's IP and port instead.
            byte[] request = ("TalteZa\r\n" +
                    "TerminalRequest\r\n" +
                    "TID: " + settings.getTerminalId() + "\r\n" +
                    "Connect: false\r\n").getBytes(CHARSET);

            // Replies longer than 256 bytes are cut to this buffer.
            byte[] reply = new byte[256];

            DatagramPacket requestPacket;
            DatagramPacket replyPacket = new DatagramPacket(reply, reply.length);
            DatagramSocket socket = new DatagramSocket(33335);
            try {
            socket.setReuseAddress(true);
            socket.setBroadcast(true);
            socket.setSoTimeout(1000); // 1 second for response's
            // The overall limit is checked only before each broadcast round, so with five-second
            // listening windows it is noticed at the start of a round.
            long timeoutSeconds = 30;
            long startTime = System.nanoTime();
            InetSocketAddress detectedAddress = null;
            while (detectedAddress == null && isRunning()) {
                if (System.nanoTime() - startTime >= timeoutSeconds * 1000000000L) {
                    socket.close();
                    throw new IOException("Timeout");
                }

                log.info("Send broadcast terminal request:\n" + new String(request, CHARSET).replace("\r", ""));
                for (InetAddress broadcastAddress : broadcastAddresses) {
                    requestPacket = new DatagramPacket(request, request.length, broadcastAddress, 33334);
                    socket.send(requestPacket);
                }

                long responseStartTime = System.nanoTime();
                // Each receive waits at most one second, so the five-second window and the running
                // flag are rechecked at least once a second.
                while (System.nanoTime() - responseStartTime < 5 * 1000000000L && isRunning()) {
                    try {
                        socket.receive(replyPacket);
                        log.info("Received broadcast response:\n" +
                                new String(reply, 0, replyPacket.getLength(), CHARSET).replace("\r", ""));
                        // Expects CRLF-separated lines: "TalteZa", "TerminalInfo", then "Key:
                        // value" lines; replies with fewer than three lines are skipped.
                        String[] lines = new String(reply, 0, replyPacket.getLength(), CHARSET).split("\r\n");
                        if (lines.length >= 3) {
                            if (lines[0].equals("TalteZa") && lines[1].equals("TerminalInfo")) {
                                String terminalId = null;
                                String ipString = null;
                                Integer port = null;
                                // hack stays true until a key-value line is seen; only before that
                                // may a bare line be read as an older reply that carries just the
                                // terminal ID.
                                boolean hack = true;
                                for (String s : Arrays.copyOfRange(lines, 2, lines.length)) {
                                    // A line that splits into any number of parts other than two,
                                    // such as a value containing ": ", is ignored unless the
                                    // bare-ID case below applies.
                                    String[] elements = s.split(": ");
                                    if (elements.length == 2) {
                                        switch (elements[0]) {
                                            case "TID":
                                                terminalId = elements[1];
                                                break;
                                            case "IP":
                                                ipString = elements[1];
                                                break;
                                            case "Port":
                                                port = Integer.parseInt(elements[1]);
                                                break;
                                            case "SSL":
                                                break;
                                        }
                                        hack = false;
                                    } else if (hack && elements.length == 1) {
                                        terminalId = elements[0];
                                        ipString = replyPacket.getAddress().getHostAddress();
                                        port = 7784;
                                        log.warning("HACK USED: Assuming old version broadcast response. Using sender IP '" + ipString + "' instead.");
                                        break;
                                    }
                                }
                                //Verifone does sent empty Ip
                                if (ipString == null || ipString.isEmpty()) {
                                    // A missing or empty IP falls back to the address the reply
                                    // came from.
                                    ipString = replyPacket.getAddress().getHostAddress();
                                    log.warning("HACK USED: Verifone sends empty IP in broadcast. " +
                                            "Using sender IP '" + ipString + "' instead.");
                                }
                                // Replies for other terminals, or without a port, are skipped and
                                // listening continues.
                                if (settings.getTerminalId().equals(terminalId) && ipString != null && port != null) {
                                    detectedAddress = new InetSocketAddress(ipString, port);
                                    break;
                                }
                            }
                        }
                    } catch (SocketTimeoutException e) {
                    }
                }
            }
            return detectedAddress;
            } finally {
                // The datagram socket is closed on every exit, so port 33335 is free for the next
                // attempt.
                socket.close();
            }
        }

        /* open TCP server socket for incoming connections */

        private void acceptConnection() throws IOException {
            // Waits up to 30 seconds for the terminal to open a TCP connection to the configured
            // local IP and port, then stores the accepted socket as the connection socket. In
            // broadcast mode the request, with Connect: true and this side's IP and port, is
            // rebroadcast before each wait of at most five seconds. Returns without a connection
            // if stopped.
            final ServerSocket serverSocket = new ServerSocket();
            try {
                serverSocket.setSoTimeout(30000);
                serverSocket.setReuseAddress(true);
                // Backlog of 1, as a single terminal connection is expected; a failed bind closes
                // the server socket before rethrowing.
                serverSocket.bind(new InetSocketAddress(settings.getConnectionIpAddress(),
                        settings.getConnectionPort()), 1);
            } catch (IOException e) {
                serverSocket.close();
                throw e;
            }

            DatagramPacket requestPacket;
            DatagramSocket broadcastSocket = null;
            byte[] request = null;
            List<InetAddress> broadcastAddresses = null;

            try {
                // Records the start of the 30-second window that duration is measured from.
                final long timeoutTime = System.nanoTime();
                if (settings.getConnectionMode() == ConnectMode.BROADCAST) {
                    request = ("TalteZa\r\n" +
                            "TerminalRequest\r\n" +
                            "TID: " + settings.getTerminalId() + "\r\n" +
                            "IP: " + settings.getConnectionIpAddress() + "\r\n" +
                            "Port: " + settings.getConnectionPort() + "\r\n" +
                            "SSL: Off\r\n" +
                            "Connect: true\r\n").getBytes(CHARSET);
                    broadcastAddresses = getBroadcastAddresses();
                    broadcastSocket = new DatagramSocket(33335);
                    broadcastSocket.setReuseAddress(true);
                    broadcastSocket.setBroadcast(true);
                    broadcastSocket.setSoTimeout(1000); // 1 second for response's
                }
                while (isRunning()) {
                    final long duration = System.nanoTime() - timeoutTime;
                    if (duration >= 30 * 1000000000L) {
                        throw new IOException("Timeout");
                    }
                    if (broadcastSocket != null) {
                        log.info("Send broadcast terminal request:\n" + new String(request, CHARSET).replace("\r", ""));
                        for (InetAddress address : broadcastAddresses) {
                            requestPacket = new DatagramPacket(request, request.length, address, 33334);
                            broadcastSocket.send(requestPacket);
                        }
                    }
                    try {
                        // Accept waits for the smaller of the time left and five seconds. Example:
                        // 27 s elapsed gives (30 - 27) s = 3000 ms; 10 s elapsed gives 20000 ms,
                        // capped at 5000.
                        long remaining = (30 * 1000000000L - duration) / 1000000L;
                        int timeout = (int) Math.min(remaining, 5000);
                        serverSocket.setSoTimeout(timeout);
                        final Socket otherSocket = serverSocket.accept();
                        final Socket socket;
                        // The accepted socket replaces the unconnected one from connect under the
                        // lock, and the old one is then closed.
                        synchronized (TerminalConnection2.this) {
                            socket = TerminalConnection2.this.socket;
                            TerminalConnection2.this.socket = otherSocket;
                        }
                        if (socket != null) {
                            socket.close();
                        }
                        break;
                    } catch (SocketTimeoutException e) {
                        //Nothing to do
                    }
                }
            } finally {
                // Only the listening and broadcast sockets are closed; the accepted socket stays
                // open for the reader.
                serverSocket.close();
                if (broadcastSocket != null) {
                    broadcastSocket.close();
                }
            }
        }

        private List<InetAddress> getBroadcastAddresses() throws SocketException, UnknownHostException {
            // At INFO level, logs the name of each interface that has a broadcast address; this
            // block does not affect the returned list.
            if (log.isLoggable(Level.INFO)) {
                StringBuilder interfaces = new StringBuilder();
                List<InetAddress> addresses = new ArrayList<>();
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                     en.hasMoreElements(); ) {
                    NetworkInterface networkInterface = en.nextElement();
                    for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
                        if (interfaceAddress.getBroadcast() == null) {
                            continue;
                        }
                        addresses.add(interfaceAddress.getBroadcast());
                        if (interfaces.length() > 0)
                            interfaces.append(", ");
                        interfaces.append(networkInterface.getName());
                        // One entry per interface is enough for the log.
                        break;
                    }
                }
                log.info("Supported broadcast interfaces: " + interfaces.toString());
            }

            String interfaceName = settings.getBroadcastInterface();
            List<InetAddress> addresses = new ArrayList<>();
            if (!interfaceName.isEmpty()) {
                NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName);
                if (networkInterface != null) {
                    for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
                        if (interfaceAddress.getBroadcast() == null) {
                            continue;
                        }
                        addresses.add(interfaceAddress.getBroadcast());
                    }
                }
            }
            if (addresses.isEmpty()) {
                addresses.add(InetAddress.getByName("255.255.255.255"));
            }
            return addresses;
        }

        /**
         * Reads until the buffer is full, since one read may return fewer bytes. Returns early,
         * possibly with the buffer only partly filled, once running is cleared, so callers check
         * isRunning afterwards. End of stream throws EOFException; a zero-length buffer returns at
         * once.
         */
        private void readFully(byte[] buffer) throws IOException {
            final InputStream stream;
            synchronized (TerminalConnection2.this) {
                stream = socket.getInputStream();
            }
            for (int i = 0, e = buffer.length; i < e; ) {
                final int length = stream.read(buffer, i, e - i);
                if (!isRunning())
                    break;
                if (length < 0)
                    throw new EOFException();
                i += length;
            }
        }

        @Override
        public void run() {
            log.entering(ConnectionTask.class.getCanonicalName(), "run");
            /**
             * Connect with socket
             */
            try {
                // Starts from the fixed address; broadcast mode overwrites it with the discovered
                // one.
                InetSocketAddress address = TerminalConnection2.this.address;
                if (settings.isConnectionListen()) {
                    acceptConnection();
                    // A stop was requested while waiting, so neither success nor failure is reported.
                    if (!isRunning())
                        return;
                } else {
                    if (settings.getConnectionMode() == ConnectMode.BROADCAST) {
                        log.info("Broadcast for connection parameters to connect to "+ settings.getTerminalId());
                        // A null result means the connection was stopped during discovery, so the
                        // task ends without reporting.
                        address = discoverAddress();
                        if (address == null)
                            return;
                    }
                    log.info("Begin connecting to " + address +" TID "+ settings.getTerminalId());
                    Socket socket;
                    synchronized (TerminalConnection2.this) {
                        socket = TerminalConnection2.this.socket;
                    }
                    // Connects the socket created in connect, waiting at most 30 seconds.
                    socket.connect(address, 30000);
                }
                // Reached once a TCP connection exists, whether accepted, connected after
                // discovery, or connected to the fixed address.
                listener.onConnected();
            } catch (IOException e) {
                log.log(Level.WARNING, "Failed to connect", e);
                // On failure the socket is closed and cleared under the lock, so later sends fail
                // with "Not connected".
                synchronized (TerminalConnection2.this) {
                    if (TerminalConnection2.this.socket != null) {
                        try {
                            TerminalConnection2.this.socket.close();
                        } catch (IOException ex) {
                        }
                        TerminalConnection2.this.socket = null;
                    }
                }
                listener.onConnectionFailed(ErrorCode.API_CONNECT_FAIL_TERMINAL);
                return;
            }

            /**
             * Main loop
             */
            try {
                // Reused for every frame header.
                byte[] headerBuffer = new byte[8];
                while (isRunning()) {
                    /**
                     * Read header
                     */
                    readFully(headerBuffer);
                    // A stop during the read leaves a partial buffer, so the loop must exit here
                    // rather than parse it.
                    if (!isRunning())
                        break;

                    /**
                     * Check header
                     */
                    if (!Arrays.equals(Arrays.copyOfRange(headerBuffer, 0, 6), HEADER)) {
                        // A frame that does not start with the six header bytes ends the loop as a
                        // read failure.
                        throw new IOException("TaltezaMessage has incorrect header");
                    }
                    // Big-endian unsigned length from the two length bytes. Example: 0x01 and 0x2C
                    // give (1 << 8) | 44 = 300 bytes; 0x00 0x00 gives an empty body that is still
                    // delivered.
                    byte[] message = new byte[((headerBuffer[6] & 0xff) << 8) | (headerBuffer[7] & 0xff)];

                    /**
                     * Read message
                     */
                    readFully(message);
                    if (!isRunning())
                        break;

                    /**
                     * Process message
                     */
                    listener.onMessageReceived(message);
                }
            } catch (IOException e) {
                // After stopReader the read fails only because the socket was closed, so neither a
                // warning nor onDisconnected is raised.
                if (running)
                    log.log(Level.WARNING, "Failed to read from terminal", e);
                if (running)
                    listener.onDisconnected();
            }
            log.exiting(ConnectionTask.class.getCanonicalName(), "run");
        }
    }
}
