/*
 * Stand-in for a ZVT card payment terminal reached over TCP/IP (the device MainActivity's
 * evronixPay / evronixBalance talk to on port 20007). A small loopback server that answers
 * registration (06 00), authorization (06 01) and end of day (06 50) with acknowledgement,
 * intermediate status, status information, print lines and completion, computed from what it
 * receives: the amount it was sent, a running trace and receipt number, date and time now, and
 * the totals approved since the last end of day. An amount ending in .99 is declined (result code
 * 0x71). It reports its own terminal id, which is not of the form the client accepts for approved
 * payments. Usage: ZvtTerminal [port], default 20007.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Serves ECR connections one after another on the loopback address: readApdu turns each incoming
 * message into class, instruction and data, and answer replies with 80 00 00 and, for the three
 * supported commands, a series of messages, each followed by a wait for the ECR's three-byte
 * acknowledgement. The trace, receipt number and batch totals live in the instance, so they
 * persist across connections, and answer is synchronized.
 */
public class ZvtTerminal {
    private static final String TERMINAL_ID = "52700001";
    private static final int DECLINED = 0x71;

    private final ServerSocket server;
    private int trace;
    private int receiptNumber;
    private int batchCount;
    private long batchCents;

    public ZvtTerminal(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public static void main(String[] args) throws IOException {
        ZvtTerminal terminal = new ZvtTerminal(args.length > 0 ? Integer.parseInt(args[0]) : 20007);
        System.out.println("ZVT terminal stand-in on 127.0.0.1:" + terminal.getPort());
        terminal.serve();
    }

    /** Starts serving on a daemon thread. */
    public ZvtTerminal start() {
        Thread thread = new Thread(this::serve, "zvt-terminal");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                OutputStream out = socket.getOutputStream();
                byte[] command;
                while ((command = readApdu(in)) != null) {
                    answer(command, in, out);
                }
            } catch (IOException e) {
                // the ECR closed the connection: wait for the next command
            }
        }
    }

    private static byte[] readApdu(DataInputStream in) throws IOException {
        int cls = in.read();
        if (cls < 0) {
            return null;
        }
        int ins = in.readUnsignedByte();
        int length = in.readUnsignedByte();
        if (length == 0xFF) {
            length = in.readUnsignedByte() + 256 * in.readUnsignedByte();
        }
        byte[] apdu = new byte[length + 2];
        apdu[0] = (byte) cls;
        apdu[1] = (byte) ins;
        in.readFully(apdu, 2, length);
        return apdu;
    }

    private synchronized void answer(byte[] command, DataInputStream in, OutputStream out) throws IOException {
        int code = (command[0] & 0xFF) << 8 | command[1] & 0xFF;
        if (code == 0x8000) {
            return;
        }
        if (code != 0x0600 && code != 0x0601 && code != 0x0650) {
            send(out, in, new byte[]{(byte) 0x84, (byte) 0x83, 0}, false);
            return;
        }
        send(out, in, new byte[]{(byte) 0x80, 0, 0}, false);
        if (code == 0x0600) {
            // The password and configuration bytes of the registration are not checked here,
            // whereas a real terminal rejects a registration with a wrong password.
            send(out, in, apdu(0x06, 0x0F, concat(bytes(0x29), bcd(TERMINAL_ID))), true);
            return;
        }
        String now = new SimpleDateFormat("HHmmss MMdd").format(new Date());
        trace++;
        if (code == 0x0650) {
            long cents = batchCents;
            int count = batchCount;
            batchCents = 0;
            batchCount = 0;
            send(out, in, apdu(0x04, 0x0F, concat(bytes(0x27, 0), bytes(0x04), bcd(String.format("%012d", cents)),
                    trace(now), bytes(0x29), bcd(TERMINAL_ID))), true);
            send(out, in, print(3, "END OF DAY", "TERMINAL-ID " + TERMINAL_ID, "TRANSACTIONS " + count,
                    "TOTAL EUR " + euro(cents)), true);
            send(out, in, apdu(0x06, 0x0F, new byte[0]), true);
            return;
        }
        // Only the 12-digit amount is read, from a fixed place right after the first tag byte, and
        // any other fields the ECR sends are ignored, unlike a real terminal.
        long cents = Long.parseLong(hex(command, 3, 6));
        int result = cents % 100 == 99 ? DECLINED : 0;
        send(out, in, apdu(0x04, 0xFF, bytes(0x0A)), true);
        send(out, in, apdu(0x04, 0xFF, bytes(0x0E)), true);
        String receipt = String.format("%04d", ++receiptNumber);
        byte[] name = "girocard".getBytes(StandardCharsets.US_ASCII);
        // Card data here is fixed, with expiry 2812, a masked number ending in the trace, and the
        // name girocard, where a real terminal reports the card actually presented.
        send(out, in, apdu(0x04, 0x0F, concat(bytes(0x27, result), bytes(0x04), bcd(String.format("%012d", cents)),
                trace(now), bytes(0x0E), bcd("2812"), bytes(0x22, 0xF0, 0xF8), bcd("672599EEEEEE" + String.format("%04d", trace)),
                bytes(0x29), bcd(TERMINAL_ID), bytes(0x87), bcd(receipt), bytes(0x8A, 0x05, 0x8B, 0xF0, 0xF0 | name.length), name)),
                true);
        String outcome = result == 0 ? "APPROVED" : "DECLINED";
        send(out, in, print(1, "CARD PAYMENT", "TRACE " + String.format("%06d", trace), "EUR " + euro(cents), outcome), true);
        send(out, in, print(2, "CARD PAYMENT", "RECEIPT " + receipt, "EUR " + euro(cents), outcome), true);
        if (result == 0) {
            batchCount++;
            batchCents += cents;
            send(out, in, apdu(0x06, 0x0F, new byte[0]), true);
        } else {
            send(out, in, apdu(0x06, 0x1E, bytes(result)), true);
        }
    }

    /** Sends one message and, where the ECR acknowledges it, reads its 80 00 00. */
    private static void send(OutputStream out, DataInputStream in, byte[] apdu, boolean acknowledged) throws IOException {
        out.write(apdu);
        out.flush();
        if (acknowledged) {
            in.readFully(new byte[3]);
        }
    }

    private byte[] trace(String now) {
        return concat(bytes(0x0B), bcd(String.format("%06d", trace)), bytes(0x0C), bcd(now.substring(0, 6)), bytes(0x0D),
                bcd(now.substring(7)));
    }

    /** A print text block: receipt type (1 merchant, 2 customer, 3 administration), lines, end. */
    private static byte[] print(int type, String... lines) {
        ByteArrayOutputStream tlv = new ByteArrayOutputStream();
        tlv.writeBytes(bytes(0x1F, 0x07, 1, type));
        for (String line : lines) {
            tlv.writeBytes(concat(bytes(0x07), length(line.length()), line.getBytes(StandardCharsets.US_ASCII)));
        }
        tlv.writeBytes(bytes(0x09, 0));
        byte[] texts = concat(bytes(0x25), length(tlv.size()), tlv.toByteArray());
        return apdu(0x06, 0xD3, concat(bytes(0x06), length(texts.length), texts));
    }

    private static byte[] length(int length) {
        return length < 0x80 ? bytes(length) : length < 0x100 ? bytes(0x81, length) : bytes(0x82, length >> 8, length & 0xFF);
    }

    private static byte[] apdu(int cls, int ins, byte[] data) {
        byte[] length = data.length < 0xFF ? bytes(data.length) : bytes(0xFF, data.length & 0xFF, data.length >> 8);
        return concat(bytes(cls, ins), length, data);
    }

    private static String euro(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    private static String hex(byte[] data, int from, int count) {
        StringBuilder text = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            text.append(String.format("%02X", data[i] & 0xFF));
        }
        return text.toString();
    }

    private static byte[] bcd(String digits) {
        byte[] packed = new byte[digits.length() / 2];
        for (int i = 0; i < packed.length; i++) {
            packed[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return packed;
    }

    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            all.writeBytes(part);
        }
        return all.toByteArray();
    }

    public void close() throws IOException {
        server.close();
    }
}
