/*
 * Runs the payment-service side of a terminal state machine. Each action either sends one request
 * through the client context or parses the last answer node and keeps the result. Setters store
 * the request objects and the answer node before the machine runs the matching action. A processed
 * authorize, acquire or lookup answer fills transactionResult and authorization. Cancel, capture,
 * the status checks and the completion notice then read those two fields, and
 * actionClearTransaction resets them. Failures go to the context through failRunningRequest, and a
 * timer task armed for the commit window calls timeout() under this object's lock.
 */
package app.fsm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.domain.ErrorCode;
import app.domain.ReceiptRecipient;
import app.domain.ServiceCommand;
import app.domain.ShiftType;
import app.domain.TransactionType2;

import app.payment.CaptureReference;
import app.payment.CaptureResponse;
import app.payment.DccAuthorizationResponse;
import app.payment.DccPurchaseResponse;
import app.payment.DccRefundResponse;
import app.payment.HeaderOnlyResponse;
import app.payment.MessageResponse;
import app.payment.PaymentMeans;
import app.payment.PaymentMeansRefundRequest;
import app.payment.PaymentRequest;
import app.payment.PaymentResponse;
import app.payment.ReferenceRequest;
import app.payment.ReferenceResponse;
import app.payment.RefundRequest;
import app.payment.RegistrationResponse;
import app.payment.ResponseWithPayer;
import app.payment.TerminalRequest;
import app.payment.TerminalTransactionRequest;
import app.payment.Transaction;
import app.payment.TransactionAmountRequest;
import app.payment.TransactionReference;
import app.payment.TransactionRequest;
import app.payment.TransactionRequest2;

import app.payment.data.Counters;
import app.payment.data.ErrorInfo;
import app.payment.data.PrintData;
import app.payment.data.ReceiptValue;
import app.payment.data.ReconciliationData;
import app.payment.data.Terminal;
import app.payment.data.TerminalException;
import app.payment.data.Timestamp;
import app.payment.data.TransactionResponse;

import app.payment.types.CaptureStatus;
import app.payment.types.ErrorName;
import app.payment.types.RequestType;
import app.payment.types.TransactionStatus;

import app.state.UnsupportedState;
import app.terminal.codes.ResultCodeMapper;
import payment.routing.SaferpayClient;
import payment.routing.TerminalNotifier;
import xml.DateTime;
import xml.Node;

/**
 * Actions of financial transactions.
 */
