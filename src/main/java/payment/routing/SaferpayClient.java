/*
 * Maps each supported transaction type, and a balance, onto request objects for the
 * TransactionActions state machine. It loads them and fires the matching event while holding its
 * monitor, and on failure calls failRunningRequest before rethrowing. sendRequest serializes a
 * payload to JSON and queues a RequestTask on a one-thread executor; each new call cancels the
 * task still waiting for its reply, so at most one HTTP exchange is tracked. A finished task
 * decodes the JSON body, maps the HTTP status to an ErrorCode and passes both to handleResponse,
 * which picks a reply event under the same monitor. Receipt templates are built once in the
 * constructor, and nextSequenceNumber hands out a wrapping counter.
 */
package payment.routing;

import static receipt2.ReceiptFormatter.Alignment.CENTER;
import static receipt2.ReceiptFormatter.Alignment.LEFT;
import static receipt2.ReceiptFormatter.Alignment.RIGHT;
import static receipt2.ReceiptFormatter.SectionRule.ECR_INFO;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;

import app.domain.ConnectMode;
import app.domain.ErrorCode;
import app.domain.ServiceCommand;
import app.domain.TransactionType;
import app.fsm.RequestMapper;
import app.fsm.TransactionActions;
import app.payment.PaymentMeansRefundRequest;
import app.payment.PaymentOptions;
import app.payment.PaymentRequest;
import app.payment.RefundRequest;
import app.payment.Recurring;
import app.payment.TransactionAmountRequest;
import app.payment.TransactionRequest2;
import app.payment.data.Amount;
import app.payment.data.ResponseHandler;
import app.payment.data.Terminal;
import app.payment.data.TerminalException;
import app.payment.data.TransactionData3;
import app.payment.data.TransactionRequest;

import receipt2.ReceiptFormatter;
import receipt2.ReceiptFormatter.Element;
import receipt2.ReceiptFormatter.ElementKind;
import receipt2.ReceiptFormatter.Section;
import receipt2.ReceiptLayout;
import receipt2.RowSource;

import app.payment.types.RequestType;
import api.HttpStatus;

import xml.JsonParser;
import xml.JsonSerializer;
import xml.Node;
import xml.Payload;

import config.TerminalSettings;

/**
 * Client for the payment server over HTTP with JSON. Requests are built here and handed to
 * messageHandler, and replies are fed back to it from the executor thread through handleResponse.
 * Card operations and cancel still fail with API_FUNCTION_DISALLOWED from the parent class.
 */
public class SaferpayClient extends RestrictedTransaction {

    public static final String TAG = "o9.e";

    /**
     * Used both to encode request bodies and to decode reply bytes, so both directions use UTF-8.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Its monitor also serializes request setup and reply handling: startTransactionAsync,
     * balanceAsync and handleResponse call into it only while holding that lock.
     */
    private final TransactionActions messageHandler = new TransactionActions(this);

    /**
     * Registered as a listener at the end of the constructor.
     */
    private ResponseHandler responseHandler = new ResponseHandler();

    /**
     * The next value nextSequenceNumber returns; it stays within 1 to Integer.MAX_VALUE.
     */
    private int sequenceNumber = 1;

    /**
     * After construction it always ends with a slash, which RequestTask relies on when resolving
     * endpoint names against it.
     */
    private URL baseUrl = null;
    /**
     * Sent unchanged after the Basic scheme in each request's Authorization header.
     */
    private String apiToken = null;

    /**
     * The task whose reply is still awaited. It is guarded by this instance's monitor, replaced by
     * sendRequest and cleared by the task itself when it finishes.
     */
    private RequestTask activeConnection = null;

    /**
     * One worker thread, so queued RequestTasks run one after another in submission order.
     */
    private ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    /**
     * Set at the start of startTransactionAsync, before the request is validated, and left in
     * place if the request then fails.
     */
    private TransactionType currentType = null;

    /**
     * The activation and deactivation templates stay null unless the connect mode is NONE; the
     * blank and balance templates are always built.
     */
    private RowSource blankReceipt;
    private ReceiptFormatter  balanceReceipt;
    private ReceiptFormatter  activationReceipt;
    private ReceiptFormatter  deactivationReceipt;


