/*
 * Sends refund and payment-status requests for a terminal to a REST server over HTTP, signing each
 * one with an HMAC-SHA256 key built from the configured secret. startTransactionAsync accepts only
 * CREDIT transactions and turns them into refund data for an OmnichannelStateMachine, which is
 * constructed with this terminal. send and sendRequest turn a function and an envelope into a
 * signed HttpRequestTask, queued on a one-thread executor. At most one task is current: a new
 * request cancels the previous one, and a task delivers its reply to onResponseReceived only while
 * it is still current. That method parses the JSON body and tells the state machine whether the
 * reply counts as success, error or unexpected. A timer armed by armTimeout reports missing
 * replies through onTimeout.
 */
package payment.routing;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.domain.AdditionalDataType;
import app.domain.ErrorCode;
import app.domain.ServiceCommand;
import app.domain.TransactionType;

import app.renmera.omnichannel.RenmeraConverter;
import app.renmera.omnichannel.OmnichannelStateMachine;

import app.payment.data.Amount;
import app.payment.data.DataElement;
import app.payment.data.Terminal;
import app.payment.data.TerminalException;
import app.payment.data.TransactionData3;
import app.payment.data.TransactionRequest;

import payment.output.AdditionalInfo;
import payment.output.CheckoutResult;
import payment.output.RefundRequest;
import payment.output.RefundStatusResponse;

import receipt2.ReceiptFormatter;
import receipt2.RowSource;

import config.TerminalSettings;

import payment.request.RequestFunction;

import xml.JsonParser;
import xml.JsonSerializer;
import xml.Node;
import xml.NodeAdapter;
import xml.RequestEnvelope;

/**
 * Terminal implementation using the Renmera REST API.
 */
public class RenmeraTerminal extends RestrictedTransaction {

    /**
     * Used as the source class name in the logger's entering and exiting calls.
     */
    public static final String TAG = "o9.c";

