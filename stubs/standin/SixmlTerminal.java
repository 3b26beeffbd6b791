/*
 * Stand-in for a SIXml payment terminal reached over TCP (the device TerminalSession talks to through
 * connection.TerminalConnection2 in ConnectionMode OnFixIP, port 7784 by default). A small loopback
 * server that reads the frames TerminalConnection2 writes ("SIXml" 0x02, two-byte big-endian length,
 * type byte 0x01, one line of XML) and answers Status/FeatureRequest, Admin/Login, Logout, Activate
 * and Balance, FinTransaction/Purchase, Commit and Rollback, and the NonFinTransaction/Cancel
 * notification, with Status/TerminalStatus notifications around a purchase. Answers are computed from
 * what it receives: amounts echoed, a running transaction reference and sequence counter, times now,
 * receipts printed from the amount, and the totals approved since the last balance. A purchase is held
 * for a short delay so that a cancel can reach it (ResultCode 50, which the session maps to
 * API_CANCEL_ECR); an amount ending in .99 is declined (ResultCode 806, DECLINED_GENERIC).
 * Usage: SixmlTerminal [port [purchaseDelayMillis]], default 7784 and 1000 ms.
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xml.XmlElement;
import xml.XmlReader;
import xml.XmlWriter;

public class SixmlTerminal {
    static final int OK = 0;
    static final int ABORTED = 50;
    static final int BUSY = 707;
    static final int UNSUPPORTED = 709;
    static final int DECLINED = 806;
    private static final String TERMINAL_ID = "70000001";
    private static final long ACQUIRER_ID = 7;
    private static final byte[] MAGIC = {'S', 'I', 'X', 'm', 'l', 0x02};
    private static final Pattern NAMESPACE = Pattern.compile("xmlns:talteza=[\"']([^\"']*)[\"']");

    private final ServerSocket server;
    private final long purchaseDelayMillis;
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "sixml-terminal-purchase");
        thread.setDaemon(true);
        return thread;
    });

    private OutputStream out;
    private String namespace;
    private boolean autoCommit;
    private boolean shiftOpen;
    private ScheduledFuture<?> pendingPurchase;
    private XmlElement pendingRequest;
    /** Counts the approved purchase once it is committed, when the session logged in without auto commit. */
    private Runnable uncommitted;
    private long transRef;
    private long transSeq;
    private long actSeqCounter;
    private long periodSeqCounter = 1;
    /** Per currency: exponent, count, amount sum, tip sum of the purchases approved since the last balance. */
    private final Map<String, long[]> totals = new LinkedHashMap<>();

    public SixmlTerminal(int port, long purchaseDelayMillis) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        this.purchaseDelayMillis = purchaseDelayMillis;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public static void main(String[] args) throws IOException {
        SixmlTerminal terminal = new SixmlTerminal(args.length > 0 ? Integer.parseInt(args[0]) : 7784,
                args.length > 1 ? Long.parseLong(args[1]) : 1000);
        System.out.println("SIXml terminal stand-in on 127.0.0.1:" + terminal.getPort());
        terminal.serve();
    }

    /** Starts serving on a daemon thread. */
    public SixmlTerminal start() {
        Thread thread = new Thread(this::serve, "sixml-terminal");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void close() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                synchronized (this) {
                    out = socket.getOutputStream();
                    autoCommit = true;
                }
                byte[] header = new byte[8];
                while (true) {
                    in.readFully(header);
                    if (!Arrays.equals(Arrays.copyOf(header, 6), MAGIC))
                        throw new IOException("bad frame header");
                    byte[] payload = new byte[((header[6] & 0xff) << 8) | (header[7] & 0xff)];
                    in.readFully(payload);
                    if (payload.length > 1 && payload[0] == 1)
                        receive(new String(payload, 1, payload.length - 1, StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                // connection closed by the session, the server was closed, or a frame that does not parse
            } finally {
                synchronized (this) {
                    if (pendingPurchase != null)
                        pendingPurchase.cancel(false);
                    pendingPurchase = null;
                    out = null;
                }
            }
        }
    }

    private synchronized void receive(String text) throws IOException {
        Matcher matcher = NAMESPACE.matcher(text);
        if (matcher.find())
            namespace = matcher.group(1);
        XmlElement message = new XmlReader().parse(text);
        String function = message.getAttributes().get("Function");
        if (message.getName().equals("talteza:Notification")) {
            if ("Cancel".equals(function) && pendingPurchase != null) {
                pendingPurchase.cancel(false);
                pendingPurchase = null;
                sendStatus("Idle", "Cancelled");
                send(response(pendingRequest, ABORTED));
            }
            return;
        }
        if (pendingPurchase != null) {
            send(response(message, BUSY));
            return;
        }
        switch (String.valueOf(function)) {
            case "FeatureRequest":
                send(features(response(message, OK)));
                break;
            case "Login":
                for (XmlElement option : children(message, "talteza:ProtocolOptionList"))
                    if ("talteza:AutoCommit".equals(option.getAttributes().get("OptionType")))
                        autoCommit = !option.getText().equals("0");
                send(response(message, OK));
                sendStatus("Idle", "Welcome");
                break;
            case "Logout":
                send(response(message, OK));
                break;
            case "Activate":
                actSeqCounter++;
                shiftOpen = true;
                XmlElement activated = response(message, OK);
                add(activated, "talteza:ActSeqCounter", String.valueOf(actSeqCounter));
                activated.getChildren().add(receipts("SHIFT " + actSeqCounter + " OPENED\n" + now("dd.MM.yyyy HH:mm:ss") + "\n"));
                send(activated);
                break;
            case "Purchase":
                transSeq++;
                pendingRequest = message;
                pendingPurchase = scheduler.schedule(this::completePurchase, purchaseDelayMillis, TimeUnit.MILLISECONDS);
                sendStatus("Busy", "Purchase " + money(child(message, "talteza:Amount")));
                break;
            case "Commit":
            case "Rollback":
                if (uncommitted != null && function.equals("Commit"))
                    uncommitted.run();
                uncommitted = null;
                XmlElement done = response(message, OK);
                done.getChildren().add(new XmlElement("talteza:PrintData"));
                send(done);
                break;
            case "Balance":
                send(balance(response(message, OK)));
                break;
            default:
                send(response(message, UNSUPPORTED));
        }
    }

    private synchronized void completePurchase() {
        if (pendingPurchase == null)
            return;
        pendingPurchase = null;
        XmlElement request = pendingRequest;
        XmlElement amount = child(request, "talteza:Amount");
        XmlElement tip = child(request, "talteza:AmountTip");
        long value = Long.parseLong(amount.getText());
        long tipValue = tip != null ? Long.parseLong(tip.getText()) : 0;
        String exponent = amount.getAttributes().getOrDefault("Exponent", "2");
        String lines = "Terminal  " + TERMINAL_ID + "\nTrx seq   " + transSeq + "\nDate      " + now("dd.MM.yyyy HH:mm:ss")
                + "\nCard      **** **** **** 0119\nAmount    " + money(amount) + (tip != null ? "\nTip       " + money(tip) : "");
        try {
            if (value % 100 == 99) {
                sendStatus("Idle", "Declined");
                XmlElement declined = response(request, DECLINED);
                add(declined, "talteza:ErrorMessage", "Declined");
                declined.getChildren().add(receipts("PURCHASE\n" + lines + "\nDECLINED\n"));
                send(declined);
                return;
            }
            transRef++;
            String authCode = String.format("%06d", (transRef * 7919 + value + tipValue) % 1000000);
            long[] sale = {Long.parseLong(exponent), 1, value, tipValue};
            String currency = amount.getAttributes().get("Currency");
            uncommitted = () -> count(sale, currency);
            if (autoCommit) {
                uncommitted.run();
                uncommitted = null;
            }
            XmlElement approved = response(request, OK);
            approved.getChildren().add(copy(amount));
            if (tip != null)
                approved.getChildren().add(copy(tip));
            // Every approved purchase reports the same fixed card data: masked number, brand,
            // debit product type and cardholder name. A real terminal reports the card that was
            // actually presented. The expiry is simply now plus 63,072,000,000 ms (730 days),
            // formatted as MMyy.
            add(approved, "talteza:CardData", "", "PosEntryMode", "5", "Aid", "A0000009990001", "BrandName", "StandInCard",
                    "CardNumberPrintable", "**** **** **** 0119", "CardNumberPrintableCardholder", "**** **** **** 0119",
                    "CardExpiryDate", new SimpleDateFormat("MMyy").format(new Date(System.currentTimeMillis() + 63_072_000_000L)),
                    "CardProductType", "Debit", "Cardholder", "STAND-IN/CARDHOLDER");
            add(approved, "talteza:TransactionInformation", "", "PosEntryMode", "5", "Cvm", "Pin", "MerchantAction", "None",
                    "AuthCode", authCode, "TimeStamp", now("yyyyMMdd'T'HHmmssZ"), "TransRef", String.valueOf(transRef),
                    "TransSeq", String.valueOf(transSeq), "AcqId", String.valueOf(ACQUIRER_ID),
                    "TrmTransRef", String.format("00%8s%d", TERMINAL_ID, transSeq),
                    "AcqTransRef", String.format("01%011d%d", ACQUIRER_ID, transRef));
            long total = value + tipValue;
            String totalLine = tip != null ? "\nTotal     " + currency + " "
                    + BigDecimal.valueOf(total, (int) sale[0]).toPlainString() : "";
            approved.getChildren().add(receipts("PURCHASE\n" + lines + totalLine + "\nAuth code " + authCode + "\nAPPROVED\n"));
            sendStatus("Idle", "Approved");
            send(approved);
        } catch (IOException e) {
            // the session went away; nothing left to answer
        }
    }

    private void count(long[] sale, String currency) {
        long[] sum = totals.computeIfAbsent(currency, c -> new long[]{sale[0], 0, 0, 0});
        sum[1] += sale[1];
        sum[2] += sale[2];
        sum[3] += sale[3];
    }

    private XmlElement features(XmlElement response) {
        XmlElement list = add(response, "talteza:Features", "");
        // The feature list is the same fixed set on every FeatureRequest, whatever was asked. It
        // includes AutoCommit as available. A real device reports its own configured capabilities.
        String[][] features = {{"talteza:ProtocolLevel", "3"}, {"talteza:Guides", "81"}, {"talteza:AdminFunctions", "223"},
                {"talteza:FinancialTransactions", "61"}, {"talteza:NonFinancialTransactions", "1"},
                {"talteza:StatusFunctions", "3"}, {"talteza:AutoCommit", "1"}, {"pp:ep2:Available", "1"},
                {"hw:Display:Cardholder:Installed", "1"}};
        for (String[] feature : features)
            add(list, "talteza:Feature", feature[1], "FeatureType", feature[0]);
        add(response, "talteza:TerminalId", TERMINAL_ID);
        return response;
    }

    private XmlElement balance(XmlElement response) {
        XmlElement counters = add(response, "talteza:Counters", "", "CounterType", "Balance",
                "ActSeqCounter", String.valueOf(actSeqCounter), "PeriodSeqCounter", String.valueOf(periodSeqCounter));
        StringBuilder text = new StringBuilder("BALANCE " + periodSeqCounter + "\nTerminal  " + TERMINAL_ID + "\nDate      "
                + now("dd.MM.yyyy HH:mm:ss") + "\n");
        long count = 0;
        for (long[] sum : totals.values())
            count += sum[1];
        if (count > 0) {
            XmlElement counter = add(counters, "talteza:Counter", "", "BrandName", "StandInCard", "PaymentProtocol", "ep2",
                    "AcqId", String.valueOf(ACQUIRER_ID), "CardProductType", "Debit", "Count", String.valueOf(count),
                    "CountDcc", "0", "CountForeign", "0");
            for (Map.Entry<String, long[]> entry : totals.entrySet()) {
                long[] sum = entry.getValue();
                String[] sums = {"Count", String.valueOf(sum[1]), "AmountSum", String.valueOf(sum[2]), "AmountSumTip", String.valueOf(sum[3])};
                XmlElement total = add(counter, "talteza:Total", "", sums);
                total.getAttributes().put("Currency", entry.getKey());
                total.getAttributes().put("Exponent", String.valueOf(sum[0]));
                add(total, "talteza:TrxDetail", "", sums).getAttributes().putAll(Map.of("TransactionType", "Purchase", "DccFlag", "0"));
                text.append("Purchase ").append(sum[1]).append("x ").append(entry.getKey()).append(' ')
                        .append(BigDecimal.valueOf(sum[2], (int) sum[0]).toPlainString()).append(" tip ")
                        .append(BigDecimal.valueOf(sum[3], (int) sum[0]).toPlainString()).append('\n');
            }
        } else {
            text.append("No transactions\n");
        }
        totals.clear();
        periodSeqCounter++;
        response.getChildren().add(receipts(text.toString()));
        return response;
    }

    private XmlElement response(XmlElement request, int resultCode) {
        XmlElement response = new XmlElement("talteza:Response");
        response.getAttributes().put("xmlns:talteza", namespace);
        for (String key : new String[]{"FunctionGroup", "Function", "SequenceNumber", "Repeat"})
            if (request.getAttributes().containsKey(key))
                response.getAttributes().put(key, request.getAttributes().get(key));
        response.getAttributes().put("ResultCode", String.valueOf(resultCode));
        response.getAttributes().put("TimeStamp", now("yyyyMMdd'T'HHmmssZ"));
        return response;
    }

    private void sendStatus(String transactionStatus, String display) throws IOException {
        XmlElement status = new XmlElement("talteza:Notification");
        status.getAttributes().put("xmlns:talteza", namespace);
        status.getAttributes().put("FunctionGroup", "Status");
        status.getAttributes().put("Function", "TerminalStatus");
        add(add(status, "talteza:DisplayContent", ""), "talteza:DisplayLine", display, "LineNum", "1");
        add(status, "talteza:ConnectionStatus", "LoggedIn");
        add(status, "talteza:ManagementStatus", shiftOpen ? "Open" : "Closed");
        add(status, "talteza:CardReaderStatus", "CardReaderEmpty");
        add(status, "talteza:TransactionStatus", transactionStatus);
        add(status, "talteza:TerminalId", TERMINAL_ID);
        send(status);
    }

    private synchronized void send(XmlElement message) throws IOException {
        if (out == null)
            return;
        byte[] xml = new XmlWriter(true, true).toXml(message).getBytes(StandardCharsets.UTF_8);
        byte[] frame = new byte[9 + xml.length];
        System.arraycopy(MAGIC, 0, frame, 0, 6);
        frame[6] = (byte) ((xml.length + 1) >> 8);
        frame[7] = (byte) (xml.length + 1);
        frame[8] = 1;
        System.arraycopy(xml, 0, frame, 9, xml.length);
        out.write(frame);
        out.flush();
    }

    /** A merchant and a cardholder copy of the same receipt text. */
    private static XmlElement receipts(String text) {
        XmlElement printData = new XmlElement("talteza:PrintData");
        add(printData, "talteza:Receipt", "MERCHANT COPY\n" + text, "Recipient", "Merchant");
        add(printData, "talteza:Receipt", "CARDHOLDER COPY\n" + text, "Recipient", "Cardholder");
        return printData;
    }

    private static String money(XmlElement amount) {
        int exponent = Integer.parseInt(amount.getAttributes().getOrDefault("Exponent", "2"));
        return amount.getAttributes().get("Currency") + " " + BigDecimal.valueOf(Long.parseLong(amount.getText()), exponent).toPlainString();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static XmlElement add(XmlElement parent, String name, String text, String... attributes) {
        XmlElement element = new XmlElement(name);
        element.setText(text);
        for (int i = 0; i + 1 < attributes.length; i += 2)
            element.getAttributes().put(attributes[i], attributes[i + 1]);
        parent.getChildren().add(element);
        return element;
    }

    private static XmlElement copy(XmlElement source) {
        XmlElement copy = new XmlElement(source.getName());
        copy.setText(source.getText());
        copy.getAttributes().putAll(source.getAttributes());
        return copy;
    }

    private static XmlElement child(XmlElement parent, String name) {
        for (XmlElement child : parent.getChildren())
            if (child.getName().equals(name))
                return child;
        return null;
    }

    private static Iterable<XmlElement> children(XmlElement parent, String name) {
        XmlElement list = child(parent, name);
        return list != null ? list.getChildren() : Collections.emptyList();
    }
}
