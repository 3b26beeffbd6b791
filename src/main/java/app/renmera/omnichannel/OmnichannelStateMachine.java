/*
 * Concrete state machine for a RenmeraTerminal backend that implements the action methods as calls
 * to that backend: arming and cancelling timeouts, sending GETPAYMENT and REFUND requests, failing
 * the running request and dispatching the completed transaction. Callers supply the refund
 * request, the additional info and each host response through setters. applyRefundResult parses
 * the refund result into the primary part of a RenmeraParts, and applyRefundResponse parses the
 * get-payment result into its secondary part. actionNotifyTransactionCompleted then builds the
 * receipt and TransactionResponse from those parts, and actionResetTransaction clears them for the
 * next refund. actionProcessResponseError maps host error responses to ErrorCode values, and timer
 * expiries enter through onTaskTimeout.
 */
package app.renmera.omnichannel;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.domain.ErrorCode;
import app.domain.TransactionType2;
import app.payment.data.ErrorInfo;
import app.payment.data.PrintData;
import app.payment.data.Terminal;
import app.payment.data.TerminalException;
import app.payment.data.Timestamp;
import app.payment.data.TransactionResponse;
import app.payment.data.ReceiptData;

import payment.omnichannel.state.FailState;

import payment.output.AdditionalInfo;
import payment.output.AmountOfMoney;
import payment.output.ApiError;
import payment.output.Card;
import payment.output.CheckoutResult;
import payment.output.RefundRequest;
import payment.output.RefundResponse;
import payment.output.RefundStatusResponse;
import payment.routing.RenmeraTerminal;
import payment.routing.RenmeraTerminal.RenmeraParts;

import payment.request.RequestFunction;

import xml.JsonSerializer;
import xml.Node;

/**
 * The state machine for the {@link RenmeraTerminal}.
 *
 */
public class OmnichannelStateMachine extends AbstractPaymentStateMachine
{

    /**
     * Class name of the state machine used for the Logger.
     */
    public static final String className2 = "aa.e";
    
    /**
     * Current Request;
     */
    private RefundRequest paymentData = null;

    /**
     * Current Additional Info;
     */
    private AdditionalInfo request = null;
    
    /**
     * Full transaction;
     */
    private RenmeraParts transaction = new RenmeraParts();
    
    /**
     * Last response;
     */
    private Node hostResponse = null;
    
    /**
     * Instance of Terminal that invokes this state machine.
     */
    private RenmeraTerminal backend;
    
    /**
     * OmnichannelStateMachine constructor.
     * 
     * Sets the necessary parameters.
     * 
     * @param backend The backend with which this state machine interacts...
     */
    public OmnichannelStateMachine(RenmeraTerminal backend)
    {

        // Check parameters. 

        if (backend == null)
        {
            // The backend is checked first because the logger name below is built from it.
            throw new IllegalArgumentException("backend is null");
        }
        
        // The logger name is the terminal's logger name plus this package name with the first
        // Terminal.PACKAGE_NAME.length() characters removed; the base class needs this logger
        // before start() or any event.
        this.backend = backend;

        // Create logger. 

        logger = Logger.getLogger(backend.getTerminal().getLoggerName() + 
                                  getClass().getPackage().getName().substring(Terminal.PACKAGE_NAME.length()));
        logger.entering(className2, "<constructor>");
        logger.exiting(className2, "<constructor>");
    }

    /**
     * Set refund request for a next refund.
     * 
     * @param refundRequest request that could be fed to the host
     */
    public void setPaymentData(RefundRequest refundRequest) {
    	// Stored as is and read by refund(); actionResetTransaction sets it back to null, so it
    	// has to be set again before each refund.
    	this.paymentData = refundRequest;
    }
    
    @Override
    public void actionArmTimeoutRequest() {
        logger.entering(className2, "actionArmTimeoutRequest");
        backend.armTimeout();
        logger.exiting(className2, "actionArmTimeoutRequest");
    }

    /**
     * Action method cancelling the request timeout.
     */
    @Override
    public void actionCancelTimeout() {
        logger.entering(className2, "actionCancelTimeout");
        backend.cancelTimeout();
        logger.exiting(className2, "actionCancelTimeout");
    }

    /**
     * Action method clearing the current request data.
     */
    @Override
    public void actionResetTransaction() {
    	// clean the transaction from all parts
    	paymentData = null;
    	// A fresh RenmeraParts stops primary and secondary from an earlier refund from reaching
    	// the next receipt; the additional info in request is not cleared here.
    	transaction = new RenmeraParts();
        hostResponse = null;
    }