    public SaferpayClient(Terminal owner, TerminalSettings settings) {
        super(owner, settings);

        buildBlankReceipt();
        buildBalanceReceipt();
        if (owner.getSettings().getConnectMode() == ConnectMode.NONE) {
            buildActivationReceipt();
            buildDeactivationReceipt();
        }

        // The terminal id comes from the Saferpay settings; the same value is parsed as a number
        // for each authorize and direct refund request.
        setTerminalId(getTerminal().getSettings().getSaferpayTerminalId());

        try {
            String url = getTerminal().getSettings().getServerUrl();
            if (url.charAt(url.length() - 1) != '/')
                url += "/";
            baseUrl = new URL(url);
        } catch (MalformedURLException e) {
            // A malformed server URL makes construction fail with an unchecked exception.
            throw new IllegalArgumentException("Invalid URL");
        }

        apiToken = owner.getSettings().getApiToken();

        // The state machine is started and the listener added only after the terminal id, base URL
        // and token are in place.
        resetTerminalStatus();
        messageHandler.start();
        addListener(responseHandler);
    }

    private void buildActivationReceipt() {
        // Merchant blocks in order: an empty section, the centred title, another empty section, a
        // row with the date left and the time right, then label/value rows for the terminal id and
        // the activation id.
        final ReceiptFormatter source = new ReceiptFormatter();
        List<Section> sections = new ArrayList<>();

        sections.add(new Section());

        List<Element> elements = new ArrayList<>();
        elements.add(new Element("*** Terminal activation ***", CENTER));
        sections.add(new Section(elements));

        sections.add(new Section());

        elements = new ArrayList<>();
        elements.add(new Element(ElementKind.FIELD_TIME_STAMP_DATE, LEFT));
        elements.add(new Element(ElementKind.FIELD_TIME_STAMP_TIME, RIGHT));
        sections.add(new Section(elements));

        elements = new ArrayList<>();
        elements.add(new Element("Trm-Id: ", LEFT));
        elements.add(new Element(ElementKind.FIELD_TRM_ID, RIGHT));
        sections.add(new Section(elements));

        elements = new ArrayList<>();
        elements.add(new Element("Act-Id: ", LEFT));
        elements.add(new Element(ElementKind.FIELD_ACT_ID, RIGHT));
        sections.add(new Section(elements));

        source.setMerchantBlocks(sections);

        activationReceipt = source;
    }

    private void buildBalanceReceipt() {
        // Same outline as the activation receipt, but titled as a balance and with rows for the
        // attendant id, ECR id and terminal id. The ECR id row is the only one built with the
        // ECR_INFO rule.
        final ReceiptFormatter source = new ReceiptFormatter();
        List<Section> sections = new ArrayList<>();

        sections.add(new Section());

        List<Element> elements = new ArrayList<>();
        elements.add(new Element("Balance OK ", CENTER));
        sections.add(new Section(elements));

        sections.add(new Section());

        elements = new ArrayList<>();
        elements.add(new Element(ElementKind.FIELD_TIME_STAMP_DATE, LEFT));
        elements.add(new Element(ElementKind.FIELD_TIME_STAMP_TIME, RIGHT));
        sections.add(new Section(elements));

        elements = new ArrayList<>();
        elements.add(new Element("Attendant-Id: ", LEFT));
        elements.add(new Element(ElementKind.USER_ID, RIGHT));
        sections.add(new Section(elements));

        elements = new ArrayList<>();
        elements.add(new Element("ECR-Id: ", LEFT));
        elements.add(new Element(ElementKind.POS_ID, RIGHT));
        sections.add(new Section(ECR_INFO, elements));

        elements = new ArrayList<>();
        elements.add(new Element("Trm-Id: ", LEFT));
        elements.add(new Element(ElementKind.FIELD_TRM_ID, RIGHT));
        sections.add(new Section(elements));

        source.setMerchantBlocks(sections);

        balanceReceipt = source;
    }

    private void buildDeactivationReceipt() {
        // Same layout as the activation receipt; only the title text differs.
        final ReceiptFormatter source = new ReceiptFormatter();
        List<Section> sections = new ArrayList<>();

        sections.add(new Section());

        List<Element> elements = new ArrayList<>();
        elements.add(new Element("*** Trm deactivation ***", CENTER));
        sections.add(new Section(elements));

        sections.add(new Section());

        elements = new ArrayList<>();
        elements.add(new Element(ElementKind.FIELD_TIME_STAMP_DATE, LEFT));
        elements.add(new Element(ElementKind.FIELD_TIME_STAMP_TIME, RIGHT));
        sections.add(new Section(elements));

        elements = new ArrayList<>();
        elements.add(new Element("Trm-Id: ", LEFT));
        elements.add(new Element(ElementKind.FIELD_TRM_ID, RIGHT));
        sections.add(new Section(elements));

        elements = new ArrayList<>();
        elements.add(new Element("Act-Id: ", LEFT));
        elements.add(new Element(ElementKind.FIELD_ACT_ID, RIGHT));
        sections.add(new Section(elements));

        source.setMerchantBlocks(sections);

        deactivationReceipt = source;
    }