    /**
     * Timer task armed by armTimeout; when it fires on the timer thread, it reports a missing
     * server response through onTimeout.
     */
    private class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            onTimeout();
        }
    }

    /**
     * One signed HTTP exchange. The constructor fixes the URL, headers and signature up front, and
     * run performs the request on the executor thread. cancel may be called from another thread to
     * stop it, and both cancel and run synchronize on the task when they touch the cancelled flag.
     */
    private class HttpRequestTask implements Runnable {

        private final URL url;
        private final String metaInfo;
        private final String method, body, contentType, date, requestUri, signature;
        /**
         * Set by cancel and checked by run under the task's monitor, at each point where a result
         * could still be delivered.
         */
        private boolean cancelled = false;

        /**
         * Assigned in run and closed by cancel, so cancelling an in-flight request aborts the
         * blocking write or read.
         */
        private HttpURLConnection connection = null;

        public HttpRequestTask(String path, String method, String body, String integrator) throws UnsupportedEncodingException, URISyntaxException, InvalidKeyException, NoSuchAlgorithmException, TerminalException {
            try {
                // path is resolved against baseUrl, which always ends in a slash, so the path is
                // appended: a base ending in /v2/ with path m1/payments/p9 gives
                // .../v2/m1/payments/p9.
                this.url = new URL(baseUrl, path);
            }
            catch (MalformedURLException e) {
                // A malformed combination is reported as a terminal connection failure rather than
                // as a URL exception.
                throw new TerminalException(ErrorCode.API_CONNECT_FAIL_TERMINAL);
            }

            this.method = method;
            this.body = body;
            // Only POST bodies are declared as JSON; for GET the content type is empty. The same
            // value is sent in the header and placed in the signed string, so the two stay equal.
            this.contentType = method.equals("POST") ? "application/json" : "";
            // Taken once at construction, in RFC 1123 form in UTC, and reused for both the Date
            // header and the signed string so they agree.
            this.date = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC));

            // Builds a JSON object of client metadata, including the caller-supplied integrator
            // (the merchant id when called from sendRequest). Its UTF-8 bytes are then
            // Base64-encoded for the X-GCS-ServerMetaInfo header.
            Node node = new Node("");
            node.getChildren().add(new Node("PlatformIdentifier", " Java/"));
            node.getChildren().add(new Node("APIIdentifier", "Worldline_TIMAPI/v2.10.0"));
            node.getChildren().add(new Node("APICreator", "Worldline"));
            node.getChildren().add(new Node("Integrator", integrator));
            this.metaInfo = new String(Base64.getEncoder().encode((new JsonSerializer()).serialize(node).getBytes(StandardCharsets.UTF_8)));

            // Request URI for the signed string, built from the URL's port, path, query and
            // fragment, with no scheme or host.
            requestUri = (new URI(null, null, null, url.getPort(), url.getPath(), url.getQuery(), url.getRef())).toString();

            // The header value is normalised before signing: each line break matched by the
            // pattern, together with what follows it, becomes one space, and the ends are trimmed.
            Pattern p = Pattern.compile("\r?\n[\\s-[\r\n]]*", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
            // The header name enters the signed string in lower case, while the real header is
            // sent under its mixed-case name.
            String name = "X-GCS-ServerMetaInfo".toLowerCase();
            String value = p.matcher(metaInfo).replaceAll(" ").trim();

            // Canonical string: method, content type, date, the lower-cased header name with its
            // value, and the request URI, each ending in a newline. For a GET it starts with GET,
            // then an empty line, then the date.
            String payload = method + "\n" +   // HTTP-Method
                    contentType + "\n" +   // Content-Type
                    date + "\n" +   // Date
                    name + ":" + value + "\n" +   // GCS Headers
                    requestUri + "\n";             // Request-URI

            // The HMAC-SHA256 digest of the UTF-8 payload is Base64-encoded and later sent in the
            // Authorization header together with keyId.
            Mac hmacSha256 = Mac.getInstance("HmacSHA256");
            hmacSha256.init(hmacKey);
            this.signature = new String(Base64.getEncoder().encode(hmacSha256.doFinal(payload.getBytes("UTF-8"))));
        }

        /**
         * Marks the task cancelled and, if run has already opened the connection, disconnects it
         * so a blocked write or read ends. The resulting IOException is discarded by run, because
         * sendRequest has already replaced this task as current.
         */
        public synchronized void cancel() {
            cancelled = true;
            if (connection != null) {
                connection.disconnect();
            }
        }

        @Override
        public void run() {
            // A task cancelled before the executor reaches it does nothing.
            synchronized (this) {
                if (cancelled) return;
            }

            try {
                logger.info("URL: " + url);

                connection = (HttpURLConnection) url.openConnection();
                // Read timeout is two seconds longer than the timeout armTimeout uses: a setting
                // of 30 gives 32000 ms here versus 30000 ms for the timer, so the timer normally
                // reports first.
                connection.setReadTimeout((getTerminal().getSettings().getTimeout() + 2) * 1000);

                connection.setRequestProperty("connection", "close");
                connection.setRequestProperty("Content-Type", contentType);
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Date", date);
                connection.setRequestProperty("X-GCS-ServerMetaInfo", metaInfo);
                // Authorization value takes the form GCS v1HMAC:keyId:signature.
                connection.setRequestProperty("Authorization", String.format("GCS v1HMAC:%s:%s", keyId, signature));
                connection.setRequestMethod(method);
                connection.setDoOutput(true);
                connection.setUseCaches(false);

                // Only requests with a body write one; a null body, as send produces for a null
                // envelope, skips the output stream.
                if (body != null) {
                    connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
                    // Cancel may have arrived while the body was being written.
                    synchronized (this) {
                        if (cancelled) return;
                    }
                }

                logger.info("Response Code " + connection.getResponseCode());
                logger.info("Content length " + connection.getContentLength());

                StringBuilder response = new StringBuilder();
                String line;
                ErrorCode responseStatus = ErrorCode.OK;

                BufferedReader in;
                // Any status outside 200 to 299 reads the error stream instead, or an empty stream
                // when none exists, and marks the outcome as an invalid request. The body is still
                // passed on, so any JSON it holds is parsed and stored as the host response.
                if (connection.getResponseCode() >= 300 || connection.getResponseCode() < 200) {
                    InputStream errorStream = connection.getErrorStream();
                    in = new BufferedReader(new InputStreamReader(
                            errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0]), StandardCharsets.UTF_8));
                    responseStatus = ErrorCode.TALTEZA_INVALID_REQUEST;
                }
                else {
                    in = new BufferedReader(new InputStreamReader(
                            connection.getInputStream(), StandardCharsets.UTF_8));
                }
                // Lines are joined without separators, so line breaks in the body are dropped; a
                // JSON body parses the same either way.
                while ((line = in.readLine()) != null) {
                    response.append(line);
                }
                in.close();

                logger.info("Renmera response: " + response.toString());

                // Second cancel check, after the full body is read, so a task cancelled during the
                // read does not report.
                synchronized (this) {
                    if (cancelled) return;
                }

                // Only the current task may deliver. It clears currentRequest under the terminal's
                // monitor, so a task replaced by sendRequest in the meantime returns silently, and
                // at most one result per request reaches onResponseReceived.
                synchronized (RenmeraTerminal.this) {
                    if (currentRequest != this) return;
                    currentRequest = null;
                }

                // Delivered outside both locks; the body is turned into UTF-8 bytes here and
                // decoded again in onResponseReceived.
                onResponseReceived(responseStatus, response.toString().getBytes("UTF-8"));
            }
            catch (IOException e) {
                logger.log(Level.WARNING, "Failed sending request to server", e);
                // Network failures, including those caused by cancel's disconnect, pass the same
                // current-task check, so only a live request reports a host connection failure
                // with no body.
                synchronized (RenmeraTerminal.this) {
                    if (currentRequest != this) return;
                    currentRequest = null;
                }
                onResponseReceived(ErrorCode.TIM_CONNECT_FAIL_PAYMENT_HOST, null);
            }
            finally {
                // The connection is closed on every exit path, including the early returns after
                // cancellation.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
    /**
     * After construction, ends in a slash preceded by a v2 segment in either case.
     */
    private URL baseUrl = null;
    private String keyId = null;
    private String secret = null;
    /**
     * Built from the UTF-8 bytes of the secret and shared by every request's signature.
     */
    private SecretKeySpec hmacKey = null;

    /**
     * Task used to detect timeout on server response.
     */
    private TimerTask timeoutTask = null;

    private TimerTask idleTask = null;

    /**
     * State machine handling the requests and responses.
     */
    private final OmnichannelStateMachine responseHandler;

    /**
     * Set in startTransactionAsync for CREDIT and exposed through getLastTransactionType.
     */
    private TransactionType lastTransactionType = null;
    private RowSource receiptLayout = null;

    /**
     * Guarded by the RenmeraTerminal monitor and replaced in sendRequest.
     */
    private HttpRequestTask currentRequest = null;
    /**
     * One worker thread, so requests run one after another in submission order; a queued task
     * waits until the running one finishes or is cancelled by a newer request.
     */
    private ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    /**
     * The unique constructor.
     * 
     * @param terminal The linked terminal device. Can't be null.
     * @throws UnsupportedEncodingException 
     */
    public RenmeraTerminal(Terminal terminal, TerminalSettings settings) throws UnsupportedEncodingException {
        super(terminal, settings);

        responseHandler = new OmnichannelStateMachine(this);
        // All three values are required; if any is missing, construction stops before the URL or
        // the key is built.
        if (terminal.getSettings().getRenmeraApiKeyId() == null || terminal.getSettings().getRenmeraApiSecret() == null || terminal.getSettings().getRenmeraUrl() == null) {
            throw new IllegalArgumentException("Missing Renmera parameters");
        }
        initReceiptLayout();

        try {
            String base = getTerminal().getSettings().getRenmeraUrl();
            // Normalises the base URL to end in a v2 segment: a setting ending in /api becomes
            // /api/v2/, one ending in /v2 becomes /v2/, and one ending in /V2/ is kept.
            if (base.charAt(base.length() - 1) != '/') {
                base = base + "/";
            }

            if (!base.endsWith(("v2".toUpperCase() + "/")) && !base.endsWith(("v2".toLowerCase() + "/"))) {
                base = base + "v2/";
            }

            this.baseUrl = new URL(base);
        }
        catch (MalformedURLException e) {
            // Reported as an IllegalArgumentException, like the missing-parameter case.
            throw new IllegalArgumentException("Invalid URL");
        }
        this.keyId = terminal.getSettings().getRenmeraApiKeyId();
        this.secret = terminal.getSettings().getRenmeraApiSecret();

        // The key uses the secret's UTF-8 bytes, which is why the constructor declares
        // UnsupportedEncodingException.
        this.hmacKey = new SecretKeySpec(this.secret.getBytes("UTF-8"), "HmacSHA256");

        resetTerminalStatus();
        // Because the state machine is started last, any request it issues through send finds
        // baseUrl, keyId and hmacKey already set.
        responseHandler.start();
    }

    /**
     * Builds the receipt layout once. Customer and merchant receipts share the same nine sections:
     * blank lines, type, card number, date and time, reference numbers and total. They differ only
     * in which printable card number variant section 3 shows.
     */
    private void initReceiptLayout() {
        ReceiptFormatter formatter = new ReceiptFormatter();

        // Customer receipt
        List<ReceiptFormatter.Section> customerSections = new ArrayList<ReceiptFormatter.Section>();
        // Section 1: Space
        customerSections.add(new ReceiptFormatter.Section());
        // Section 2: Transaction type
        List<ReceiptFormatter.Element> el = new ArrayList<ReceiptFormatter.Element>();
        el.add(new ReceiptFormatter.Element(ReceiptFormatter.ElementKind.TRANSACTION_TYPE, ReceiptFormatter.Alignment.LEFT));
        customerSections.add(new ReceiptFormatter.Section(el));
        // Section 3: Card number
        el = new ArrayList<ReceiptFormatter.Element>();
        // Cardholder variant of the card number; the merchant receipt below uses the merchant
        // variant in the same position.
        el.add(new ReceiptFormatter.Element(ReceiptFormatter.ElementKind.FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER, ReceiptFormatter.Alignment.LEFT));
        customerSections.add(new ReceiptFormatter.Section(el));
        // Section 4: Space
        customerSections.add(new ReceiptFormatter.Section());
        // Section 5: Date/time
        el = new ArrayList<ReceiptFormatter.Element>();
        el.add(new ReceiptFormatter.Element(ReceiptFormatter.ElementKind.FIELD_TIME_STAMP_DATE, ReceiptFormatter.Alignment.LEFT));
        el.add(new ReceiptFormatter.Element(ReceiptFormatter.ElementKind.FIELD_TIME_STAMP_TIME, ReceiptFormatter.Alignment.RIGHT));
        customerSections.add(new ReceiptFormatter.Section(el));
        // Section 6: Transaction reference number
        el = new ArrayList<ReceiptFormatter.Element>();
        // Pairs a labelled element, formatted with %s: , on the left with the reference number on
        // the right.
        el.add(new ReceiptFormatter.Element(ReceiptFormatter.FieldKey.TRX_REF_NO, "%s: ", ReceiptFormatter.Alignment.LEFT));
        el.add(new ReceiptFormatter.Element(ReceiptFormatter.ElementKind.FIELD_TRX_REF_NUM, ReceiptFormatter.Alignment.RIGHT));
        customerSections.add(new ReceiptFormatter.Section(el));
        // Section 7: Original transaction reference number
        el = new ArrayList<ReceiptFormatter.Element>();
        el.add(new ReceiptFormatter.Element(ReceiptFormatter.FieldKey.ORIGINAL_TRANS_REF, "%s: ", ReceiptFormatter.Alignment.LEFT));
        el.add(new ReceiptFormatter.Element(ReceiptFormatter.ElementKind.FIELD_ORIGINAL_TRANS_REF, ReceiptFormatter.Alignment.RIGHT));
        customerSections.add(new ReceiptFormatter.Section(el));
        // Section 8: Space
        customerSections.add(new ReceiptFormatter.Section());
        // Section 9: Total
        el = new ArrayList<ReceiptFormatter.Element>();
        // The total line is built from four elements: label, currency, a literal colon, then the
        // amount aligned right.
        el.add(new ReceiptFormatter.Element(ReceiptFormatter.FieldKey.TOTAL_EFT, "%s ", ReceiptFormatter.Alignment.LEFT));
        el.add(new ReceiptFormatter.Element(ReceiptFormatter.ElementKind.FIELD_CURRENCY, ReceiptFormatter.Alignment.LEFT));
        el.add(new ReceiptFormatter.Element(":", ReceiptFormatter.Alignment.LEFT));
        el.add(new ReceiptFormatter.Element(ReceiptFormatter.ElementKind.FIELD_AMOUNT, ReceiptFormatter.Alignment.RIGHT));
        customerSections.add(new ReceiptFormatter.Section(el));
        formatter.setCardholderBlocks(customerSections);

        // Merchant receipt
        List<ReceiptFormatter.Section> merchantSections = new ArrayList<ReceiptFormatter.Section>();
        // Section 1: Space
        merchantSections.add(new ReceiptFormatter.Section());
        // Section 2: Transaction type
        el = new ArrayList<ReceiptFormatter.Element>();
        el.add(new ReceiptFormatter.Element(ReceiptFormatter.ElementKind.TRANSACTION_TYPE, ReceiptFormatter.Alignment.LEFT));
        merchantSections.add(new ReceiptFormatter.Section(el));
        // Section 3: Card number
        el = new ArrayList<ReceiptFormatter.Element>();
        el.add(new ReceiptFormatter.Element(ReceiptFormatter.ElementKind.FIELD_CARD_NUMBER_PRINTABLE_MERCHANT, ReceiptFormatter.Alignment.LEFT));
        merchantSections.add(new ReceiptFormatter.Section(el));
        // Section 4: Space
        merchantSections.add(new ReceiptFormatter.Section());
        // Section 5: Date/time
        el = new ArrayList<ReceiptFormatter.Element>();
        el.add(new ReceiptFormatter.Element(ReceiptFormatter.ElementKind.FIELD_TIME_STAMP_DATE, ReceiptFormatter.Alignment.LEFT));
        el.add(new ReceiptFormatter.Element(ReceiptFormatter.ElementKind.FIELD_TIME_STAMP_TIME, ReceiptFormatter.Alignment.RIGHT));
        merchantSections.add(new ReceiptFormatter.Section(el));
        // Section 6: Transaction reference number
        el = new ArrayList<ReceiptFormatter.Element>();
        el.add(new ReceiptFormatter.Element(ReceiptFormatter.FieldKey.TRX_REF_NO, "%s: ", ReceiptFormatter.Alignment.LEFT));
        el.add(new ReceiptFormatter.Element(ReceiptFormatter.ElementKind.FIELD_TRX_REF_NUM, ReceiptFormatter.Alignment.RIGHT));
        merchantSections.add(new ReceiptFormatter.Section(el));
        // Section 7: Original transaction reference number
        el = new ArrayList<ReceiptFormatter.Element>();
        el.add(new ReceiptFormatter.Element(ReceiptFormatter.FieldKey.ORIGINAL_TRANS_REF, "%s: ", ReceiptFormatter.Alignment.LEFT));
        el.add(new ReceiptFormatter.Element(ReceiptFormatter.ElementKind.FIELD_ORIGINAL_TRANS_REF, ReceiptFormatter.Alignment.RIGHT));
        merchantSections.add(new ReceiptFormatter.Section(el));
        // Section 8: Space
        merchantSections.add(new ReceiptFormatter.Section());
        // Section 9: Total
        el = new ArrayList<ReceiptFormatter.Element>();
        el.add(new ReceiptFormatter.Element(ReceiptFormatter.FieldKey.TOTAL_EFT, "%s ", ReceiptFormatter.Alignment.LEFT));
        el.add(new ReceiptFormatter.Element(ReceiptFormatter.ElementKind.FIELD_CURRENCY, ReceiptFormatter.Alignment.LEFT));
        el.add(new ReceiptFormatter.Element(":", ReceiptFormatter.Alignment.LEFT));
        el.add(new ReceiptFormatter.Element(ReceiptFormatter.ElementKind.FIELD_AMOUNT, ReceiptFormatter.Alignment.RIGHT));
        merchantSections.add(new ReceiptFormatter.Section(el));
        formatter.setMerchantBlocks(merchantSections);

        this.receiptLayout = formatter;
    }

    /**
     * Runs on the executor thread with the HTTP outcome and the raw body, or with a null body
     * after a network failure.
     */
    private void onResponseReceived(ErrorCode status, byte[] response) {
        String strResponse = null;

        if (response != null) {
            strResponse = new String(response, StandardCharsets.UTF_8);
        }

        logger.entering(TAG, "responseReceived", new Object[] {
                status, strResponse});

        // The response timer is cancelled first, so the timer does not also fire for a request
        // that has answered.
        cancelTimeout();

        try {
            Node hostResponse = null;
            if (strResponse != null) {
                JsonParser parser = new JsonParser();
                hostResponse = parser.parse(strResponse);
            }
            // The host response is stored before the event so the state machine can read it. No
            // running request means the reply is unexpected and reported invalid; otherwise an OK
            // status counts as success and any other as an error.
            synchronized (responseHandler) {
                // Save host response for subsequent actions
                responseHandler.setHostResponse(hostResponse);

                // check if we are waiting for a response
                if (getRunningRequest() == null) {
                    // no request is waiting for this response
                    responseHandler.sendResponseInvalid();
                }
                else if (status == ErrorCode.OK) {
                    responseHandler.sendResponseRequest();
                }
                else {
                    responseHandler.sendResponseError();
                }
            }
        }
        catch (Exception e) {
            // A body that fails to parse, or an exception from the state machine, is reported as
            // an invalid response; if even that throws, the failure is ignored.
            logger.log(Level.WARNING, "Failed to parse received response", e);
            try {
                synchronized (responseHandler) {
                    responseHandler.sendResponseInvalid();
                }
            }
            catch (TerminalException e1) {
                // send report response invalid failed
            }
        }

        logger.exiting(TAG, "responseReceived");
    }

    /**
     * Maps the function to a path and method: REFUND with merchant m1 and payment p9 posts to
     * m1/payments/p9/refund under baseUrl, and GETPAYMENT issues a GET to m1/payments/p9. info
     * must be an AdditionalInfo, and any other function throws.
     */
    private void sendRequest(RequestFunction apiFunction, String body, NodeAdapter info) throws UnsupportedEncodingException, URISyntaxException, InvalidKeyException, NoSuchAlgorithmException, TerminalException {
        AdditionalInfo payInfo = (AdditionalInfo) info;
        String path, method;
        switch (apiFunction) {
            case REFUND: {
                path = String.format("%s/payments/%s/refund", payInfo.getMerchantId(), payInfo.getPaymentId());
                method = "POST";
                break;
            }
            case GETPAYMENT: {
                path = String.format("%s/payments/%s", payInfo.getMerchantId(), payInfo.getPaymentId());
                method = "GET";
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown Renmera function");
            }
        }

        final HttpRequestTask task;
        // Under the terminal's monitor, the previous request is cancelled and the new task becomes
        // current in one step, which lets HttpRequestTask.run discard results from replaced tasks.
        // If building the task throws, no request is left current.
        synchronized (this) {
            if (currentRequest != null) {
                currentRequest.cancel();
                currentRequest = null;
            }
            currentRequest = task = new HttpRequestTask(path, method, body, payInfo.getMerchantId());
        }

        // Submitted outside the lock; the task checks its own cancellation before starting.
        executor.execute(task);
    }

    /**
     * {@inheritDoc}
     * 
     * Starts a transaction for the given amount, using the terminal's
     * transaction data and merchant options.
     */
    @Override
    public void transactionAsync(TransactionType transactionType, Amount amount) {
        // Fills the request from the terminal's stored transaction data and merchant options, so
        // only the amount comes from the caller.
        TransactionRequest transactionRequest = new TransactionRequest();
        transactionRequest.setTransactionData(getTerminal().getTransactionData());
        transactionRequest.setMerchantOptions(getTerminal().getMerchantOptions());
        transactionRequest.setAmount(amount);
        startTransactionAsync(transactionType, transactionRequest);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startTransactionAsync(TransactionType transactionType, TransactionRequest transactionRequest) {
        TerminalException failReason = null;

        // A pending request fails the new one at once with REQUEST_PENDING instead of queuing it.
        if (hasRunningRequest()) {
            failReason = new TerminalException(ErrorCode.REQUEST_PENDING);
            dispatchTransactionCompleted(failReason, null);
            return;
        }

        TransactionData3 transactionData = transactionRequest.getTransactionData();
        // Checked after the pending test, so missing transaction data throws only when no request
        // is running.
        if (transactionData == null) {
            throw new IllegalArgumentException("TransactionData is null");
        }
        Amount amount = transactionRequest.getAmount();

        // Only CREDIT is supported, as a refund of an earlier payment identified by its payment
        // ID; every other type completes with API_FUNCTION_DISALLOWED.
        switch (transactionType) {
            case CREDIT: {
                if (transactionData.getOmnichannelPaymentId() == null) {
                    logger.log(Level.WARNING, "TransactionRequest: No payment ID available for an Renmera refund.");
                    failReason = new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
                    break;
                }

                AdditionalInfo payInfo = new AdditionalInfo();
                payInfo.setMerchantId(transactionData.getOmnichannelMerchantId());
                payInfo.setPaymentId(transactionData.getOmnichannelPaymentId());

                RefundRequest payData = new RefundRequest();
                payData.setAmountOfMoney(RenmeraConverter.toRenmeraAmount(amount));

                // The card token is the value of the first ADDITIONAL_MERCHANT_DATA option;
                // without one, the refund carries no card references.
                String cardToken = null;
                for (DataElement e : transactionRequest.getMerchantOptions()) {
                    if (e.getType() == AdditionalDataType.ADDITIONAL_MERCHANT_DATA) {
                        cardToken = e.getValue();
                        break;
                    }
                }

                if (cardToken != null) {
                    payData.setReferences(RenmeraConverter.createCard(cardToken));
                }

                try {
                    // Under the state machine's lock, the type is recorded, the request marked
                    // running, and the refund data handed over before sendRefund. On success the
                    // method returns without completing the transaction here.
                    synchronized (responseHandler) {
                        lastTransactionType = transactionType;
                        setRunningRequest(ServiceCommand.TRANSACTION);

                        responseHandler.setRequest(payInfo);
                        responseHandler.setPaymentData(payData);
                        responseHandler.sendRefund();
                    }
                    return;
                }
                catch (TerminalException e) {
                    // A TerminalException becomes the completion dispatched below.
                    failReason = e;
                }
                catch (Exception e) {
                    // Any other exception fails the request already marked running with a general
                    // error instead.
                    logger.log(Level.WARNING, "Transaction failed", e);
                    failRunningRequest(new TerminalException(ErrorCode.TALTEZA_GENERAL_ERROR));
                    return;
                }
                break;
            }
            default: {
                logger.log(Level.WARNING, "TransactionRequest: function type not allowed");
                failReason = new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
                break;
            }
        }
        dispatchTransactionCompleted(failReason, null);
    }

    /**
     * Arm the timeout task.
     */
    public void armTimeout() {
        logger.entering(TAG, "armTaskTimeout");

        // Arm the transaction timeout task
        timeoutTask = new TimeoutTask();
        // Schedules a fresh TimeoutTask after the configured timeout in seconds; the long
        // multiplication gives 45000 ms for a setting of 45, without int overflow for large
        // settings.
        TerminalNotifier.scheduleTask(timeoutTask, getTerminal().getSettings().getTimeout() * 1000L);

        logger.exiting(TAG, "armTaskTimeout");
    }

    /**
     * Cancel the timeout task.
     */
    public void cancelTimeout() {
        // If armed, cancel the timeout task
        if (timeoutTask != null) {
            // Cancelling and clearing makes repeated calls harmless; both onResponseReceived and
            // onTimeout call this.
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    /**
     * This method is called when the server response timeout is reached.
     * It notifies the state machine of the timeout.
     */
    public void onTimeout() {
        // Clears the timer reference, then notifies the state machine under its lock like every
        // other event; exceptions from it are only logged.
        cancelTimeout();

        try {
            // notify the state machine of the timeout
            synchronized (responseHandler) {
                responseHandler.onTaskTimeout();
            }
        }
        catch (Exception e) {
            logger.log(Level.WARNING, "eventTimeout", e);
        }
    }

    public RowSource getReceiptLayout() {
        return receiptLayout;
    }

    public TransactionType getLastTransactionType() {
        return lastTransactionType;
    }

    public void send(RequestFunction apiFunction, RequestEnvelope envelope, NodeAdapter payInfo) throws UnsupportedEncodingException, URISyntaxException, InvalidKeyException, NoSuchAlgorithmException, TerminalException {
        // Create HTTP request body
        String requestBody = null;
        if (envelope != null) {
            // Serializes the envelope's root node to JSON as the body; a null envelope sends no
            // body, which suits GET requests.
            requestBody = (new JsonSerializer()).serialize(envelope.getRootNode());

            logger.info("Send request(" + apiFunction + "): " + requestBody);
        }
        sendRequest(apiFunction, requestBody, payInfo);
    }
    /**
     * Plain holder pairing a refund status response with a checkout result; both fields are
     * public, and only secondary has a setter.
     */
    public static class RenmeraParts {
        public RefundStatusResponse primary = null;
        public CheckoutResult secondary = null;

        public void setSecondary(CheckoutResult secondary) {
            this.secondary = secondary;
        }
    }
}