    /**
     * Action method for erroneous response.
     */
    @Override
    public void actionErrorInvalidResponse() {
        logger.entering(className2, "actionErrorInvalidResponse");
        // Both an invalid response and a timeout (actionErrorTimeout) fail the request with
        // TIM_COMMUNICATION_FAILURE, so the failure code alone does not tell them apart.
        backend.failRunningRequest(new TerminalException(ErrorCode.TIM_COMMUNICATION_FAILURE));
        logger.exiting(className2, "actionErrorInvalidResponse");
    }
    
    /**
     * Action method for a merchant without access on the Omnichannel host.
     */
    @Override
    public void actionErrorNotAuthorized() {

        // No entering or exiting log here; the message is the same one actionProcessResponseError
        // uses for host error 9007 with HTTP status 403.
        backend.failRunningRequest(new TerminalException(ErrorCode.DECLINED_INVALID_MERCHANT, "Access to merchant on Omnichannel host not allowed - Verify credentials and merchant-id", 
                                                         null, null, new HashMap<String,String>(), null, null));
    }

    /**
     * Action method for a timed out request.
     */
    @Override
    public void actionErrorTimeout() {
        logger.entering(className2, "actionErrorTimeout");
        backend.failRunningRequest(new TerminalException(ErrorCode.TIM_COMMUNICATION_FAILURE));
        logger.exiting(className2, "actionErrorTimeout");
    }

    /**
     * Action method triggering a get payment request.
     */
    @Override
    public void actionGetPayment() throws UnsupportedEncodingException, URISyntaxException, InvalidKeyException, NoSuchAlgorithmException, TerminalException {
        logger.entering(className2, "actionGetPayment");
        // GETPAYMENT is sent with no refund request, only the additional info given to setRequest.
        backend.send(RequestFunction.GETPAYMENT, null, request);
        logger.exiting(className2, "actionGetPayment");
    }

    /**
     * Action method when the last transaction is completed.
     * 
     * Trigger backend methods for transaction completed.
     * 
     */
    @Override
    public void actionNotifyTransactionCompleted() {
        logger.entering(className2, "actionNotifyTransactionCompleted");

        // determine correct transaction type
        TransactionType2 type = null;

        // CREDIT maps to CREDIT and CANCEL_RESERVATION to REVERSAL, while the purchase,
        // reservation and pre-authorization kinds all map to PURCHASE; any other value leaves type
        // null.
        switch (backend.getLastTransactionType()) {
            case CREDIT:
                type = TransactionType2.CREDIT;
                break;
            case CANCEL_RESERVATION:
                type = TransactionType2.REVERSAL;
                break;
            case PURCHASE:
            case PURCHASE_RESERVATION:
            case FINALIZE_PURCHASE:
                type = TransactionType2.PURCHASE;                
                break;
            case PRE_AUTHORIZATION:
                type = TransactionType2.PURCHASE;                
                break;
            case RESERVATION:
                type = TransactionType2.PURCHASE;                
                break;
        }
        
        Card card = null;
        
		// primary must already hold the refund result from applyRefundResult, because amount and
		// tranRef are read from it in every case.
		AmountOfMoney amount = transaction.primary.getRefundOutput().getAmountOfMoney();
        String tranRef = transaction.primary.getId();
        String origTranRef = null;
        Timestamp date = null;

        // secondary is filled only by a successful get payment, and processResponseErrorGetPayment
        // sets it to null, so card data reaches the receipt only in that case; both branches read
        // the payment id, so setRequest must have been called.
        if (transaction.secondary != null) {
            card = transaction.secondary.getPaymentOutput().getCardPaymentMethodSpecificOutput().getCard();
			amount = transaction.primary.getRefundOutput().getAmountOfMoney();
            tranRef = transaction.primary.getId();
            origTranRef = request.getPaymentId();
            date = new Timestamp();
        } else {
            origTranRef = request.getPaymentId();
            date = new Timestamp();
        }
        // createParameters adds items for both CARDHOLDER and MERCHANT copies; with a null card it
        // adds no card-number items.
        ReceiptData parameters = RequestBuilder.createParameters(type, card, amount, tranRef, origTranRef, date);

        // The amount goes through toAmount with exponent 2, so a host amount of 1250 becomes 1250
        // with exponent 2, that is 12.50; the authorization carries the refund id, and
        // createRequest includes card number and expiry only when secondary is set.
        TransactionResponse response = new TransactionResponse(backend.getLastTransactionType(),
                                            RequestBuilder.toAmount(transaction.primary.getRefundOutput().getAmountOfMoney()),
                                            null,
                                            null,
                                            null,
                                            null,
                                            RequestBuilder.createAuthorization(null, transaction.primary.getId()),
                                            null,
                                            RequestBuilder.createRequest(transaction),
                                            new PrintData(backend.getReceiptLayout().buildRows(backend.getTerminal(), parameters), new ArrayList<>()), 
                                            null,
                                            null,
                                            null,
                                            null,
                                            null);
        backend.dispatchTransactionCompleted(null, response);
       logger.exiting(className2, "actionNotifyTransactionCompleted");
    }