    private void buildBlankReceipt() {
        // A ReceiptLayout with no merchant blocks set here, kept as a plain RowSource.
        ReceiptFormatter source = new ReceiptLayout();
        source.setMissingValue("");
        blankReceipt = source;
    }

    /**
     * Returns the current value and advances it. At Integer.MAX_VALUE it returns that value and
     * restarts at 1 instead of overflowing, so the sequence runs ..., 2147483646, 2147483647, 1,
     * 2.
     */
    public int nextSequenceNumber() {
        logger.entering(TAG, "consumeNextSequenceNumber");
        if (sequenceNumber == Integer.MAX_VALUE) {
            sequenceNumber = 1;
            return Integer.MAX_VALUE;
        }
        // At FINEST the logged value is sequenceNumber + 1, the number the following call will
        // return.
        if (logger.isLoggable(Level.FINEST))
            logger.exiting(TAG, "consumeNextSequenceNumber", sequenceNumber + 1);
        else
            logger.exiting(TAG, "consumeNextSequenceNumber");
        return sequenceNumber++;
    }

    public RowSource getBalanceReceipt() {
        return balanceReceipt;
    }

    public RowSource getBlankReceipt() {
        return blankReceipt;
    }

    public TransactionType getCurrentType() {
        return currentType;
    }

    private void handleResponse(final ErrorCode statusCode, byte[] responseBuffer) {
        // Reply bytes are decoded as UTF-8 before logging and parsing.
        final String response = new String(responseBuffer, UTF8);

        logger.entering(TAG, "responseReceived", new Object[]{statusCode, response});

        try {
            Node result = new JsonParser().parse(response);
            // The parsed reply is stored before the event fires. A reply with no running request
            // is treated as invalid. Otherwise ErrorCode.OK fires responseRequest and any other
            // code fires responseError; for example, TALTEZA_INVALID_REQUEST during a running
            // TRANSACTION fires responseError.
            synchronized (messageHandler) {
                messageHandler.setResponse(result);
                if (getRunningRequest() == null)
                    messageHandler.responseInvalid();
                else if (statusCode == ErrorCode.OK)
                    messageHandler.responseRequest();
                else
                    messageHandler.responseError();
            }
        } catch (Exception ex) {
            // Parse failures and exceptions thrown by the events above all end in responseInvalid.
            // A TerminalException from that call is dropped, because this runs on the executor
            // thread with no caller to receive it.
            logger.log(Level.WARNING, "Failed to parse received response", ex);
            try {
                synchronized (messageHandler) {
                    messageHandler.responseInvalid();
                }
            } catch (TerminalException ignore) {
            }
        }
        logger.exiting(TAG, "responseReceived");
    }

    @Override
    public void transactionAsync(TransactionType type, Amount amount) throws TerminalException {
        logger.entering(TAG, "transactionAsync", new Object[]{type, amount});

        // Merchant options are copied into the request here; the alias, reference and recurring
        // flags all come from the terminal's transaction data read in startTransactionAsync.
        TransactionRequest request = new TransactionRequest();
        request.setTransactionData(getTerminal().getTransactionData());
        request.setMerchantOptions(getTerminal().getMerchantOptions());
        request.setAmount(amount);

        startTransactionAsync(type, request);

        logger.exiting(TAG, "transactionAsync");
    }