public class TransactionActions extends TerminalStateMachine {
    /**
     * Timer callback armed by actionArmTimeoutCommit. It runs on the scheduler's thread, so it
     * synchronizes on the outer instance before touching state. A task that has been cancelled or
     * replaced no longer matches timeoutTask and returns without firing, even if the timer had
     * already started it.
     */
    private class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            // The field is cleared under the machine's lock, and only while this task is still the
            // armed one, so that the state machine can arm a fresh timeout while it handles the
            // event.
            try {
                synchronized (TransactionActions.this) {
                    if (timeoutTask != this) {
                        return;
                    }
                    cancelTimeoutTask();
                    // Terminal Timeout
                    timeout();
                }
            } catch (Exception ex) {
                // Any exception from the timeout handling, including one raised by a state
                // transition, is logged here and is not passed on to the timer thread.
                logger.log(Level.WARNING, "Exception while running TaskTimer", ex);
                // This call runs outside the synchronized block, and it moves the machine to
                // UnsupportedState after a failed timeout.
                setState(new UnsupportedState(TransactionActions.this));
            }
        }
    }

    /**
     * Passed as the source-class argument of every entering/exiting trace call. The Logger itself
     * gets a different name, which the constructor builds.
     */
    public static final String loggerName = "ca.e";

    /**
     * Every request is sent through this client, and every outcome is reported to it. The
     * constructor rejects null, so later code never checks it.
     */
    private final SaferpayClient context;

    /**
     * Pending direct authorization set by setAuthorizeDirect. actionAuthorizeDirect sends this
     * object after stamping its header, so the setter must run before that action.
     */
    private PaymentRequest authorizeDirect = null;

    /**
     * Pending referenced authorization. actionAuthorizeReferenced sends it after a
     * setAuthorizeReferenced call.
     */
    private TransactionRequest2 authorizeReferenced = null;

    /**
     * Pending direct refund. actionRefundDirect sends it after a setRefundDirect call.
     */
    private PaymentMeansRefundRequest refundDirect = null;

    /**
     * Pending referenced refund. actionProcessResponseAcquireTransaction fills in its capture
     * reference, and actionRefund sends it afterwards.
     */
    private RefundRequest refund = null;

    /**
     * Optional capture request. actionCapture sends it, or an empty request if it is null. The
     * lookup answer also copies its amount onto the result.
     */
    private TransactionAmountRequest capture = null;

    /**
     * Reference text used by the lookup and acquire actions. A capture answer with any status
     * other than CAPTURED clears it.
     */
    private String transactionReference = null;

    /**
     * Transaction taken from the most recent authorize, acquire, lookup or refund answer. Cancel,
     * capture, both status checks and the completion notice dereference it.
     */
    private Transaction transactionResult = null;

    /**
     * Payment means from the same answer as transactionResult. It feeds the receipt rows and the
     * payment request in the completion notice.
     */
    private PaymentMeans authorization = null;

    /**
     * Raw answer node set by setResponse. The process-response action that the state machine picks
     * parses it.
     */
    private Node response = null;

    /**
     * The armed timeout task, or null. TimeoutTask.run compares against it by identity to decide
     * whether it is still current.
     */
    private TimerTask timeoutTask = null;

    public TransactionActions(SaferpayClient context) {
        if (context == null) {
            throw new IllegalArgumentException();
        }

        this.context = context;
        // The logger name is the terminal's logger name followed by this class's package name,
        // minus as many leading characters as Terminal.PACKAGE_NAME has. That package name is
        // therefore expected to start with that prefix, or substring throws.
        this.logger = Logger.getLogger(this.context.getTerminal().getLoggerName()
                + this.getClass().getPackage().getName().substring(Terminal.PACKAGE_NAME.length()));

        this.logger.entering(loggerName, "<constructor>");

        this.logger.exiting(loggerName, "<constructor>");
    }

    @Override
    public void actionRefund() throws TerminalException {
        this.logger.entering(loggerName, "actionRefund");

        RefundRequest request = this.refund;
        // Every send in this class first replaces the whole header with a fresh version header.
        // The request id is the next sequence number as decimal text, so 17 becomes "17", and the
        // retry indicator is set to 0.
        request.setRequestHeader(RequestMapper.toVersionRequest(this.context.getTerminal()));
        request.getRequestHeader().setRequestId(String.format("%d", this.context.nextSequenceNumber()));
        request.getRequestHeader().setRetryIndicator(0L);
        // A refund whose capture reference was filled by an earlier acquire answer goes out as a
        // REFUND request.
        this.context.sendRequest(RequestType.REFUND, request);

        this.logger.exiting(loggerName, "actionRefund");
    }

    @Override
    public void actionRefundDirect() throws TerminalException {
        this.logger.entering(loggerName, "actionRefundDirect");

        // Reads the stored request without a null check, so setRefundDirect must have run first.
        PaymentMeansRefundRequest request = this.refundDirect;
        request.setRequestHeader(RequestMapper.toVersionRequest(this.context.getTerminal()));
        request.getRequestHeader().setRequestId(String.format("%d", this.context.nextSequenceNumber()));
        request.getRequestHeader().setRetryIndicator(0L);
        this.context.sendRequest(RequestType.REFUND_DIRECT, request);

        this.logger.exiting(loggerName, "actionRefundDirect");
    }

    /**
     * Looks up a transaction by the stored reference text, which must be set, or an
     * IllegalArgumentException is thrown before any send.
     */
    @Override
    public void actionTransactionLookup() throws TerminalException {
        this.logger.entering(loggerName, "actionTransactionLookup");

        String reference = this.transactionReference;
        if (reference == null) {
            throw new IllegalArgumentException("no valid transaction reference given");
        }

        // RequestMapper turns the text into a reference. If that reference carries a transaction
        // id, an INQUIRE by id is sent; otherwise the raw text goes out in an ACQUIRE_TRANSACTION
        // request.
        TransactionReference txRef = RequestMapper.toReferenceRequest(reference);
        if (txRef.getTransactionId() != null) {
            TerminalTransactionRequest request = new TerminalTransactionRequest();
            // The terminal id setting is parsed with Long.parseLong. A non-numeric setting throws
            // NumberFormatException before anything is sent.
            request.setTerminalId(Long.parseLong(this.context.getTerminal().getSettings().getSaferpayTerminalId()));
            request.setTransactionReference(txRef);
            request.setRequestHeader(RequestMapper.toVersionRequest(this.context.getTerminal()));
            request.getRequestHeader().setRequestId(String.format("%d", this.context.nextSequenceNumber()));
            request.getRequestHeader().setRetryIndicator(0L);
            this.context.sendRequest(RequestType.INQUIRE, request);
        } else {
            ReferenceRequest request = new ReferenceRequest();
            request.setTerminalId(Long.parseLong(this.context.getTerminal().getSettings().getSaferpayTerminalId()));
            request.setSixTransactionReference(reference);
            request.setRequestHeader(RequestMapper.toVersionRequest(this.context.getTerminal()));
            request.getRequestHeader().setRequestId(String.format("%d", this.context.nextSequenceNumber()));
            request.getRequestHeader().setRetryIndicator(0L);
            this.context.sendRequest(RequestType.ACQUIRE_TRANSACTION, request);
        }

        this.logger.exiting(loggerName, "actionTransactionLookup");
    }

    @Override
    public boolean isAutoCommit() {
        // Read fresh from the settings on each call, not cached here.
        return this.context.getTerminal().getSettings().isAutoCommit();
    }

    @Override
    public Terminal getTerminal() {
        return this.context.getTerminal();
    }

    /**
     * Checks a capture answer. Only status CAPTURED passes, and on success nothing is notified
     * here. Any other status reports DECLINED_GENERIC. A status that maps to null makes the switch
     * throw NullPointerException, which is reported as API_INVALID_ANSWER.
     */
    @Override
    public void actionProcessResponseCapture() throws TerminalException {
        // Vorbereitungen
        this.logger.entering(loggerName, "actionProcessResponseCapture");

        // Notify
        try {
            CaptureResponse response = new CaptureResponse(this.response);

            switch (CaptureStatus.fromValue(response.getStatus())) {
                case CAPTURED:
                    break;
                default:
                    // Any status other than CAPTURED drops the stored reference, so init and
                    // actionTransactionLookup throw until a new one is set.
                    transactionReference = null;
                    throw new TerminalException(ErrorCode.DECLINED_GENERIC);
            }
        } catch (TerminalException ex) {
            this.context.failRunningRequest(ex);
            throw ex;
        } catch (Exception ex) {
            this.context.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            // The failure is reported to the context and then rethrown, so the caller sees it as
            // well.
            throw ex;
        }

        // Abschluss
        this.logger.exiting(loggerName, "actionProcessResponseCapture");

        return;
    }

    @Override
    public void actionProcessResponseBatchClose() {
        // Vorbereitungen
        this.logger.entering(loggerName, "actionProcessResponseBatchClose");

        // Notify
        ReconciliationData data = null;
        try {
            // Building the response object is the only check on the answer; its value is not read
            // afterwards. If construction throws, the request fails with API_INVALID_ANSWER.
            HeaderOnlyResponse response = new HeaderOnlyResponse(this.response);

            // The balance receipt rows are built from purchase data for this terminal id and the
            // current time. The counters hold zero and an empty list, and no third component is
            // passed.
            data = new ReconciliationData(new PrintData(
                    this.context.getBalanceReceipt().buildRows(
                            this.context.getTerminal(),
                            PaymentMapper.buildPurchaseData(this.context.getTerminalId(), new Timestamp())),
                    new ArrayList<>()),
                    new Counters(
                            ShiftType.BALANCE, 0, new ArrayList<>()
                    ),
                    null);
        } catch (Exception ex) {
            this.context.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw ex;
        }

        // The notice is sent outside the try block, so an exception while notifying is not turned
        // into API_INVALID_ANSWER.
        this.context.notifyBalanceCompleted(null, data);

        // Abschluss
        this.logger.exiting(loggerName, "actionProcessResponseBatchClose");

        return;
    }

    @Override
    public void actionProcessResponseCancel() {
        // Vorbereitungen
        this.logger.entering(loggerName, "actionProcessResponseCancel");

        // Notify
        try {
            // A parse failure is reported as API_INVALID_ANSWER and rethrown before any notice is
            // sent.
            ReferenceResponse response = new ReferenceResponse(this.response);

            if (this.context.getRunningRequest() == ServiceCommand.ROLLBACK) {
                // A rollback keeps the result as it is; completion is notified below.
            } else {
                // transactionResult must have been set by an earlier answer. A
                // NullPointerException here lands in the catch below and is reported as an invalid
                // answer.
                transactionResult.setDate(response.getDate());
            }
        } catch (Exception ex) {
            this.context.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw ex;
        }

        // Cancel completion is notified with both arguments null, for rollbacks and plain cancels
        // alike.
        this.context.notifyCancelCompleted(null, null);

        // Abschluss
        this.logger.exiting(loggerName, "actionProcessResponseCancel");

        return;
    }

    /**
     * Turns an error answer into a TerminalException for the running request. Unlike the other
     * process-response actions, this one does not wrap the parsing in try, so a parse failure
     * propagates without failRunningRequest being called.
     */
    @Override
    public void actionProcessResponseError() {
        // Vorbereitungen
        this.logger.entering(loggerName, "actionProcessResponseError");

        // Notify
        MessageResponse response = new MessageResponse(this.response);
        // Error names that are unknown or not listed below keep this default.
        ErrorCode exceptionCode = ErrorCode.API_INVALID_ANSWER;

        // fromValue may return null. Switching on a null enum throws NullPointerException, hence
        // the guard.
        ErrorName responseCode = ErrorName.fromValue(response.getErrorName());
        if (responseCode != null) {
            // Several error names share one terminal code. For example, TOKEN_EXPIRED and
            // CARD_EXPIRED both become DECLINED_CARD_EXPIRED.
            switch (responseCode) {
                case ACTION_NOT_SUPPORTED:
                    exceptionCode = ErrorCode.API_FUNCTION_DISALLOWED;
                    break;
                case COMMUNICATION_TIMEOUT:
                    exceptionCode = ErrorCode.API_TIMEOUT_TERMINAL;
                    break;
                case TOKEN_EXPIRED:
                case CARD_EXPIRED:
                    exceptionCode = ErrorCode.DECLINED_CARD_EXPIRED;
                    break;
                case PERMISSION_DENIED:
                case V3DS_AUTHENTICATION_FAILED:
                case AUTHENTICATION_FAILED:
                case CONDITION_NOT_SATISFIED:
                    exceptionCode = ErrorCode.DECLINED_SECURITY_ISSUE;
                    break;
                case CARD_CHECK_FAILED:
                case CARD_CVC_REQUIRED:
                case CARD_CVC_INVALID:
                    exceptionCode = ErrorCode.CARD_INVALID_DATA;
                    break;
                case GENERAL_DECLINED:
                case VALIDATION_FAILED:
                case TRANSACTION_DECLINED:
                    exceptionCode = ErrorCode.DECLINED_GENERIC;
                    break;
                case TRANSACTION_ABORTED:
                    exceptionCode = ErrorCode.CARDHOLDER_STOP;
                    break;
                case TOKEN_INVALID:
                case ALIAS_INVALID:
                case LOOKUP_FAILED:
                    exceptionCode = ErrorCode.TALTEZA_UNKNOWN_REFERENCE_NUMBER;
                    break;
                case COMMUNICATION_FAILED:
                    exceptionCode = ErrorCode.TIM_COMMUNICATION_FAILURE;
                    break;
                case INTERNAL_ERROR:
                    exceptionCode = ErrorCode.TALTEZA_GENERAL_ERROR;
                    break;
                case NO_CREDITS_AVAILABLE:
                    exceptionCode = ErrorCode.DECLINED_SERVICE_NOT_ALLOWED;
                    break;
                case NO_CONTRACT:
                    exceptionCode = ErrorCode.DECLINED_SERVICE_NOT_ALLOWED;
                    break;
                case TRANSACTION_IN_WRONG_STATE:
                    exceptionCode = ErrorCode.TALTEZA_WRONG_STATE;
                    break;
                case TRANSACTION_NOT_STARTED:
                case TRANSACTION_NOT_FOUND:
                    exceptionCode = ErrorCode.DECLINED_TRX_INVALID;
                    break;
                case PAYMENTMEANS_INVALID:
                    exceptionCode = ErrorCode.TRX_NO_COMMON_APPLICATIONS;
                    break;
                case TRANSACTION_ALREADY_CAPTURED:
                    exceptionCode = ErrorCode.DECLINED_DOUBLE_TRANSACTION;
                    break;
                case AMOUNT_INVALID:
                    exceptionCode = ErrorCode.DECLINED_AMOUNT_INVALID;
                    break;
                case CURRENCY_INVALID:
                    exceptionCode = ErrorCode.DECLINED_WRONG_CURRENCY;
                    break;
                case BLOCKED_BY_RISK_MANAGEMENT:
                    exceptionCode = ErrorCode.DECLINED_CVM_FAILED;
                    break;
                default:
                    break;
            }
        }

        // Extra details for the exception. A HashMap does not keep insertion order.
        Map<String, String> addtParams = new HashMap<>();
        if (response.getTransactionId() != null) {
            addtParams.put("TransactionId", response.getTransactionId());
        }

        // Behavior is added even when it is null, since HashMap accepts null values. The other
        // fields are added only when they are present.
        addtParams.put("Behavior", response.getBehavior());

        if (response.getProcessorMessage() != null) {
            addtParams.put("ProcessorMessage", response.getProcessorMessage());
        }

        if (response.getProcessorName() != null) {
            addtParams.put("ProcessorName", response.getProcessorName());
        }

        if (response.getProcessorResult() != null) {
            addtParams.put("ProcessorResult", response.getProcessorResult());
        }

        if (response.getErrorDetail() != null) {
            List<String> details = response.getErrorDetail();
            // keys are numbered from 1
            for (int i = 0, ii = details.size(); i < ii; i++) {
                // Keys start at 1: two details give "ErrorDetail#1" and "ErrorDetail#2".
                addtParams.put(String.format("ErrorDetail#%d", i + 1), details.get(i));
            }
        }

        // The exception carries the mapped code and the answer's message. Its ErrorInfo holds the
        // raw error name, a fixed source label and the numeric code that ResultCodeMapper gives
        // for the mapped code.
        this.context.failRunningRequest(new TerminalException(exceptionCode, response.getErrorMessage(), new ErrorInfo(response.getErrorName(), "Saferpay", ResultCodeMapper.toCode(exceptionCode)), null, addtParams, null, null));

        // Abschluss
        this.logger.exiting(loggerName, "actionProcessResponseError");

        return;
    }

    @Override
    public void actionProcessResponseRefund() {
        // Vorbereitungen
        this.logger.entering(loggerName, "actionProcessResponseRefund");

        // Notify
        try {
            // Nothing is notified here. The result is only stored for the completion notice.
            DccRefundResponse response = new DccRefundResponse(this.response);

            transactionResult = response.getTransaction();
            authorization = response.getPaymentMeans();
        } catch (Exception ex) {
            this.context.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw ex;
        }

        // Abschluss
        this.logger.exiting(loggerName, "actionProcessResponseRefund");

        return;
    }

    @Override
    public void actionProcessResponseRefundDirect() {
        // Vorbereitungen
        this.logger.entering(loggerName, "actionProcessResponseRefundDirect");

        // Notify
        try {
            // The direct refund answer is parsed with the purchase response type, and its
            // transaction and payment means replace the stored ones.
            DccPurchaseResponse response = new DccPurchaseResponse(this.response);

            transactionResult = response.getTransaction();
            authorization = response.getPaymentMeans();
        } catch (Exception ex) {
            this.context.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw ex;
        }

        // Abschluss
        this.logger.exiting(loggerName, "actionProcessResponseRefundDirect");

        return;
    }

    @Override
    public void actionProcessResponseTransactionLookup() {
        // Preparations
        this.logger.entering(loggerName, "actionProcessResponseTransactionLookup");

        // Notification
        try {
            // The answer is first parsed as a DCC authorization. If that fails, it is parsed as a
            // plain payment response.
            DccAuthorizationResponse response = new DccAuthorizationResponse(this.response);

            transactionResult = response.getTransaction();
            authorization = response.getPaymentMeans();
        } catch (Exception ex) {
            try {
                PaymentResponse response = new PaymentResponse(this.response);

                transactionResult = response.getTransaction();
                authorization = response.getPaymentMeans();
            } catch (Exception ex2) {
                // The request fails only when both parsings throw. The second exception is the one
                // reported and rethrown; the first is dropped.
                this.context.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
                throw ex2;
            }
        }

        // With a capture pending, the looked-up transaction takes the capture amount, when one is
        // given, and the current time. The completion notice then reports those values instead of
        // the original ones.
        if (this.capture != null) {
            if (this.capture.getAmount() != null) {
                transactionResult.setAmount(this.capture.getAmount());
            }

            transactionResult.setDate(new DateTime());
        }

        // Finish
        this.logger.exiting(loggerName, "actionProcessResponseTransactionLookup");

        return;
    }

    /**
     * Calling this twice is harmless. Clearing the field also makes an old task that already
     * started see the identity mismatch in run and return.
     */
    public void cancelTimeoutTask() {
        if (this.timeoutTask != null) {
            this.timeoutTask.cancel();

            this.timeoutTask = null;
        }
    }

    public void setResponse(Node response) {
        // Must be set before the state machine runs the matching process-response action, which
        // parses this node.
        this.response = response;
    }

    public void setTransactionReference(String transactionReference) {
        this.transactionReference = transactionReference;
    }

    public void setAuthorizeDirect(PaymentRequest request) {
        this.authorizeDirect = request;
    }

    public void setAuthorizeReferenced(TransactionRequest2 request) {
        this.authorizeReferenced = request;
    }

    /**
     * Always sends ACQUIRE_TRANSACTION with the raw reference text, unlike
     * actionTransactionLookup, which may inquire by id instead.
     */
    @Override
    public void actionAcquireTransaction() throws TerminalException {
        // Vorbereitungen
        this.logger.entering(loggerName, "actionAcquireTransaction");

        // Notify
        String reference = this.transactionReference;
        if (reference == null) {
            throw new IllegalArgumentException("no valid transaction reference given");
        }

        ReferenceRequest request = new ReferenceRequest();
        request.setTerminalId(Long.parseLong(this.context.getTerminal().getSettings().getSaferpayTerminalId()));
        request.setSixTransactionReference(reference);
        request.setRequestHeader(RequestMapper.toVersionRequest(this.context.getTerminal()));
        request.getRequestHeader().setRequestId(String.format("%d", this.context.nextSequenceNumber()));
        request.getRequestHeader().setRetryIndicator(0L);
        this.context.sendRequest(RequestType.ACQUIRE_TRANSACTION, request);

        this.logger.exiting(loggerName, "actionAcquireTransaction");

        return;
    }

    public void setCapture(TransactionAmountRequest capture) {
        this.capture = capture;
    }

    @Override
    public void actionArmTimeoutCommit() {
        // Vorbereitungen
        this.logger.entering(loggerName, "actionArmTimeoutCommit");

        // Any armed task is cancelled first, so at most one commit timeout is pending.
        cancelTimeoutTask();

        this.timeoutTask = new TimeoutTask();
        // The commit timeout setting is in seconds and is scaled to milliseconds in long
        // arithmetic: 30 becomes 30000. Multiplying by 1000L keeps large settings from overflowing
        // an int.
        TerminalNotifier.scheduleTask(this.timeoutTask, this.context.getTerminal().getSettings().getCommitTimeout() * 1000L);

        // Abschluss
        this.logger.exiting(loggerName, "actionArmTimeoutCommit");

        return;
    }

    public void setRefund(RefundRequest request) {
        this.refund = request;
    }

    @Override
    public void actionAuthorizeDirect() throws TerminalException {
        // Vorbereitungen
        this.logger.entering(loggerName, "actionAuthorizeDirect");

        // Request
        PaymentRequest request = this.authorizeDirect;
        // Needs setAuthorizeDirect first; the stored object gets a new header and is sent as
        // AUTHORIZE_DIRECT.
        request.setRequestHeader(RequestMapper.toVersionRequest(this.context.getTerminal()));
        request.getRequestHeader().setRequestId(String.format("%d", this.context.nextSequenceNumber()));
        request.getRequestHeader().setRetryIndicator(0L);
        this.context.sendRequest(RequestType.AUTHORIZE_DIRECT, request);

        // Abschluss
        this.logger.exiting(loggerName, "actionAuthorizeDirect");

        return;
    }

    public void setRefundDirect(PaymentMeansRefundRequest request) {
        this.refundDirect = request;
    }

    @Override
    public void actionAuthorizeReferenced() throws TerminalException {
        // Vorbereitungen
        this.logger.entering(loggerName, "actionAuthorizeReferenced");

        // Request
        TransactionRequest2 request = this.authorizeReferenced;
        // Needs setAuthorizeReferenced first; the stored object is sent as AUTHORIZE_REFERENCED.
        request.setRequestHeader(RequestMapper.toVersionRequest(this.context.getTerminal()));
        request.getRequestHeader().setRequestId(String.format("%d", this.context.nextSequenceNumber()));
        request.getRequestHeader().setRetryIndicator(0L);
        this.context.sendRequest(RequestType.AUTHORIZE_REFERENCED, request);

        // Abschluss
        this.logger.exiting(loggerName, "actionAuthorizeReferenced");

        return;
    }

    @Override
    public void actionBatchClose() throws TerminalException {
        // Vorbereitungen
        this.logger.entering(loggerName, "actionBatchClose");

        // Request
        TerminalRequest request = new TerminalRequest();
        // A batch close carries only the terminal id and the header.
        request.setTerminalId(Long.parseLong(this.context.getTerminal().getSettings().getSaferpayTerminalId()));
        request.setRequestHeader(RequestMapper.toVersionRequest(this.context.getTerminal()));
        request.getRequestHeader().setRequestId(String.format("%d", this.context.nextSequenceNumber()));
        request.getRequestHeader().setRetryIndicator(0L);
        this.context.sendRequest(RequestType.BATCH_CLOSE, request);

        // Abschluss
        this.logger.exiting(loggerName, "actionBatchClose");

        return;
    }

    @Override
    public void actionCancel() throws TerminalException {
        // Vorbereitungen
        this.logger.entering(loggerName, "actionCancel");

        // Request
        if (this.transactionResult.getId() == null) {
            // Cancelling needs the id of an earlier transaction result. Without one, nothing is
            // sent.
            throw new IllegalArgumentException("no referenced transaction found");
        }

        TransactionRequest request = new TransactionRequest();
        TransactionReference ref = new TransactionReference();
        ref.setTransactionId(this.transactionResult.getId());
        request.setTransactionReference(ref);
        request.setRequestHeader(RequestMapper.toVersionRequest(this.context.getTerminal()));
        request.getRequestHeader().setRequestId(String.format("%d", this.context.nextSequenceNumber()));
        request.getRequestHeader().setRetryIndicator(0L);
        this.context.sendRequest(RequestType.CANCEL, request);

        // Abschluss
        this.logger.exiting(loggerName, "actionCancel");

        return;
    }

    @Override
    public void actionCancelTimeout() {
        // Preparations
        this.logger.entering(loggerName, "actionCancelTimeout");

        // Notification
        cancelTimeoutTask();

        // Finish
        this.logger.exiting(loggerName, "actionCancelTimeout");

        return;
    }

    @Override
    public void actionCapture() throws TerminalException {
        // Vorbereitungen
        this.logger.entering(loggerName, "actionCapture");

        // Request
        TransactionAmountRequest request = this.capture;

        // With no stored capture, an empty request is sent that carries only the reference and the
        // header.
        if (request == null) {
            request = new TransactionAmountRequest();
        }

        TransactionReference ref = new TransactionReference();
        ref.setTransactionId(this.transactionResult.getId());
        // The reference is taken from transactionResult on every call. It overwrites any reference
        // on the stored capture object, which keeps it afterwards.
        request.setTransactionReference(ref);
        request.setRequestHeader(RequestMapper.toVersionRequest(this.context.getTerminal()));
        request.getRequestHeader().setRequestId(String.format("%d", this.context.nextSequenceNumber()));
        request.getRequestHeader().setRetryIndicator(0L);
        this.context.sendRequest(RequestType.CAPTURE, request);

        // Abschluss
        this.logger.exiting(loggerName, "actionCapture");

        return;
    }

    @Override
    public void actionCheckTransactionCancelable() {
        // Vorbereitungen
        this.logger.entering(loggerName, "actionCheckTransactionCancelable");

        // Notify
        try {
            // AUTHORIZED passes without a notice. CAPTURED and CANCELED report
            // TRX_ROLLBACK_IMPOSSIBLE, and any other status reports DECLINED_GENERIC. These
            // outcomes are reported only, not thrown. A status that maps to null throws, and it is
            // reported as an invalid answer.
            switch (TransactionStatus.fromValue(this.transactionResult.getStatus())) {
                case AUTHORIZED:
                    break;
                case CAPTURED:
                case CANCELED:
                    this.context.failRunningRequest(new TerminalException(ErrorCode.TRX_ROLLBACK_IMPOSSIBLE));
                    break;
                default:
                    this.context.failRunningRequest(new TerminalException(ErrorCode.DECLINED_GENERIC));
                    break;
            }
        } catch (Exception ex) {
            this.context.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw ex;
        }

        // Abschluss
        this.logger.exiting(loggerName, "actionCheckTransactionCancelable");

        return;
    }

    @Override
    public void actionCheckTransactionCapturable() {
        // Vorbereitungen
        this.logger.entering(loggerName, "actionCheckTransactionCapturable");

        // Notify
        try {
            // Same checks as the cancel case, except that an already captured or cancelled
            // transaction reports DECLINED_DOUBLE_TRANSACTION.
            switch (TransactionStatus.fromValue(this.transactionResult.getStatus())) {
                case AUTHORIZED:
                    break;
                case CAPTURED:
                case CANCELED:
                    this.context.failRunningRequest(new TerminalException(ErrorCode.DECLINED_DOUBLE_TRANSACTION));
                    break;
                default:
                    this.context.failRunningRequest(new TerminalException(ErrorCode.DECLINED_GENERIC));
                    break;
            }
        } catch (Exception ex) {
            this.context.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw ex;
        }

        // Abschluss
        this.logger.exiting(loggerName, "actionCheckTransactionCapturable");

        return;
    }

    @Override
    public void actionClearTransaction() {
        // Resets every piece of per-transaction state. The context and any armed timeout task are
        // left as they are.
        this.authorizeDirect = null;
        this.authorizeReferenced = null;
        this.refundDirect = null;
        this.refund = null;
        this.capture = null;
        this.transactionReference = null;
        this.transactionResult = null;
        this.authorization = null;
        this.response = null;
    }

    @Override
    public void actionErrorRequestFailed() {
        // Vorbereitungen
        this.logger.entering(loggerName, "actionErrorRequestFailed");

        // A failed send and a timeout both report TIM_COMMUNICATION_FAILURE to the running
        // request.
        this.context.failRunningRequest(new TerminalException(ErrorCode.TIM_COMMUNICATION_FAILURE));

        this.logger.exiting(loggerName, "actionErrorRequestFailed");

        return;
    }

    @Override
    public void actionErrorRequestInProgress() throws TerminalException {
        this.logger.entering(loggerName, "actionErrorRequestInProgress");

        // Thrown straight to the caller. The running request is not failed, so the request already
        // in progress keeps going.
        throw new TerminalException(ErrorCode.REQUEST_PENDING);
    }

    @Override
    public void actionErrorTimeout() {
        // Vorbereitungen
        this.logger.entering(loggerName, "actionErrorTimeout");

        this.context.failRunningRequest(new TerminalException(ErrorCode.TIM_COMMUNICATION_FAILURE));

        this.logger.exiting(loggerName, "actionErrorTimeout");

        return;
    }

    @Override
    public void actionErrorWrongState() throws TerminalException {
        this.logger.entering(loggerName, "actionErrorWrongState");

        // Also thrown to the caller rather than reported through failRunningRequest.
        throw new TerminalException(ErrorCode.TALTEZA_WRONG_STATE);
    }

    @Override
    public void actionNotifyTransactionCompleted() {
        this.logger.entering(loggerName, "actionNotifyTransactionCompleted");

        TransactionType2 t = null;
        // Picks the receipt transaction type. CANCEL_RESERVATION prints as REVERSAL and CREDIT as
        // CREDIT. The five purchase and reservation types all print as PURCHASE.
        switch (this.context.getCurrentType()) {
            case CANCEL_RESERVATION:
                t = TransactionType2.REVERSAL;
                break;
            case CREDIT:
                t = TransactionType2.CREDIT;
                break;
            case FINALIZE_PURCHASE:
            case PRE_AUTHORIZATION:
            case PURCHASE:
            case PURCHASE_RESERVATION:
            case RESERVATION:
                t = TransactionType2.PURCHASE;
                break;
        }

        // The cardholder rows come first and the merchant rows are appended after them. Both are
        // built from the same amount, id, date and payment means.
        List<ReceiptValue> m = new ArrayList<>();
        m.addAll(
                this.context.getBlankReceipt().buildRows(
                        this.context.getTerminal(),
                        PaymentMapper.buildTransactionData(
                                t,
                                ReceiptRecipient.CARDHOLDER,
                                this.context.getTerminalId(),
                                this.transactionResult.getAmount(),
                                null,
                                this.transactionResult.getId(),
                                this.transactionResult.getDate(),
                                this.authorization)
                )
        );
        m.addAll(
                this.context.getBlankReceipt().buildRows(
                        this.context.getTerminal(),
                        PaymentMapper.buildTransactionData(
                                t,
                                ReceiptRecipient.MERCHANT,
                                this.context.getTerminalId(),
                                this.transactionResult.getAmount(),
                                null,
                                this.transactionResult.getId(),
                                this.transactionResult.getDate(),
                                this.authorization)
                )
        );

        // Only the amount, an auth request built from the result's date and id, the payment
        // request from the stored payment means, and the receipt rows are filled in. The other
        // fields stay null.
        TransactionResponse transaction = new TransactionResponse(
                this.context.getCurrentType(),
                PaymentMapper.toAmount(this.transactionResult.getAmount()),
                null,
                null,
                null,
                null,
                PaymentMapper.buildAuthRequest(this.transactionResult.getDate(), this.transactionResult.getId()),
                null,
                PaymentMapper.toPaymentRequest(this.authorization),
                new PrintData(m, new ArrayList<>()),
                null,
                null,
                null,
                null,
                null);

        this.context.notifyTransactionCompleted(null, transaction);

        this.logger.exiting(loggerName, "actionNotifyTransactionCompleted");

        return;
    }

    @Override
    public void actionProcessResponseAcquireTransaction() {
        this.logger.entering(loggerName, "actionProcessResponseAcquireTransaction");

        PaymentResponse response = null;
        try {
            // An acquire answer is parsed as a plain payment response, and its transaction and
            // payment means become the current result.
            response = new PaymentResponse(this.response);
            transactionResult = response.getTransaction();
            authorization = response.getPaymentMeans();

            // A pending refund gets the acquired transaction's id as its capture reference here.
            // The acquire answer must therefore be processed before actionRefund sends the refund.
            if (this.refund != null) {
                CaptureReference ref = new CaptureReference();
                ref.setTransactionId(this.transactionResult.getId());
                this.refund.setCaptureReference(ref);
            }
        } catch (Exception ex) {
            this.context.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw ex;
        }

        this.logger.exiting(loggerName, "actionProcessResponseAcquireTransaction");

        return;
    }

    @Override
    public void actionProcessResponseAuthorizeDirect() {
        this.logger.entering(loggerName, "actionProcessResponseAuthorizeDirect");

        RegistrationResponse response = null;
        try {
            // A direct authorization answer is read as a registration response. Only its
            // transaction and payment means are kept.
            response = new RegistrationResponse(this.response);
            transactionResult = response.getTransaction();
            authorization = response.getPaymentMeans();
        } catch (Exception ex) {
            this.context.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw ex;
        }

        this.logger.exiting(loggerName, "actionProcessResponseAuthorizeDirect");

        return;
    }

    @Override
    public void actionProcessResponseAuthorizeReferenced() {
        this.logger.entering(loggerName, "actionProcessResponseAuthorizeReferenced");

        ResponseWithPayer response = null;
        try {
            // A referenced authorization answer is read as a response with payer. Only its
            // transaction and payment means are kept.
            response = new ResponseWithPayer(this.response);
            transactionResult = response.getTransaction();
            authorization = response.getPaymentMeans();
        } catch (Exception ex) {
            this.context.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw ex;
        }

        this.logger.exiting(loggerName, "actionProcessResponseAuthorizeReferenced");

        return;
    }
}
