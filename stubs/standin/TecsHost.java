/*
 * Stand-in for a TECS payment host (the host MainActivity's evronixPay / evronixBalance reach on
 * port 9990 when no terminal IP is given). A small plain-TCP loopback server that reads the
 * length-prefixed fixed-width requests TecsClient sends and answers in the layout TecsResponse
 * parses: a purchase (0001, 0907 with tip) gets the amount and tip it was sent, a running
 * transaction number as STAN and auth code, date and time now, response code and text; a close
 * batch (0034) gets the count and total of what it approved since the last close. An amount ending
 * in .99 is declined with code 0051. Usage: TecsHost [port], default 9990.
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TecsHost {
    private final ServerSocket server;
    private int transactionNumber;
    private int batchCount;
    private long batchCents;
    private long batchTipCents;

    public TecsHost(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public static void main(String[] args) throws IOException {
        TecsHost host = new TecsHost(args.length > 0 ? Integer.parseInt(args[0]) : 9990);
        System.out.println("TECS host stand-in on 127.0.0.1:" + host.getPort());
        host.serve();
    }

    /** Starts serving on a daemon thread. */
    public TecsHost start() {
        Thread thread = new Thread(this::serve, "tecs-host");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    private void serve() {
        while (!server.isClosed()) {
            try {
                Socket accepted = server.accept();
                Thread connection = new Thread(() -> handle(accepted), "tecs-host-connection");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                // the server was closed
            }
        }
    }

    /** Serves one connection on its own thread, so a silent client holds up no other. */
    private void handle(Socket accepted) {
        try (Socket socket = accepted) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] length = new byte[4];
            in.readFully(length);
            byte[] rest = new byte[Integer.parseInt(new String(length, StandardCharsets.US_ASCII)) - 4];
            in.readFully(rest);
            String reply = answer(new String(length, StandardCharsets.US_ASCII) + new String(rest, StandardCharsets.US_ASCII));
            OutputStream out = socket.getOutputStream();
            out.write(reply.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException | RuntimeException e) {
            // a broken request ends only its own connection
        }
    }

    private synchronized String answer(String request) {
        String type = request.substring(24, 28);
        String tid = request.substring(102, 110).replaceFirst("^0+(?!$)", "");
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String ecrData = "TID=" + tid + ";HOST=TECS-STANDIN;";
        String code = "0000";
        String text = "APPROVED";
        String card = "";
        String extension = "";
        transactionNumber++;
        if (type.equals("0034")) {
            ecrData += "EOD=TOTAL:" + batchCount + ":" + batchCents + ":0:0;";
            text = "CLOSE BATCH OK";
            extension = "EOD_DATA=[{&quot;authCode&quot;:&quot;girocard&quot;,&quot;batchNumber&quot;:" + batchCount
                    + ",&quot;transactionCount&quot;:" + batchCount + ",&quot;totalAmount&quot;:" + batchCents
                    + ",&quot;tipAmount&quot;:" + batchTipCents + "}]";
            batchCount = 0;
            batchCents = 0;
            batchTipCents = 0;
        } else if (type.equals("0001") || type.equals("0907")) {
            long cents = Long.parseLong(request.substring(88, 99));
            String extra = request.substring(200, 450).trim();
            long tipCents = extra.startsWith("TIP=") ? Long.parseLong(extra.substring(4, extra.indexOf(';'))) : 0;
            ecrData += "TOTAL=" + cents + ";TIP=" + tipCents + ";";
            card = "672599XXXXXX" + String.format("%04d", transactionNumber) + "_2812";
            if (cents % 100 == 99) {
                code = "0051";
                text = "DECLINED - INSUFFICIENT FUNDS";
            } else {
                batchCount++;
                batchCents += cents;
                batchTipCents += tipCents;
            }
        } else {
            code = "0040";
            text = "FUNCTION NOT SUPPORTED";
        }
        String fixed = request.substring(4, 24) + (type.equals("0034") ? "0033" : "0002") + now
                + field(code.equals("0000") ? String.format("%06d", transactionNumber) : "", 9) + code + field(text, 80)
                + field("L", 2) + field(card, 40) + field("STANDIN ACQUIRER;girocard", 40) + field("100200300", 15)
                + field("", 12) + field("", 9) + field("", 20) + String.format("%06d", transactionNumber) + field("", 6)
                + field("", 3) + field(ecrData, 250) + field("", 235) + field("AID=A0000003591010028001;CTLS", 100)
                + field("", 120);
        String tail = extension.isEmpty() ? "" : String.format("%04d", extension.length()) + extension;
        return String.format("%04d", 4 + fixed.length() + tail.length()) + fixed + tail;
    }

    private static String field(String value, int width) {
        return String.format("%-" + width + "s", value).substring(0, width);
    }

    public void close() throws IOException {
        server.close();
    }
}