    /**
     * Action method when last request responds with an error.
     * 
     * Communicate the error up.
     *
     */
    @Override
    public void actionProcessResponseError() {
        logger.entering(className2, "actionProcessResponseError");
        
        RefundResponse refund = null;
		
        // Fail the request if the response is missing or not parseable. 
		
        if (hostResponse == null) {
			// A null hostResponse is reported as a connection failure to the host instead of being
			// parsed.
			backend.failRunningRequest(new TerminalException(ErrorCode.TIM_CONNECT_FAIL_PAYMENT_HOST,
			                                                 "Failed to connect to Omnichannel host or invalid answer",
			                                                 (ErrorInfo) null, null, new HashMap<String, String>(), null, null));
			return;
        }
        else {
            try
            {
                refund = new RefundResponse(hostResponse);
            }
            catch (Exception e)
            {
                backend.failRunningRequest(new TerminalException(
                                                                 ErrorCode.API_INVALID_ANSWER,
                                                                 "Wrong format for the answer from the host",
                                                                 (ErrorInfo) null, null, new HashMap<String, String>(), null, null));
                // The stored response is cleared after a parse failure.
                hostResponse = null;
                return;
            }
        }
        
        
        
        // Map from API status to errorcode. 
        
        ErrorCode errorCode = ErrorCode.DECLINED_GENERIC;
        // These defaults hold unless both the numeric code and the HTTP status match a case below;
        // for example UNKNOWN_PAYMENT_ID with code 1002 and status 400 stays DECLINED_GENERIC with
        // "Unknown error".
        String error = "Unknown error";
        int errorNbr = 0;
        
        // Only the first entry of the error list is mapped, and any others are ignored; get(0)
        // throws on an empty list.
        ApiError apiError = refund.getErrors().get(0);
        try
        {
            // A code that is not a decimal integer fails the request with API_INVALID_ANSWER, is
            // logged and is then rethrown to the caller.
            errorNbr = Integer.parseInt(apiError.getCode());
        }
        catch (Exception e)
        {
            backend.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            logger.log(Level.WARNING, "actionProcessResponseError: exception", e);
            throw e;
        }
            
        // A switch on a null id throws NullPointerException; an id not listed keeps the defaults.
        switch (apiError.getId())
        {
            case "ACTION_NOT_ALLOWED_ON_TRANSACTION":
                if (errorNbr == 1020 && apiError.getHttpStatusCode() == 400)
                {
                    errorCode = ErrorCode.ACTION_NOT_ALLOWED_ON_THE_TRANSACTION;
                    error = "Action not allowed on the Omnichannel transaction";
                }
                break;
            case "UNKNOWN_PAYMENT_ID":
                if (errorNbr == 1002 && apiError.getHttpStatusCode() == 404)
                {
                    errorCode = ErrorCode.TALTEZA_UNKNOWN_REFERENCE_NUMBER;
                    error = "Unknown Omnichannel payment id";
                }
                break;
            case "ACCESS_TO_MERCHANT_NOT_ALLOWED":
                if (errorNbr == 9007 && apiError.getHttpStatusCode() == 403)
                {
                    errorCode = ErrorCode.DECLINED_INVALID_MERCHANT;
                    error = "Access to merchant on Omnichannel host not allowed - Verify credentials and merchant-id";
                }
                break;
            case "INVALID_VALUE":
                if (errorNbr == 1099 && apiError.getHttpStatusCode() == 400)
                {
                    errorCode = ErrorCode.DECLINED_TRX_INVALID;
                    error = "Omnichannel transaction declined - invalid value";
                }
                break;
        }

        // Communicate the request error. 

        backend.failRunningRequest(new TerminalException(errorCode, error, new ErrorInfo(
                                                         new JsonSerializer().serialize(hostResponse), "Renmera", errorNbr), null, new HashMap<String, String>(), null, null));
        // The failure sent just above carries the whole host response serialized to JSON together
        // with errorNbr, even when the mapping fell back to the defaults.
        logger.exiting(className2, "actionProcessResponseError");
    }
    