    @Override
    public void startTransactionAsync(TransactionType type, TransactionRequest request) throws TerminalException {
        logger.entering(TAG, "transactionAsync", new Object[]{type, request});

        // The whole body holds the state machine's monitor, so the pending check and
        // setRunningRequest cannot interleave with another start or with reply handling. The
        // nested synchronized blocks re-enter the same monitor, which Java allows without
        // blocking.
        synchronized (messageHandler) {
        // A second start while a request runs fails with REQUEST_PENDING before currentType is
        // changed.
        if (hasRunningRequest())
            throw new TerminalException(ErrorCode.REQUEST_PENDING);
        currentType = type;

        final TransactionData3 data = request.getTransactionData();
        // The IllegalArgumentExceptions thrown during validation leave no running request behind,
        // because setRunningRequest is only called once a request object is complete.
        if (data == null)
            throw new IllegalArgumentException("TransactionData is null");

        final Amount amount = request.getAmount();

        String transactionId = null;
        // transactionId stays null when the transaction data has no SixTrxRefNum; the types that
        // need a reference reject that with IllegalArgumentException.
        if (data.getSixTrxRefNum() != null) {
            transactionId = RequestMapper.toReferenceNumber(data.getSixTrxRefNum());
        }

        // PURCHASE, PRE_AUTHORIZATION and RESERVATION authorize either against a stored alias or,
        // without one, against the referenced earlier transaction; the alias wins when both are
        // present.
        switch (type) {
            case PURCHASE:
            case PRE_AUTHORIZATION:
            case RESERVATION:
                if (data.getSaferpayAlias() != null) {
                    final PaymentRequest transactionRequest = new PaymentRequest();
                    // A non-numeric Saferpay terminal id throws NumberFormatException here, before
                    // any running request is set.
                    transactionRequest.setTerminalId(Long.parseLong(getTerminal().getSettings().getSaferpayTerminalId()));
                    transactionRequest.setPayment(RequestMapper.toPaymentDetails(request.getMerchantOptions(), amount));
                    transactionRequest.setPaymentMeans(RequestMapper.toAliasRequest(data));
                    // The payment is marked as the initial one of a recurring series.
                    if (data.isSaferpayRecurring()) {
                        Recurring recurring = new Recurring();
                        recurring.setInitial(true);
                        transactionRequest.getPayment().setRecurring(recurring);
                    }
                    // Only RESERVATION sets PreAuth; PURCHASE and PRE_AUTHORIZATION leave the
                    // payment options unset.
                    if (type == TransactionType.RESERVATION) {
                        PaymentOptions options = new PaymentOptions();
                        options.setPreAuth(true);
                        transactionRequest.getPayment().setOptions(options);
                    }

                    synchronized (messageHandler) {
                        setCurrentDevice(type);
                        // Exactly one of the two authorize slots is filled, so nothing from an
                        // earlier referenced authorization stays loaded.
                        messageHandler.setAuthorizeDirect(transactionRequest);
                        messageHandler.setAuthorizeReferenced(null);
                        // The running request is set before the event fires, so failRunningRequest
                        // in the handlers below has a request to end.
                        setRunningRequest(ServiceCommand.TRANSACTION);
                        try {
                            // PURCHASE uses the commit variant of the event; PRE_AUTHORIZATION and
                            // RESERVATION use the plain one.
                            if (type == TransactionType.PURCHASE)
                                messageHandler.authorizeDirectCommit();
                            else
                                messageHandler.authorizeDirect();
                        }
                         catch (TerminalException e) {
                            // The running request is ended and listeners are told before the same
                            // exception goes back to the caller.
                            failRunningRequest(e);
                            throw e;
                        }
                        catch (Exception e) {
                            // Any other failure reaches listeners as TALTEZA_GENERAL_ERROR, while
                            // the original exception still reaches the caller.
                            failRunningRequest(new TerminalException(ErrorCode.TALTEZA_GENERAL_ERROR));
                            throw e;
                        }
                    }
                } else {
                    if (transactionId == null)
                        throw new IllegalArgumentException("Both SaferpayAlias and SixTrxRefNum are null");

                    TransactionRequest2 transactionRequest = new TransactionRequest2();
                    transactionRequest.setTerminalId(Long.parseLong(getTerminal().getSettings().getSaferpayTerminalId()));
                    transactionRequest.setPayment(RequestMapper.toPaymentDetails(request.getMerchantOptions(), amount));
                    transactionRequest.setTransactionReference(RequestMapper.toReferenceRequest(transactionId));

                    // toReferenceRequest yields a reference without a transaction id when
                    // SixTrxRefNum is not in the Saferpay form; that case is rejected before
                    // anything is sent.
                    if (transactionRequest.getTransactionReference().getTransactionId() == null)
                        throw new IllegalArgumentException("SixTrxRefNum is not a Saferpay Transaction Reference Number");
                    if (data.isSaferpayRecurring()) {
                        Recurring recurring = new Recurring();
                        recurring.setInitial(true);
                        transactionRequest.getPayment().setRecurring(recurring);
                    }
                    if (type == TransactionType.RESERVATION) {
                        PaymentOptions options = new PaymentOptions();
                        options.setPreAuth(true);
                        transactionRequest.getPayment().setOptions(options);
                    }

                    synchronized (messageHandler) {
                        setCurrentDevice(type);
                        messageHandler.setAuthorizeDirect(null);
                        // Mirror of the alias branch: only the referenced slot is filled.
                        messageHandler.setAuthorizeReferenced(transactionRequest);
                        setRunningRequest(ServiceCommand.TRANSACTION);
                        try {
                            if (type == TransactionType.PURCHASE)
                                messageHandler.authorizeReferencedCommit();
                            else
                                messageHandler.authorizeReferenced();
                        } catch (TerminalException e) {
                            failRunningRequest(e);
                            throw e;
                        }
                        catch (Exception e) {
                            failRunningRequest(new TerminalException(ErrorCode.TALTEZA_GENERAL_ERROR));
                            throw e;
                        }
                    }
                }
                break;

            case CREDIT:
                // CREDIT refunds to the alias when one is present; otherwise it refunds against
                // the earlier capture named by the reference.
                if (data.getSaferpayAlias() != null) {
                    final PaymentMeansRefundRequest refundRequest = new PaymentMeansRefundRequest();
                    refundRequest.setTerminalId(Long.parseLong(getTerminal().getSettings().getSaferpayTerminalId()));
                    refundRequest.setRefund(RequestMapper.toCaptureDetails(request.getMerchantOptions(), amount));
                    refundRequest.setPaymentMeans(RequestMapper.toAliasRequest(data));

                    synchronized (messageHandler) {
                        setCurrentDevice(type);
                        // Only the direct refund slot is filled; the referenced refund slot is
                        // cleared.
                        messageHandler.setRefundDirect(refundRequest);
                        messageHandler.setRefund(null);
                        setRunningRequest(ServiceCommand.TRANSACTION);
                        try {
                            messageHandler.refundDirect();
                        }
                        catch (TerminalException e) {
                            failRunningRequest(e);
                            throw e;
                        }
                        catch (Exception e) {
                            failRunningRequest(new TerminalException(ErrorCode.TALTEZA_GENERAL_ERROR));
                            throw e;
                        }
                    }
                } else {
                    if (transactionId == null)
                        throw new IllegalArgumentException("Both SaferpayAlias and SixTrxRefNum are null");

                    RefundRequest refundRequest = new RefundRequest();
                    refundRequest.setRefund(RequestMapper.toCaptureDetails(request.getMerchantOptions(), amount));
                    // The capture reference is built from the same transactionId; whether it
                    // carries a Saferpay transaction id decides the path below.
                    refundRequest.setCaptureReference(RequestMapper.toReferenceDto(transactionId));

                    synchronized (messageHandler) {
                        setCurrentDevice(type);
                        messageHandler.setRefundDirect(null);
                        messageHandler.setRefund(refundRequest);
                        setRunningRequest(ServiceCommand.TRANSACTION);
                        try {
                            // With a Saferpay transaction id, the refund goes straight against it.
                            if (refundRequest.getCaptureReference().getTransactionId() != null) {
                                messageHandler.refundReferenced();
                            } else {
                                // No Saferpay reference: look the transaction up by its reference number first
                                messageHandler.setTransactionReference(transactionId);
                                messageHandler.refundLookup();
                            }
                        } catch (TerminalException e) {
                            failRunningRequest(e);
                            throw e;
                        }
                        catch (Exception e) {
                            failRunningRequest(new TerminalException(ErrorCode.TALTEZA_GENERAL_ERROR));
                            throw e;
                        }
                    }

                }
                break;

            case FINALIZE_PURCHASE:
            case PURCHASE_RESERVATION:
                // Capture needs the reference of the earlier authorization; the amount given is
                // the one to capture.
                if (transactionId == null)
                    throw new IllegalArgumentException("SixTrxRefNum is null");
                synchronized (messageHandler) {
                    setCurrentDevice(type);
                    setRunningRequest(ServiceCommand.TRANSACTION);
                    try {
                        // Unlike the other branches, this DTO is built inside the try, so a
                        // failure in toAmountDto also ends the running request and reaches
                        // listeners.
                        final TransactionAmountRequest transactionAmount = new TransactionAmountRequest();
                        transactionAmount.setAmount(RequestMapper.toAmountDto(amount));
                        messageHandler.setCapture(transactionAmount);
                        messageHandler.setTransactionReference(transactionId);
                        messageHandler.captureTransaction();
                    }
                    catch (TerminalException e) {
                        failRunningRequest(e);
                        throw e;
                    }
                    catch (Exception e) {
                        failRunningRequest(new TerminalException(ErrorCode.TALTEZA_GENERAL_ERROR));
                        throw e;
                    }
                }
                break;

            case CANCEL_RESERVATION:
                // Cancelling a reservation needs only the reference; the amount in the request is
                // not used here.
                if (transactionId == null)
                    throw new IllegalArgumentException("SixTrxRefNum is null");
                synchronized (messageHandler) {
                    setCurrentDevice(type);
                    setRunningRequest(ServiceCommand.TRANSACTION);
                    try {
                        messageHandler.setTransactionReference(transactionId);
                        messageHandler.cancel();
                    }
                    catch (TerminalException e) {
                        failRunningRequest(e);
                        throw e;
                    }
                    catch (Exception e) {
                        failRunningRequest(new TerminalException(ErrorCode.TALTEZA_GENERAL_ERROR));
                        throw e;
                    }
                }
                break;

            default:
                // Other types fall through to RestrictedTransaction, which rejects them with
                // API_FUNCTION_DISALLOWED; currentType has already been set to the rejected type.
                super.startTransactionAsync(type, request);
        }
        }
        // Reached only when a request was started; every failure above leaves by an exception
        // before this log line.
        logger.exiting(TAG, "transactionAsync", new Object[]{type, request});
    }

