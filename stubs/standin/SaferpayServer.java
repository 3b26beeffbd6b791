/*
 * Stand-in for the Saferpay JSON API, the payment back end that payment.routing.SaferpayClient
 * posts to when TimApi.cfg gives ConnectionMode None and the Saferpay settings (SaferpayBaseUrl
 * points it here). A small HTTP server on loopback serving POST {base}/api/Payment/v1/... for the
 * nine calls of app.payment.types.RequestType: AuthorizeDirect, AuthorizeReferenced, Capture,
 * Cancel, Inquire, Refund, RefundDirect, OmniChannel/AcquireTransaction and Batch/Close. It checks
 * Basic auth against its user and password, echoes SpecVersion and RequestId in the
 * ResponseHeader, issues transaction and capture ids and keeps the transactions, so a later call
 * finds them by id; Transaction/Amount is the amount it was sent. Errors come in the shape
 * app.payment.MessageResponse reads (Behavior, ErrorName, ErrorMessage, TransactionId,
 * ErrorDetail): 401 AUTHENTICATION_FAILED, 400 VALIDATION_FAILED or ACTION_NOT_SUPPORTED, and 402
 * for TRANSACTION_NOT_FOUND, TRANSACTION_IN_WRONG_STATE, TRANSACTION_ALREADY_CAPTURED,
 * AMOUNT_INVALID, CURRENCY_INVALID and TRANSACTION_DECLINED (an amount ending in .99).
 * Usage: SaferpayServer [port] [user] [password], defaults 8080 user password.
 */
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONValue;
import org.json.simple.parser.ParseException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SaferpayServer {
    private static final String PREFIX = "/api/Payment/v1/";
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
    private static final String ID_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** An error answer: the HTTP status and the body fields MessageResponse reads. */
    private static class Failure extends Exception {
        final int status;
        final String name;
        final String behavior;
        final String transactionId;
        final List<String> details = new ArrayList<>();

        Failure(int status, String name, String message, String transactionId) {
            super(message);
            this.status = status;
            this.name = name;
            this.behavior = name.equals("TRANSACTION_DECLINED") ? "OTHER_MEANS" : "ABORT";
            this.transactionId = transactionId;
        }

        static Failure invalid(String detail) {
            Failure failure = new Failure(400, "VALIDATION_FAILED", "Request validation failed", null);
            failure.details.add(detail);
            return failure;
        }
    }

    /** One transaction as the back end keeps it; amount in minor units. */
    private static class Transaction {
        String id;
        String type;
        String status = "AUTHORIZED";
        String orderId;
        String terminalId;
        String currency;
        String parentId;
        long amount;
        long refunded;
        boolean closed;
        Date date = new Date();
        Object paymentMeans;
    }

    private final HttpServer server;
    private final String authorization;
    private final Map<String, Transaction> transactions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public SaferpayServer(int port, String user, String password) throws IOException {
        // Binds to loopback and serves plain HTTP, unlike the public Saferpay API, which is
        // reached over HTTPS.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        authorization = "Basic " + Base64.getEncoder()
                .encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        SaferpayServer host = new SaferpayServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "user", args.length > 2 ? args[2] : "password");
        host.start();
        System.out.println("Saferpay API stand-in on http://127.0.0.1:" + host.getPort() + "/api");
    }

    public SaferpayServer start() {
        server.start();
        return this;
    }

    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<?, ?> request = null;
        int status = 200;
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            Object parsed = JSONValue.parseWithException(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (parsed instanceof Map)
                request = (Map<?, ?>) parsed;
        } catch (ParseException e) {
            // answered below as a request that is not a JSON object
        }
        Map<?, ?> header = request != null && request.get("RequestHeader") instanceof Map
                ? (Map<?, ?>) request.get("RequestHeader") : new HashMap<>();
        Map<String, Object> responseHeader = new LinkedHashMap<>();
        responseHeader.put("SpecVersion", header.get("SpecVersion"));
        responseHeader.put("RequestId", header.get("RequestId"));
        answer.put("ResponseHeader", responseHeader);
        try {
            if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization")))
                throw new Failure(401, "AUTHENTICATION_FAILED", "Unable to authenticate request", null);
            answer.putAll(answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), request));
        } catch (Failure failure) {
            status = failure.status;
            answer.put("Behavior", failure.behavior);
            answer.put("ErrorName", failure.name);
            answer.put("ErrorMessage", failure.getMessage());
            if (failure.transactionId != null)
                answer.put("TransactionId", failure.transactionId);
            if (!failure.details.isEmpty())
                answer.put("ErrorDetail", failure.details);
        }
        byte[] body = JSONValue.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private synchronized Map<String, Object> answer(String method, String path, Map<?, ?> request) throws Failure {
        if (!path.startsWith(PREFIX) || !method.equals("POST"))
            throw unsupported(method, path);
        if (request == null)
            throw Failure.invalid("Request: not a JSON object");
        for (String field : new String[]{"SpecVersion", "RequestId", "CustomerId"})
            text(request, "RequestHeader." + field);
        switch (path.substring(PREFIX.length())) {
            case "Transaction/AuthorizeDirect":
                return describe(authorize(request, request.get("PaymentMeans")));
            case "Transaction/AuthorizeReferenced":
                return describe(authorize(request, find(text(request, "TransactionReference.TransactionId")).paymentMeans));
            case "Transaction/Capture":
                return capture(request);
            case "Transaction/Cancel":
                return cancel(find(text(request, "TransactionReference.TransactionId")));
            case "Transaction/Inquire":
                text(request, "TerminalId");
                return describe(find(text(request, "TransactionReference.TransactionId")));
            case "OmniChannel/AcquireTransaction": {
                text(request, "TerminalId");
                // the transaction id is the last field of a reference "source:trxId:refType:id"
                String reference = text(request, "SixTransactionReference");
                return describe(find(reference.substring(reference.lastIndexOf(':') + 1)));
            }
            case "Transaction/Refund": {
                Transaction original = find(text(request, "CaptureReference.TransactionId"));
                if (!original.status.equals("CAPTURED"))
                    throw new Failure(402, "TRANSACTION_IN_WRONG_STATE", "Only a captured transaction can be refunded", original.id);
                Transaction refund = refund(request, original.paymentMeans);
                if (!refund.currency.equals(original.currency))
                    throw new Failure(402, "CURRENCY_INVALID", "Currency differs from the captured transaction", original.id);
                if (refund.amount > original.amount - original.refunded)
                    throw new Failure(402, "AMOUNT_INVALID", "Amount exceeds what is left to refund", original.id);
                original.refunded += refund.amount;
                refund.parentId = original.id;
                refund.terminalId = original.terminalId;
                return describe(keep(refund));
            }
            case "Transaction/RefundDirect": {
                Transaction refund = refund(request, request.get("PaymentMeans"));
                refund.terminalId = text(request, "TerminalId");
                return describe(keep(refund));
            }
            case "Batch/Close": {
                String terminalId = text(request, "TerminalId");
                for (Transaction transaction : transactions.values())
                    if (terminalId.equals(transaction.terminalId) && transaction.status.equals("CAPTURED"))
                        transaction.closed = true;
                return new LinkedHashMap<>();
            }
            default:
                throw unsupported(method, path);
        }
    }

    private static Failure unsupported(String method, String path) {
        return new Failure(400, "ACTION_NOT_SUPPORTED", "Action " + method + " " + path + " is not supported", null);
    }

    private Transaction authorize(Map<?, ?> request, Object paymentMeans) throws Failure {
        if (!(paymentMeans instanceof Map))
            throw Failure.invalid("PaymentMeans: missing");
        Transaction transaction = new Transaction();
        transaction.type = "PAYMENT";
        transaction.terminalId = text(request, "TerminalId");
        transaction.paymentMeans = paymentMeans;
        amount(transaction, object(request, "Payment"));
        // The decline here depends only on the amount, not on an acquirer as with the live
        // service: 1099 minor units (10.99) gives 1099 % 100 == 99 and is declined. The check runs
        // before keep, so a declined authorization gets no id and is never stored.
        if (transaction.amount % 100 == 99)
            throw new Failure(402, "TRANSACTION_DECLINED", "Transaction declined by acquirer", null);
        return keep(transaction);
    }

    private Transaction refund(Map<?, ?> request, Object paymentMeans) throws Failure {
        if (!(paymentMeans instanceof Map))
            throw Failure.invalid("PaymentMeans: missing");
        Transaction transaction = new Transaction();
        transaction.type = "REFUND";
        transaction.paymentMeans = paymentMeans;
        amount(transaction, object(request, "Refund"));
        return transaction;
    }

    private Map<String, Object> capture(Map<?, ?> request) throws Failure {
        Transaction transaction = find(text(request, "TransactionReference.TransactionId"));
        if (transaction.status.equals("CAPTURED"))
            throw new Failure(402, "TRANSACTION_ALREADY_CAPTURED", "Transaction already captured", transaction.id);
        if (!transaction.status.equals("AUTHORIZED"))
            throw new Failure(402, "TRANSACTION_IN_WRONG_STATE", "Transaction is " + transaction.status, transaction.id);
        if (request.get("Amount") != null) {
            // a partial capture books less than was authorized
            Transaction captured = new Transaction();
            amount(captured, request);
            if (!captured.currency.equals(transaction.currency))
                throw new Failure(402, "CURRENCY_INVALID", "Currency differs from the authorization", transaction.id);
            if (captured.amount > transaction.amount)
                throw new Failure(402, "AMOUNT_INVALID", "Amount exceeds the authorization", transaction.id);
            transaction.amount = captured.amount;
        }
        transaction.status = "CAPTURED";
        transaction.date = new Date();
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("CaptureId", transaction.id + "_c");
        answer.put("Status", transaction.status);
        answer.put("Date", new SimpleDateFormat(DATE_FORMAT).format(transaction.date));
        return answer;
    }

    private Map<String, Object> cancel(Transaction transaction) throws Failure {
        // a capture can be taken back until the batch that holds it is closed
        if (!transaction.status.equals("AUTHORIZED") && !(transaction.status.equals("CAPTURED") && !transaction.closed))
            throw new Failure(402, "TRANSACTION_IN_WRONG_STATE", "Transaction can no longer be canceled", transaction.id);
        transaction.status = "CANCELED";
        Transaction original = transactions.get(transaction.parentId);
        if (original != null)
            original.refunded -= transaction.amount;
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("TransactionId", transaction.id);
        if (transaction.orderId != null)
            answer.put("OrderId", transaction.orderId);
        answer.put("Date", new SimpleDateFormat(DATE_FORMAT).format(new Date()));
        return answer;
    }

    private Map<String, Object> describe(Transaction transaction) {
        Map<String, Object> amount = new LinkedHashMap<>();
        amount.put("Value", Long.toString(transaction.amount));
        amount.put("CurrencyCode", transaction.currency);
        Map<String, Object> described = new LinkedHashMap<>();
        described.put("Type", transaction.type);
        described.put("Status", transaction.status);
        described.put("Id", transaction.id);
        described.put("Date", new SimpleDateFormat(DATE_FORMAT).format(transaction.date));
        described.put("Amount", amount);
        if (transaction.orderId != null)
            described.put("OrderId", transaction.orderId);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Transaction", described);
        answer.put("PaymentMeans", transaction.paymentMeans);
        return answer;
    }

    /** Reads Amount {Value, CurrencyCode} and the optional OrderId of a Payment, Refund or capture. */
    private static void amount(Transaction transaction, Map<?, ?> holder) throws Failure {
        String value = text(holder, "Amount.Value");
        transaction.currency = text(holder, "Amount.CurrencyCode");
        if (!value.matches("[0-9]{1,15}") || Long.parseLong(value) == 0)
            throw new Failure(402, "AMOUNT_INVALID", "Amount.Value '" + value + "' is not a positive amount in minor units", null);
        if (!transaction.currency.matches("[A-Z]{3}"))
            throw new Failure(402, "CURRENCY_INVALID", "Unknown currency '" + transaction.currency + "'", null);
        transaction.amount = Long.parseLong(value);
        if (holder.get("OrderId") != null)
            transaction.orderId = holder.get("OrderId").toString();
    }

    private Transaction keep(Transaction transaction) {
        StringBuilder id = new StringBuilder();
        while (id.length() < 28 || transactions.containsKey(id.toString()))
            id.append(ID_CHARACTERS.charAt(random.nextInt(ID_CHARACTERS.length())));
        transaction.id = id.toString();
        transactions.put(transaction.id, transaction);
        return transaction;
    }

    private Transaction find(String id) throws Failure {
        Transaction transaction = transactions.get(id);
        if (transaction == null)
            throw new Failure(402, "TRANSACTION_NOT_FOUND", "No transaction with id " + id, id);
        return transaction;
    }

    private static Map<?, ?> object(Map<?, ?> parent, String path) throws Failure {
        Object value = lookUp(parent, path);
        if (!(value instanceof Map))
            throw Failure.invalid(path + ": missing");
        return (Map<?, ?>) value;
    }

    private static String text(Map<?, ?> parent, String path) throws Failure {
        Object value = lookUp(parent, path);
        if (value == null || value instanceof Map || value instanceof List)
            throw Failure.invalid(path + ": missing");
        return value.toString();
    }

    /** The value at a dotted path such as "TransactionReference.TransactionId", or null. */
    private static Object lookUp(Map<?, ?> parent, String path) {
        Object value = parent;
        for (String name : path.split("\\."))
            value = value instanceof Map ? ((Map<?, ?>) value).get(name) : null;
        return value;
    }
}