    /**
     * Action method when get payment responds with an error.
     * 
     * Sends the refund without get payment event instead.
     *
     */
    	@Override
    	public void processResponseErrorGetPayment() throws TerminalException {
		logger.entering(className2, "actionProcessResponseErrorGetpayment");
            
    	logger.log(Level.WARNING, "The Get payment request failed, the refund is done without additional informations");
        // Dropping secondary makes the receipt leave out card data; the event then goes through
        // sendRefundWithoutGetPayment, so REQUEST_PENDING or TALTEZA_WRONG_STATE from the state
        // propagate out of this method.
        transaction.setSecondary(null);
        sendRefundWithoutGetPayment();
        logger.exiting(className2, "actionProcessResponseErrorGetpayment");
    }
    
    /**
     * Action method when "get payment" response arrives.
     * 
     * The host response is parsed into CheckoutResult and added into the full transaction.
     */
    @Override
    public void applyRefundResponse() {
        logger.entering(className2, "actionProcessResponseRefund");
        try {
			// hostResponse must hold the get-payment answer; a parse failure fails the request
			// with API_INVALID_ANSWER and then rethrows the runtime exception.
			transaction.setSecondary(new CheckoutResult(hostResponse));
        } catch (Exception e) {
            backend.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            logger.log(Level.WARNING, "actionProcessResponseRefund: exception", e);
            throw e;
        }
        logger.exiting(className2, "actionProcessResponseRefund");
    }

    /**
     * Action method when the last response is invalid.
     */
    @Override
    public void processResponseInvalid() {
        logger.entering(className2, "actionProcessResponseInvalid");
        // Reported as DECLINED_GENERIC, unlike actionErrorInvalidResponse, which uses
        // TIM_COMMUNICATION_FAILURE.
        backend.failRunningRequest(new TerminalException(ErrorCode.DECLINED_GENERIC, "Unknown error from Omnichannel host", 
                                                         (ErrorInfo) null, null, new HashMap<String,String>(), null, null));
        logger.exiting(className2, "actionProcessResponseInvalid");
    }

    /**
     * Action method when refund request response arrives.
     * 
     * The host response is parsed into RefundStatusResponse and added into the full transaction.
     */
    @Override
    public void applyRefundResult() {
        logger.entering(className2, "actionProcessResponseRefund");
        try {
			// primary is assigned directly instead of through a setter; its id and amount later
			// feed actionNotifyTransactionCompleted.
			transaction.primary = new RefundStatusResponse(hostResponse);
        } catch (Exception e) {
            backend.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            logger.log(Level.WARNING, "actionProcessResponseRefund: exception", e);
            throw e;
        }
        logger.exiting(className2, "actionProcessResponseRefund");
    }
    
    /**
     * Action method for creating a refund request. 
     * 
     * @throws TerminalException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws URISyntaxException
     * @throws UnsupportedEncodingException
     * 
     */
    @Override
    public void refund() throws UnsupportedEncodingException, URISyntaxException, InvalidKeyException, NoSuchAlgorithmException, TerminalException {
        logger.entering(className2, "actionRefund");
        // The refund carries paymentData from setPaymentData and the same additional info used for
        // GETPAYMENT; after a reset, a null paymentData is passed on as is.
        backend.send(RequestFunction.REFUND, paymentData, request);
        logger.exiting(className2, "actionRefund");
    }
    
   
    /**
     * Get the terminal settings from the backend.
     */
    @Override
    public Terminal getSettings() {
        return backend.getTerminal();
    }
    
    /**
     * Process timeout events triggered by the task timer.
     */
    public void onTaskTimeout() {
        logger.entering(className2, "eventTaskTimeout");
        
        try {
            // sendTimeout rethrows REQUEST_PENDING and TALTEZA_WRONG_STATE; catching them here
            // sends those cases to FailState as well, so no exception reaches the timer.
            sendTimeout();
        } catch (Exception e) {
            logger.log(Level.WARNING, "Exception while running TaskTimer", e);
            setState(new FailState(this));
        }
        
        logger.exiting(className2, "eventTaskTimeout");
    }
    
    public void setHostResponse(Node nodeResponse) {
        // The process and apply methods parse whatever node is stored here, so it must be set
        // before they run; actionResetTransaction clears it.
        this.hostResponse = nodeResponse;
    }

    public void setRequest(AdditionalInfo request) {
        this.request = request;
    }

}