    @Override
    public void balanceAsync() throws TerminalException {
        logger.entering(TAG, "balanceAsync");

        // Same pattern as a transaction: mark BALANCE as running, fire the balance event, and on
        // failure end the request before rethrowing.
        synchronized (messageHandler) {
            setRunningRequest(ServiceCommand.BALANCE);
            try {
                messageHandler.balance();
            } catch (TerminalException e) {
                failRunningRequest(e);
                throw e;
            }
            catch (Exception e) {
                failRunningRequest(new TerminalException(ErrorCode.TALTEZA_GENERAL_ERROR));
                throw e;
            }
        }
        logger.exiting(TAG, "balanceAsync");
    }


    public void sendRequest(RequestType endpoint, Payload message) throws TerminalException {
        // The full JSON body is written to the info log.
        final String content = new JsonSerializer().serialize(message.toPayload());
        logger.info("Send request(" + endpoint.value + "): " + content);

        RequestTask task;
        // Cancelling the previous task and installing the new one happen under this instance's
        // monitor. RequestTask takes the same lock to clear activeConnection, so at most one task
        // is active and only the newest request's reply can reach handleResponse.
        synchronized (this) {
            if (activeConnection != null) {
                activeConnection.cancel();
                activeConnection = null;
            }
            // If the endpoint cannot be resolved, the constructor throws
            // API_CONNECT_FAIL_TERMINAL; the previous task is already cancelled and
            // activeConnection is left null.
            task = new RequestTask(endpoint.value, content);
            activeConnection = task;
        }
        // Queued outside the lock; the single worker thread runs the task after any earlier ones
        // finish.
        executor.execute(task);
    }

    /**
     * Performs one POST and hands the decoded reply to handleResponse unless cancelled. The
     * volatile fields are written by cancel on caller threads and read by the worker thread.
     */
    private class RequestTask implements Runnable {

        private volatile boolean disconnected = false;
        private volatile HttpURLConnection connection = null;

        private final URL url;
        private final String body;

        public RequestTask(String endPoint, String content) throws TerminalException {
            try {
                url = new URL(baseUrl, endPoint);
            } catch (MalformedURLException ex) {
                throw new TerminalException(ErrorCode.API_CONNECT_FAIL_TERMINAL);
            }

            body = content;
        }

        /**
         * Synchronized with the block that assigns connection in run. Cancel therefore either
         * disconnects an open connection, or sets the flag before one exists, in which case run
         * sees the flag right after opening it.
         */
        public synchronized void cancel() {
            disconnected = true;
            if (connection != null)
                connection.disconnect();
        }

        @Override
        public void run() {
            // A task cancelled while still queued returns without opening a connection.
            if (disconnected) return;

            try {
                logger.info("URL: " + url);
                synchronized (this) {
                    connection = (HttpURLConnection) url.openConnection();
                }
                // Checked again once the connection is visible to cancel.
                if (disconnected) return;

                // Each request is an uncached JSON POST, and the server is asked to close the
                // connection after replying.
                connection.setRequestProperty("connection", "close");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Authorization", "Basic " + apiToken);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setUseCaches(false);

                connection.getOutputStream().write(body.getBytes(UTF8));
                // Checked after each blocking step, so a cancel between steps drops the reply
                // instead of delivering it.
                if (disconnected) return;

                // fromCode can yield null, which the check further down maps to
                // TALTEZA_INVALID_REQUEST.
                HttpStatus responseCode = HttpStatus.fromCode(connection.getResponseCode());
                logger.info("Status Code " + responseCode);
                logger.info("Content length " + connection.getContentLength());
                logger.info("Content type " + connection.getContentType());

                ErrorCode statusCode = ErrorCode.OK;
                byte[] responseBuffer;
                // Only JSON bodies are read; any other content type yields an empty body and
                // TALTEZA_INVALID_REQUEST.
                String contentType = connection.getContentType();
                // Parameters after the media type are ignored: application/json; charset=utf-8
                // matches, while text/html or a missing header does not.
                if (contentType != null && contentType.split(";")[0].trim().equals("application/json")) {
                    int length = connection.getContentLength();
                    // An unknown length of -1 starts with an empty buffer that the loop below
                    // grows.
                    responseBuffer = new byte[Math.max(length, 0)];
                    InputStream is;

                    // Only HTTP OK reads the normal stream; any other status reads the error
                    // stream.
                    if (HttpStatus.OK == responseCode) {
                        is = connection.getInputStream();
                    } else {
                        is = connection.getErrorStream();
                    }
                    // A single read may return fewer bytes than requested. An unknown length (-1)
                    // is read until the end of the stream.
                    int offset = 0;
                    while (length < 0 || offset < responseBuffer.length) {
                        if (offset == responseBuffer.length)
                            responseBuffer = Arrays.copyOf(responseBuffer, Math.max(2 * offset, 1024));
                        int read = is.read(responseBuffer, offset, responseBuffer.length - offset);
                        if (read < 0) break;
                        offset += read;
                    }
                    if (length < 0)
                        responseBuffer = Arrays.copyOf(responseBuffer, offset);
                    // Only the listed error statuses and unknown codes become
                    // TALTEZA_INVALID_REQUEST. Any other status, OK included, keeps ErrorCode.OK,
                    // so handleResponse fires responseRequest for it.
                    if (responseCode== null) {
                        statusCode = ErrorCode.TALTEZA_INVALID_REQUEST;
                    } else {
                        switch (responseCode) {
                            case ACCESS_DENIED:
                            case AUTHENTICATION_FAILED:
                            case INTERNAL_ERROR:
                            case NOT_ACCEPTABLE:
                            case REQUEST_FAILED:
                            case UNSUPPORTED_MEDIA_TYPE:
                            case VALIDATION_ERROR:
                                statusCode = ErrorCode.TALTEZA_INVALID_REQUEST;
                                break;
                        }
                    }
                } else {
                    responseBuffer = new byte[0];
                    statusCode = ErrorCode.TALTEZA_INVALID_REQUEST;
                }
                // A task cancelled during the exchange drops its reply and does not touch
                // activeConnection, which sendRequest has already replaced.
                if (disconnected) return;

                synchronized (SaferpayClient.this) {
                    // Cleared before handleResponse, so a request started while this reply is
                    // handled does not find and cancel this finished task.
                    activeConnection = null;
                }
                handleResponse(statusCode, responseBuffer);
            } catch (IOException ex) {
                logger.log(Level.WARNING, "Failed sending request to server", ex);
                synchronized (SaferpayClient.this) {
                    // A cancelled task leaves the newer request's connection and reply alone.
                    if (disconnected) return;
                    activeConnection = null;
                }
                // The failure is reported like a reply: status API_INVALID_ANSWER with an empty
                // body.
                handleResponse(ErrorCode.API_INVALID_ANSWER, new byte[0]);
            } finally {
                // The connection is released after every run, including the early returns that
                // follow opening it.
                if (connection != null)
                    connection.disconnect();
            }
        }

    }
}
