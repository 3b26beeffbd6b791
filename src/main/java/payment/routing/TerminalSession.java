/*
 * Connects a payment API to a terminal that speaks talteza XML, and sends the terminal's replies
 * into a SessionStateMachine. The public async methods first check the capabilities and whether a
 * request is already running. They then build the request, record the running command and trigger
 * the state machine while holding its monitor. Outgoing messages are encoded as single-line UTF-8
 * XML behind a leading byte 1 and sent on channel 1 of the connection. sendMessage also remembers
 * the last request so that a reply can be matched to it. Incoming frames are parsed and adjusted
 * by the MessageMapper, then sorted as notifications or as responses to that remembered request.
 * Connection callbacks end any running request and tell the state machine what happened, using the
 * same monitor.
 */
package payment.routing;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import config.TerminalSettings;
import app.convert.SessionStateMachine;
import app.convert.TransactionMapper;
import app.domain.AdminFunction;
import app.domain.ErrorCode;
import app.domain.Feature;
import app.domain.FeatureFlag;
import app.domain.InformationType;
import app.domain.PaymentOperation;
import app.domain.RestrictedOperation;
import app.domain.ServiceCommand;
import app.domain.TerminalAction;
import app.domain.TransactionType;
import app.payment.data.Amount;
import app.payment.data.ResponseHandler;
import app.payment.data.Terminal;
import app.payment.data.TerminalException;
import app.payment.data.TransactionRequest;
import app.terminal.codes.MessageType;
import app.terminal.codes.ServiceCategory;
import talteza.messages.CancelNotification;
import talteza.messages.GenericResponse;
import talteza.messages.Notification;
import xml.IndentedXmlWriter;
import xml.KeyedElementAdapter;
import xml.TaltezaMessage;
import xml.TaltezaRequest;
import xml.XmlElement;
import xml.XmlReader;
import xml.XmlWriter;

/**
 * Relies on AbstractTerminalConnector for the connection, the connected state, running-request
 * bookkeeping, listener dispatch and the capability queries (isFeatureSupported,
 * isPaymentOperationSupported and so on) used throughout.
 */
public class TerminalSession extends AbstractTerminalConnector {
	/**
	 * Passed as the source class name to every logger entering/exiting call in this class, so all
	 * trace records of the session share one name.
	 */
	public static final String sourceClassName = "o9.f";
	/**
	 * The same charset encodes outgoing XML and decodes incoming frames, so both directions of the
	 * link agree on the byte form of the text.
	 */
	private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

	// sequence number for  talteza messages  : one unique number per session
	// restarts at 1 once the maximum value has been returned
	private int sequenceNumber = 0;

//  can have  a single pending talteza message 
	private TaltezaRequest pendingRequest = null;

	// xml <--> message mapper
	private final MessageMapper messageMapper;

	// xml input parser
	private final XmlReader xmlDecoder = new XmlReader();
	// xml output format (one line)
	private final XmlWriter xmlEncoder = new XmlWriter(true, true);
	// xml output format (multi lines)
	private final XmlWriter xmlFormatter = new IndentedXmlWriter();

	/**
	 * Besides driving the protocol, its monitor is the lock taken by the async API methods, the
	 * connection callbacks and message receipt, so their calls into the machine do not interleave.
	 * It is built with this session as its first argument.
	 */
	private final SessionStateMachine transactionController;
	/**
	 * Registered as a listener in the constructor; this is the only listener this class adds
	 * itself.
	 */
	private ResponseHandler notificationQueue = new ResponseHandler();

	/**
	 * The order matters. The mapper needs the terminal settings, the status is reset before any
	 * connection exists, and the state machine is created and started before the listener is
	 * registered and the object is handed out.
	 */
	public TerminalSession(Terminal terminal, TerminalSettings settings) {
		super(terminal, settings);
		logger.entering(sourceClassName, "<constructor>");

		// setup xml mapper with the terminal settings
		messageMapper = new MessageMapper(terminal.getSettings());

		// reset state before connection
		resetTerminalStatus();

		// initialize state machine for transaction handling
		transactionController = new SessionStateMachine(this, null);
		// Starting the machine here means that any later send* call made on it by this session
		// goes to a machine that is already running.
		transactionController.start();

		addListener(notificationQueue);

		logger.exiting(sourceClassName, "<constructor>");
	}

	/**
	 * Checks whether the given transaction type is allowed in the current session
	 * by the previously selected feature/payment operation combination.
	 * If the transaction type is not available an exception with the suitable
	 * error code will be thrown.
	 * 
	 * @param transactionType the transaction type to check
	 * @throws TerminalException if the transaction type is not allowed
	 */
	private void checkTransactionAllowed(TransactionType transactionType) throws TerminalException {
		// Each case checks the feature where one applies, then the payment operation or feature
		// flag, and throws API_FUNCTION_DISALLOWED at the first failing check. For example,
		// CASH_ADVANCE with ADVANCED_RETAIL enabled but without the CASH_ADVANCE operation passes
		// the first test and throws at the second. PURCHASE, CREDIT and REVERSAL need no feature
		// at all.
		switch (transactionType) {
		case PURCHASE:
			if (!isPaymentOperationSupported(PaymentOperation.PURCHASE))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		case CREDIT:
			if (!isPaymentOperationSupported(PaymentOperation.CREDIT))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		case REVERSAL:
			if (!isPaymentOperationSupported(PaymentOperation.REVERSAL))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		// Either PETROL or UNATTENDED is enough: the condition throws only when both features are
		// missing, and the payment operation must still be supported.
		case PRE_AUTHORIZATION:
			if (!isFeatureSupported(Feature.PETROL) && !isFeatureSupported(Feature.UNATTENDED))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isPaymentOperationSupported(PaymentOperation.PRE_AUTHORIZATION))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		case FINALIZE_PURCHASE:
			if (!isFeatureSupported(Feature.PETROL) && !isFeatureSupported(Feature.UNATTENDED))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isPaymentOperationSupported(PaymentOperation.FINALIZE_PURCHASE))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		case PURCHASE_FORCED_ACCEPTANCE:
			if (!isFeatureSupported(Feature.ADVANCED_RETAIL))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isPaymentOperationSupported(PaymentOperation.PURCHASE_FORCED_ACCEPTANCE))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		case CASH_ADVANCE:
			if (!isFeatureSupported(Feature.ADVANCED_RETAIL))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isPaymentOperationSupported(PaymentOperation.CASH_ADVANCE))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		case PURCHASE_WITH_CASHBACK:
			if (!isFeatureSupported(Feature.ADVANCED_RETAIL))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isPaymentOperationSupported(PaymentOperation.PURCHASE_WITH_CASHBACK))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		case PURCHASE_PHONE_AUTHORIZED:
			if (!isFeatureSupported(Feature.ADVANCED_RETAIL))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isPaymentOperationSupported(PaymentOperation.PURCHASE_PHONE_AUTHORIZED))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		case PURCHASE_PHONE_ORDERED:
			if (!isFeatureSupported(Feature.ADVANCED_RETAIL))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isPaymentOperationSupported(PaymentOperation.PURCHASE_PHONE_ORDERED))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		case PURCHASE_MAIL_ORDERED:
			if (!isFeatureSupported(Feature.ADVANCED_RETAIL))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isPaymentOperationSupported(PaymentOperation.PURCHASE_MAIL_ORDERED))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		// The reservation, adjust and cancel cases check feature flags instead of payment
		// operations; only the two PURCHASE_RESERVATION cases use payment operations.
		case RESERVATION:
			if (!isFeatureSupported(Feature.HOSPITALITY))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isFeatureFlagSupported(FeatureFlag.RESERVATION))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		case ADJUST_RESERVATION:
			if (!isFeatureSupported(Feature.HOSPITALITY))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isFeatureFlagSupported(FeatureFlag.ADJUST_RESERVATION))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		case CANCEL_RESERVATION:
			if (!isFeatureSupported(Feature.HOSPITALITY))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isFeatureFlagSupported(FeatureFlag.CANCEL_RESERVATION))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		case PURCHASE_RESERVATION:
			if (!isFeatureSupported(Feature.HOSPITALITY))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isPaymentOperationSupported(PaymentOperation.PURCHASE_RESERVATION))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		case PURCHASE_RESERVATION_PHONE_AUTHORIZED:
			if (!isFeatureSupported(Feature.HOSPITALITY))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isPaymentOperationSupported(PaymentOperation.PURCHASE_RESERVATION_PHONE_AUTHORIZED))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		case AUTHORIZE_CREDIT:
			if (!isFeatureSupported(Feature.BANKING))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isPaymentOperationSupported(PaymentOperation.AUTHORIZE_CREDIT))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		case AUTHORIZE_DEPOSIT:
			if (!isFeatureSupported(Feature.BANKING))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isPaymentOperationSupported(PaymentOperation.AUTHORIZE_DEPOSIT))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		case COMBINED:
			if (!isFeatureSupported(Feature.BANKING))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isPaymentOperationSupported(PaymentOperation.COMBINED))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		case GIRO:
			if (!isFeatureSupported(Feature.BANKING))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isPaymentOperationSupported(PaymentOperation.GIRO))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		case COLLECT_POINTS:
			if (!isFeatureSupported(Feature.VALUE_ADDED_SERVICES))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isPaymentOperationSupported(PaymentOperation.COLLECT_POINTS))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		case LOAD_VOUCHER:
			if (!isFeatureSupported(Feature.VALUE_ADDED_SERVICES))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isPaymentOperationSupported(PaymentOperation.LOAD_VOUCHER))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		// Account verification is gated by ADVANCED_RETAIL plus a feature flag, not by a payment
		// operation.
		case ACCOUNT_VERIFICATION:
			if (!isFeatureSupported(Feature.ADVANCED_RETAIL))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isFeatureFlagSupported(FeatureFlag.ACCOUNT_VERIFICATION))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		case LOAD:
			if (!isFeatureSupported(Feature.VALUE_ADDED_SERVICES))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isPaymentOperationSupported(PaymentOperation.LOAD))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		case UNLOAD:
			if (!isFeatureSupported(Feature.VALUE_ADDED_SERVICES))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isPaymentOperationSupported(PaymentOperation.UNLOAD))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		case FUNDING:
			if (!isFeatureSupported(Feature.VALUE_ADDED_SERVICES))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isPaymentOperationSupported(PaymentOperation.FUNDING))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		case REFUNDING:
			if (!isFeatureSupported(Feature.VALUE_ADDED_SERVICES))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isPaymentOperationSupported(PaymentOperation.REFUNDING))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		case ACTIVATE_CARD:
			if (!isFeatureSupported(Feature.VALUE_ADDED_SERVICES))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isPaymentOperationSupported(PaymentOperation.ACTIVATE_CARD))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		// Debt recovery needs UNATTENDED alone; PETROL does not qualify here.
		case DEBT_RECOVERY:
			if (!isFeatureSupported(Feature.UNATTENDED))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			if (!isPaymentOperationSupported(PaymentOperation.DEBT_RECOVERY))
				throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
			break;
		// Any transaction type not listed above is let through without a capability check.
		default:
			break;
		}
	}

	@Override
	public void transactionAsync(TransactionType transactionType, Amount amount) throws TerminalException {
		// The pending check comes before the capability check, so a second call while a request
		// runs gets REQUEST_PENDING even if its type would be disallowed.
		logger.entering(sourceClassName, "transactionAsync(TransactionType,Amount)", new Object[] { transactionType, amount });

		// transaction pending only once allowed
		if (hasRunningRequest())
			throw new TerminalException(ErrorCode.REQUEST_PENDING);

		// check whether it is allowed to send the transaction with the previously
		// selected feature
		checkTransactionAllowed(transactionType);

		// The request is built outside the lock; only the hand-over to the state machine is
		// serialised.
		Terminal terminal = getTerminal();

		// create a transaction request and copy relevant settings
		TransactionRequest transactionRequest = new TransactionRequest();
		// The amount is stored as given; formatting and the choice of message fields are left to
		// TransactionMapper.
		transactionRequest.setAmount(amount);

		// Merchant options and customer data are copied into new collections only when non-empty,
		// so the request keeps its own list and map; empty ones stay unset on the request.
		if (!terminal.getMerchantOptions().isEmpty())
			transactionRequest.setMerchantOptions(new ArrayList<>(terminal.getMerchantOptions()));

		if (!terminal.getCustomerData().isEmpty())
			transactionRequest.setCustomerData(new HashMap<>(terminal.getCustomerData()));

		// The terminal's user id is cast to long, the type the request stores.
		transactionRequest.setUserId((long) terminal.getUserId());
		transactionRequest.setTransactionData(terminal.getTransactionData());

		// convert it to a request message
		KeyedElementAdapter transactionMessage = TransactionMapper.toRequestMessage(getTerminal(), transactionRequest, transactionType, getTerminal().getSettings().getFeatures());

		// setCurrentDevice records the transaction type under the lock. isOperationSupported reads
		// it back through getCurrentDevice when the pending event is TRANSACTION.
		synchronized (transactionController) {
			// inform state machine about current transaction and payment device
			setCurrentDevice(transactionType);
			// The mapped message is given to the machine before sendTransaction, so the machine
			// already holds it when it is triggered.
			transactionController.setTransactionRequest(transactionMessage);

			// remember transaction type
			setRunningRequest(ServiceCommand.TRANSACTION);

			// and trigger state machine
			try {
				// Exceptions are not rethrown to the caller. Both kinds end the running request
				// through failRunningRequest, and the method then returns normally.
				transactionController.sendTransaction();
			} catch (TerminalException e) {
				// within state machine and therefore possible end of running request
				failRunningRequest(e);
			} catch (Exception e) {
				// Any unexpected exception is mapped to TALTEZA_GENERAL_ERROR so that the running
				// request still ends.
				failRunningRequest(new TerminalException(ErrorCode.TALTEZA_GENERAL_ERROR));
			}

		}

		// Reached after both successful and failed triggering, since the failures above are
		// absorbed.
		logger.exiting(sourceClassName, "transactionAsync(TransactionType,Amount)");
	}

	/**
	 * This follows the same flow as transactionAsync, except that the GASTRO feature is required
	 * and is checked before the pending-request check.
	 */
	@Override
	public void transactionTipAsync(TransactionType transactionType, Amount cashbackAmount, Amount tipAmount) throws TerminalException {
		// Only the type and the cashback amount are passed to the entering log; the tip amount is
		// not logged.
		logger.entering(sourceClassName, "transactionTipAsync(TransactionType,Amount,Amount)", new Object[] { transactionType, cashbackAmount });

		// check capabilities
		if (!isFeatureSupported(Feature.GASTRO))
			throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);

		// transaction pending only once allowed
		if (hasRunningRequest())
			throw new TerminalException(ErrorCode.REQUEST_PENDING);

		// check whether it is allowed to send the transaction with the previously
		// selected feature
		checkTransactionAllowed(transactionType);

		Terminal terminal = getTerminal();

		// create a transaction request and copy relevant settings
		TransactionRequest transactionRequest = new TransactionRequest();
		// The cashback amount goes into the main amount field and the tip into its own field;
		// TransactionMapper receives both through the one request object.
		transactionRequest.setAmount(cashbackAmount);
		transactionRequest.setAmountTip(tipAmount);

		// Same copy-if-non-empty handling of merchant options and customer data as in
		// transactionAsync.
		if (!terminal.getMerchantOptions().isEmpty())
			transactionRequest.setMerchantOptions(new ArrayList<>(terminal.getMerchantOptions()));

		if (!terminal.getCustomerData().isEmpty())
			transactionRequest.setCustomerData(new HashMap<>(terminal.getCustomerData()));

		transactionRequest.setUserId((long) terminal.getUserId());
		transactionRequest.setTransactionData(terminal.getTransactionData());

		// convert it to a request message
		KeyedElementAdapter transactionMessage = TransactionMapper.toRequestMessage(getTerminal(), transactionRequest, transactionType, getTerminal().getSettings().getFeatures());

		// Same locked hand-over as in transactionAsync: record the device, store the message, mark
		// TRANSACTION as running, then trigger.
		synchronized (transactionController) {
			// inform state machine about current transaction and payment device
			setCurrentDevice(transactionType);
			transactionController.setTransactionRequest(transactionMessage);

			// remember transaction type
			setRunningRequest(ServiceCommand.TRANSACTION);

			// and trigger state machine
			try {
				transactionController.sendTransaction();
			} catch (TerminalException e) {
				// within state machine and therefore possible end of running request
				failRunningRequest(e);
			} catch (Exception e) {
				// Unexpected exceptions end the running request with TALTEZA_GENERAL_ERROR, as in
				// transactionAsync.
				failRunningRequest(new TerminalException(ErrorCode.TALTEZA_GENERAL_ERROR));
			}

		}

		logger.exiting(sourceClassName, "transactionTipAsync(TransactionType,Amount,Amount)");
	}

	// one unique number per session; after the maximum value the counter restarts at 1
	public long nextSequenceNumber() {
		// The value is returned before the counter moves on (post-increment). The counter starts
		// at 0, so the calls return 0, 1, 2 and so on.
		logger.entering(sourceClassName, "consumeNextSequenceNumber");

		// Wrap-around: when the counter has reached Integer.MAX_VALUE, that value is returned and
		// the counter is set to 1. The calls near the limit return MAX_VALUE-1, MAX_VALUE, 1, 2,
		// so the int never overflows.
		if (sequenceNumber == Integer.MAX_VALUE) {
			sequenceNumber = 1;
			return Integer.MAX_VALUE;
		}

		logger.exiting(sourceClassName, "consumeNextSequenceNumber", sequenceNumber + 1);
		// The result is widened to long on return.
		return sequenceNumber++;
	}

	/**
	 * Returns whether a command sent to the terminal is still waiting for its response.
	 */
	public boolean hasPendingRequest() {
		// sendMessage sets this only after a successful send, and onMessageReceived clears it once
		// a response with a matching sequence number and command arrives.
		return this.pendingRequest != null;
	}

	/**
	 * Checks whether the current operation is supported by the terminal.
	 */
	public boolean isOperationSupported() {
		// The answer depends on the event the state machine is about to process. Any event not
		// listed falls through to the final return false.
		switch (transactionController.getPendingEvent()) {
		// connection handling is always allowed
		case CONNECT:
		// Connecting and transaction-info requests need no capability.
		case TRANSACTION_INFO_REQUEST:
			return true;

		// technical service commands
		case APPLICATION_INFORMATION:
			return isInformationTypeSupported(InformationType.APPLICATION_INFORMATION);
		case CHANGE_SETTINGS:
			return isAdminFunctionSupported(AdminFunction.CHANGE_SETTINGS);
		case CLIENT_IDENTIFICATION:
			// Client identification needs both the BANKING feature and its feature flag.
			return (isFeatureSupported(Feature.BANKING) && isFeatureFlagSupported(FeatureFlag.CLIENT_IDENTIFICATION));
		case DCC_RATES:
			return isAdminFunctionSupported(AdminFunction.DCC_RATES);
		case HARDWARE_INFORMATION:
			return isInformationTypeSupported(InformationType.HARDWARE_INFORMATION);
		case SOFTWARE_UPDATE:
			return isAdminFunctionSupported(AdminFunction.SOFTWARE_UPDATE);
		case SYSTEM_INFORMATION:
			return isInformationTypeSupported(InformationType.SYSTEM_INFORMATION);
		case INIT_TRANSACTION:
		case INIT_TRANSACTION_WITH_DIALOG:
			return isFeatureFlagSupported(FeatureFlag.INIT_TRANSACTION);
		case OPEN_READER:
			// The reader, card and maintenance events all need the UNATTENDED feature plus the
			// matching admin function.
			return isFeatureSupported(Feature.UNATTENDED) && isAdminFunctionSupported(AdminFunction.OPEN_READER);
		case CLOSE_READER:
			return isFeatureSupported(Feature.UNATTENDED) && isAdminFunctionSupported(AdminFunction.CLOSE_READER);
		case EJECT_CARD:
			return isFeatureSupported(Feature.UNATTENDED) && isAdminFunctionSupported(AdminFunction.EJECT_CARD);
		case OPEN_MAINTENANCE_WINDOW:
			return isFeatureSupported(Feature.UNATTENDED) && isAdminFunctionSupported(AdminFunction.OPEN_MAINTENANCE_WINDOW);
		case CLOSE_MAINTENANCE_WINDOW:
			return isFeatureSupported(Feature.UNATTENDED) && isAdminFunctionSupported(AdminFunction.CLOSE_MAINTENANCE_WINDOW);
		case OPEN_DIALOG_MODE:
			// The dialog-mode and terminal-action events need the DIALOG feature plus the matching
			// admin function or terminal action.
			return isFeatureSupported(Feature.DIALOG) && isAdminFunctionSupported(AdminFunction.OPEN_DIALOG_MODE);
		case CLOSE_DIALOG_MODE:
			return isFeatureSupported(Feature.DIALOG) && isAdminFunctionSupported(AdminFunction.CLOSE_DIALOG_MODE);
		case SHOW_SIGNATURE_CAPTURE:
			return isFeatureSupported(Feature.DIALOG) && isTerminalActionSupported(TerminalAction.SHOW_SIGNATURE_CAPTURE);
		case SHOW_DIALOG:
			return isFeatureSupported(Feature.DIALOG) && isTerminalActionSupported(TerminalAction.SHOW_DIALOG);
		case SEND_CARD_COMMAND:
			return isFeatureSupported(Feature.DIALOG) && isTerminalActionSupported(TerminalAction.SEND_CARD_COMMAND);
		case PRINT_ON_TERMINAL:
			return isFeatureSupported(Feature.DIALOG) && isTerminalActionSupported(TerminalAction.PRINT_ON_TERMINAL);
		case ACTIVATE_SERVICE_MENU:
			return isFeatureSupported(Feature.UNATTENDED) && isAdminFunctionSupported(AdminFunction.ACTIVATE_SERVICE_MENU);
		case RECEIPT_REQUEST:
			return isAdminFunctionSupported(AdminFunction.RECEIPT_REQUEST);
		// payment commands
		case COMMIT:
			return isPaymentOperationSupported(PaymentOperation.COMMIT);
		case ROLLBACK:
			return isPaymentOperationSupported(PaymentOperation.ROLLBACK);
		// Uses the transaction type recorded by setCurrentDevice. Here PRE_AUTHORIZATION and
		// FINALIZE_PURCHASE need PETROL together with the operation. Any type not listed, for
		// example DEBT_RECOVERY, returns false.
		case TRANSACTION:
			switch (getCurrentDevice()) {
			case ACCOUNT_VERIFICATION:
				return (isFeatureSupported(Feature.ADVANCED_RETAIL) && isFeatureFlagSupported(FeatureFlag.ACCOUNT_VERIFICATION));
			case CASH_ADVANCE:
				return (isFeatureSupported(Feature.ADVANCED_RETAIL) && isPaymentOperationSupported(PaymentOperation.CASH_ADVANCE));
			case CREDIT:
				return isPaymentOperationSupported(PaymentOperation.CREDIT);
			case AUTHORIZE_CREDIT:
				return (isFeatureSupported(Feature.BANKING) && isPaymentOperationSupported(PaymentOperation.AUTHORIZE_CREDIT));
			case AUTHORIZE_DEPOSIT:
				return (isFeatureSupported(Feature.BANKING) && isPaymentOperationSupported(PaymentOperation.AUTHORIZE_DEPOSIT));
			case PURCHASE_FORCED_ACCEPTANCE:
				return (isFeatureSupported(Feature.ADVANCED_RETAIL) && isPaymentOperationSupported(PaymentOperation.PURCHASE_FORCED_ACCEPTANCE));
			case PURCHASE_MAIL_ORDERED:
				return (isFeatureSupported(Feature.ADVANCED_RETAIL) && isPaymentOperationSupported(PaymentOperation.PURCHASE_MAIL_ORDERED));
			case PURCHASE_PHONE_AUTHORIZED:
				return (isFeatureSupported(Feature.ADVANCED_RETAIL) && isPaymentOperationSupported(PaymentOperation.PURCHASE_PHONE_AUTHORIZED));
			case PURCHASE_PHONE_ORDERED:
				return (isFeatureSupported(Feature.ADVANCED_RETAIL) && isPaymentOperationSupported(PaymentOperation.PURCHASE_PHONE_ORDERED));
			case PURCHASE_RESERVATION:
				return (isFeatureSupported(Feature.HOSPITALITY) && isPaymentOperationSupported(PaymentOperation.PURCHASE_RESERVATION));
			case PURCHASE_RESERVATION_PHONE_AUTHORIZED:
				return (isFeatureSupported(Feature.HOSPITALITY) && isPaymentOperationSupported(PaymentOperation.PURCHASE_RESERVATION_PHONE_AUTHORIZED));
			case PURCHASE_WITH_CASHBACK:
				return (isFeatureSupported(Feature.ADVANCED_RETAIL) && isPaymentOperationSupported(PaymentOperation.PURCHASE_WITH_CASHBACK));
			case ADJUST_RESERVATION:
				return (isFeatureSupported(Feature.HOSPITALITY) && isFeatureFlagSupported(FeatureFlag.ADJUST_RESERVATION));
			case CANCEL_RESERVATION:
				return (isFeatureSupported(Feature.HOSPITALITY) && isFeatureFlagSupported(FeatureFlag.CANCEL_RESERVATION));
			case GIRO:
				return (isFeatureSupported(Feature.BANKING) && isPaymentOperationSupported(PaymentOperation.GIRO));
			case PURCHASE:
				return isPaymentOperationSupported(PaymentOperation.PURCHASE);
			case REVERSAL:
				return isPaymentOperationSupported(PaymentOperation.REVERSAL);
			case PRE_AUTHORIZATION:
				return (isFeatureSupported(Feature.PETROL) && isPaymentOperationSupported(PaymentOperation.PRE_AUTHORIZATION));
			case FINALIZE_PURCHASE:
				return (isFeatureSupported(Feature.PETROL) && isPaymentOperationSupported(PaymentOperation.FINALIZE_PURCHASE));
			case RESERVATION:
				return (isFeatureSupported(Feature.HOSPITALITY) && isFeatureFlagSupported(FeatureFlag.RESERVATION));
			case COMBINED:
				return (isFeatureSupported(Feature.BANKING) && isPaymentOperationSupported(PaymentOperation.COMBINED));
			case COLLECT_POINTS:
				return (isFeatureSupported(Feature.VALUE_ADDED_SERVICES) && isPaymentOperationSupported(PaymentOperation.COLLECT_POINTS));
			case LOAD_VOUCHER:
				return (isFeatureSupported(Feature.VALUE_ADDED_SERVICES) && isPaymentOperationSupported(PaymentOperation.LOAD_VOUCHER));
			case LOAD:
				return (isFeatureSupported(Feature.VALUE_ADDED_SERVICES) && isPaymentOperationSupported(PaymentOperation.LOAD));
			case UNLOAD:
				return (isFeatureSupported(Feature.VALUE_ADDED_SERVICES) && isPaymentOperationSupported(PaymentOperation.UNLOAD));
			case FUNDING:
				return (isFeatureSupported(Feature.VALUE_ADDED_SERVICES) && isPaymentOperationSupported(PaymentOperation.FUNDING));
			case REFUNDING:
				return (isFeatureSupported(Feature.VALUE_ADDED_SERVICES) && isPaymentOperationSupported(PaymentOperation.REFUNDING));
			case ACTIVATE_CARD:
				return (isFeatureSupported(Feature.VALUE_ADDED_SERVICES) && isPaymentOperationSupported(PaymentOperation.ACTIVATE_CARD));
			default:
				return false;
			}
		case BALANCE_INQUIRY:
			// Balance inquiry accepts either ADVANCED_RETAIL or BANKING, and in both cases also
			// needs the BALANCE_INQUIRY flag.
			return ((isFeatureSupported(Feature.ADVANCED_RETAIL) || isFeatureSupported(Feature.BANKING)) && isFeatureFlagSupported(FeatureFlag.BALANCE_INQUIRY));
		case LOYALTY_DATA:
			return (isFeatureSupported(Feature.VALUE_ADDED_SERVICES) && isFeatureFlagSupported(FeatureFlag.LOYALTY_DATA));
		case START_CHECKOUT:
			return (isFeatureSupported(Feature.VALUE_ADDED_SERVICES) && isFeatureFlagSupported(FeatureFlag.START_CHECKOUT));
		case FINISH_CHECKOUT:
			return (isFeatureSupported(Feature.VALUE_ADDED_SERVICES) && isFeatureFlagSupported(FeatureFlag.FINISH_CHECKOUT));
		case PROVIDE_VAS_RESULT:
			return (isFeatureSupported(Feature.VALUE_ADDED_SERVICES) && isFeatureFlagSupported(FeatureFlag.PROVIDE_VAS_RESULT));
		case PROVIDE_LOYALTY_BASKET:
			return (isFeatureSupported(Feature.VALUE_ADDED_SERVICES) && isFeatureFlagSupported(FeatureFlag.PROVIDE_LOYALTY_BASKET));
		case MOBILE_TOPUP_ISSUER_INFO:
			return (isFeatureSupported(Feature.VALUE_ADDED_SERVICES) && isAdminFunctionSupported(AdminFunction.MOBILE_TOPUP_ISSUER_INFO));
		case MOBILE_TOPUP:
			// The recorded device chooses between the two mobile top-up operations: PURCHASE maps
			// to MOBILE_TOPUP_PURCHASE and REVERSAL to MOBILE_TOPUP_REVERSAL; any other device
			// returns false.
			switch (getCurrentDevice()) {
			case PURCHASE:
				return (isFeatureSupported(Feature.VALUE_ADDED_SERVICES) && isPaymentOperationSupported(PaymentOperation.MOBILE_TOPUP_PURCHASE));
			case REVERSAL:
				return (isFeatureSupported(Feature.VALUE_ADDED_SERVICES) && isPaymentOperationSupported(PaymentOperation.MOBILE_TOPUP_REVERSAL));
			default:
				return false;
			}
		// remote commands
		case REBOOT:
			return isAdminFunctionSupported(AdminFunction.REBOOT);
		case COUNTER_REQUEST:
			return isAdminFunctionSupported(AdminFunction.COUNTER_REQUEST);
		case BALANCE:
			return isAdminFunctionSupported(AdminFunction.BALANCE);
		case RECONCILIATION:
			return isAdminFunctionSupported(AdminFunction.RECONCILIATION);
		case LOGIN:
			return isAdminFunctionSupported(AdminFunction.LOGIN);
		case LOGOUT:
			return isAdminFunctionSupported(AdminFunction.LOGOUT);
		case DEACTIVATE:
			return isAdminFunctionSupported(AdminFunction.DEACTIVATE);
		case ACTIVATE:
			return isAdminFunctionSupported(AdminFunction.ACTIVATE);
		case RECONFIG:
			return isAdminFunctionSupported(AdminFunction.RECONFIG);
		case DEVICE_MAINTENANCE:
			// Device maintenance needs the REMOTE feature and a restricted operation.
			return (isFeatureSupported(Feature.REMOTE) && isRestrictedOperationSupported(RestrictedOperation.DEVICE_MAINTENANCE));
		default:
			break;
		}
		return false;
	}

	public void sendMessage(TaltezaRequest message) throws TerminalException {
		// The indented XML is built only when FINEST logging is enabled, so the normal path does
		// not pay for formatting the message twice.
		if (logger.isLoggable(Level.FINEST))
			logger.entering(sourceClassName, "sendMessage", xmlFormatter.toXml(message.toElement()));
		else
			logger.entering(sourceClassName, "sendMessage");

		// sending is currently allowed only when connected to the terminal
		if (!isConnected())
			throw new TerminalException(ErrorCode.TIM_COMMUNICATION_FAILURE);

		// let the message processor adjust the request before encoding
		XmlElement taltezaMessage = messageMapper.processRequest(message.toElement());

		// request encoded as one line of xml
		byte[] buffer = xmlEncoder.toXml(taltezaMessage).getBytes(UTF8_CHARSET);

		// building a one byte sync header plus talteza message buffer
		ByteBuffer frame = ByteBuffer.allocate(1 + buffer.length);
		// Frame layout is one byte with value 1 followed by the XML bytes. A 120-byte XML body
		// gives a 121-byte frame, and the receiver skips the first byte the same way.
		frame.put((byte) 1);
		frame.put(buffer);

		// pendingRequest is assigned only after send returns without an IOException. A failed send
		// leaves the earlier value in place and throws TIM_COMMUNICATION_FAILURE.
		try {
			// send framed content to the terminal
			getConnection().send(1, frame.array());

			// remember the message for response validation
			pendingRequest = message;
		} catch (IOException e) {
			throw new TerminalException(ErrorCode.TIM_COMMUNICATION_FAILURE);
		}

		// Not reached when the connection check or the send fails, because both exit by exception.
		logger.exiting(sourceClassName, "sendMessage");
	}

	@Override
	public void onConnected() {
		// Listeners hear about the completed connect, with null meaning no error, before the state
		// machine is told; both happen under the machine's lock.
		logger.entering(sourceClassName, "connected");
		synchronized (transactionController) {
			dispatchConnectCompleted(null);

			// inform talteza state machine that connection is built
			try {
				// Failures of the state machine are swallowed so the connection callback always
				// returns normally.
				transactionController.sendConnected();
			} catch (TerminalException e) {
				// ignore any problem
			}
		}
		logger.exiting(sourceClassName, "connected");
	}

	/**
	 * Unlike sendMessage, the notification skips the MessageMapper, is not stored for response
	 * matching, and reports failures with unchecked exceptions instead of TerminalException.
	 */
	public void sendNotification(KeyedElementAdapter notification) {
		if (logger.isLoggable(Level.FINEST))
			logger.entering(sourceClassName, "sendNotification", xmlFormatter.toXml(notification.toElement()));
		else
			logger.entering(sourceClassName, "sendNotification");

		// sending is currently allowed only when connected to the terminal
		if (!isConnected())
			throw new IllegalStateException("Not connected to terminal");

		// Encoded with the same single-line writer and framed with the same leading byte 1 as
		// sendMessage.
		byte[] buffer = xmlEncoder.toXml(notification.toElement()).getBytes(UTF8_CHARSET);
		// building a one byte sync header plus talteza message buffer
		ByteBuffer frame = ByteBuffer.allocate(1 + buffer.length);
		frame.put((byte) 1);
		frame.put(buffer);

		// send framed content to the terminal; a failed write is as unchecked as the state check above
		try {
			// Sent on the same channel 1 used by sendMessage.
			getConnection().send(1, frame.array());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}

		logger.exiting(sourceClassName, "sendNotification");
	}

	@Override
	public void onConnectionFailed(ErrorCode errorCode) {
		// Order under the lock: drop the connection, report the failed connect to listeners, end
		// any running request with the same error, then tell the state machine.
		logger.entering(sourceClassName, "connectionFailed");
		synchronized (transactionController) {
			disconnect();

			TerminalException exception = new TerminalException(errorCode);

			dispatchConnectCompleted(exception);

			// stop any pending command and inform about failure
			failRunningRequest(exception);

			// inform talteza state machine that connecting failed
			try {
				transactionController.sendConnectFailed();
			} catch (TerminalException e) {
				// ignore any problem
			}
		}
		logger.exiting(sourceClassName, "connectionFailed");
	}

	@Override
	public void onMessageReceived(byte[] frame) {
		// The frame must hold at least its first byte. That byte is read before the try block, so
		// errors there are not turned into sendResponseInvalid.
		logger.entering(sourceClassName, "messageReceived", "bytes=" + frame.length);

		// message type is stored in first byte
		byte type = frame[0];
		// Only frames whose first byte is 1 are parsed; any other frame is skipped apart from the
		// exit log.
		if (type == 1) {
			// The XML text starts after the one-byte header, hence offset 1 and length
			// frame.length - 1.
			try {
				// parse and let the message processor adjust the response
				XmlElement response = messageMapper.processResponse(xmlDecoder.parse(new String(frame, 1, frame.length - 1, UTF8_CHARSET)));
				String commandName = response.getName();
				logger.fine("Received message:\n" + xmlFormatter.toXml(response));

				// The connection check sits inside the lock, so a message racing with
				// onDisconnected or onConnectionFailed is dropped once disconnect has run.
				synchronized (transactionController) {
					// ignore any further message if connection is lost in the meantime
					if (!isConnected())
						return;
					// inform state machine and reset keep alive timer
					transactionController.setReceivedMessage(new TaltezaMessage(response));
					// Every accepted message, notification or response, is stored in the machine
					// and re-arms the keep-alive timeout. Messages with any other name get only
					// this treatment.
					transactionController.armKeepAliveTimeout();

					// Names are compared exactly, including the talteza: prefix.
					if (commandName.equals("talteza:Notification")) {
						Notification notification = new Notification(response);
						// Notifications are sorted first by key value (the service category) and
						// then by key name. A category or name not handled here is only logged at
						// INFO.
						if (notification.getKeyValue().equals(ServiceCategory.STATUS.value)) {
							if (notification.getKeyName().equals(MessageType.TERMINAL_STATUS.value)) {
								// Notification: TERMINAL STATUS
								transactionController.sendNotificationStatusChanged();
								// The busy-to-idle flag is cleared before the transition is sent,
								// so a later status notification sends it again only if the
								// machine sets the flag again.
								if (transactionController.isIdleAfterBusy()) {
									transactionController.clearIdleAfterBusy();
									// terminal released from busy--> inform state machine that status has changed
									transactionController.sendTrxStateBusyToIdle();
								}
							} else if (notification.getKeyName().equals(MessageType.LICENSE_CHANGED.value)) {
								// nothing to do
							} else if (notification.getKeyName().equals(MessageType.CONFIGURATION_CHANGED.value)) {
								// Notification: CONFIGURATION CHANGED
								transactionController.sendNotificationConfigurationChanged();
							} else if (notification.getKeyName().equals(MessageType.VAS_INFO.value)) {
								// Notification: VAS Promotion
								transactionController.sendNotificationVasInfo();
							} else if (notification.getKeyName().equals(MessageType.KEY_PRESS.value)) {
								transactionController.sendNotificationKeyPressed();
							} else if (notification.getKeyName().equals(MessageType.KEEP_ALIVE.value)) {
								transactionController.sendNotificationKeepAlive();
							} else if (notification.getKeyName().equals(MessageType.ERROR.value)) {
								transactionController.sendNotificationError();
							} else {
								// Any other unsupported notification is skipped
								logger.log(Level.INFO, "Unknown notification received:\n" + xmlFormatter.toXml(response));
							}
						} else if (notification.getKeyValue().equals(ServiceCategory.FIN_TRANSACTION.value)) {
							// In the financial transaction category only the
							// deferred-authorisation notification is forwarded.
							if (notification.getKeyName().equals(MessageType.DEFERRED_AUTH.value)) {
								transactionController.sendNotificationDeferredAuth();
							} else {
								// Any other unsupported notification is skipped
								logger.log(Level.INFO, "Unknown notification received:\n" + xmlFormatter.toXml(response));
							}
						} else if (notification.getKeyValue().equals(ServiceCategory.NON_FIN_TRANSACTION.value)) {
							// In the non-financial category only third-party application data is
							// forwarded.
							if (notification.getKeyName().equals(MessageType.THIRD_PARTY_APP_DATA.value)) {
								transactionController.sendNotificationThirdPartyAppData();
							} else {
								// Any other unsupported notification is skipped
								logger.log(Level.INFO, "Unknown notification received:\n" + xmlFormatter.toXml(response));
							}
						} else if (notification.getKeyValue().equals(ServiceCategory.REMOTE.value)) {
							// In the remote category only the screenshot notification is
							// forwarded.
							if (notification.getKeyName().equals(MessageType.SCREENSHOT.value)) {
								// Notification: Screenshot
								transactionController.sendNotificationScreenshot();
							} else {
								// Any other unsupported notification is skipped
								logger.log(Level.INFO, "Unknown notification received:\n" + xmlFormatter.toXml(response));
							}
						} else {
							logger.log(Level.INFO, "Unknown notification received:\n" + xmlFormatter.toXml(response));
						}
					} else if (commandName.equals("talteza:Response")) {
						// A response with no outstanding request is ignored if it carries a repeat
						// marker and reported as invalid otherwise.
						if (pendingRequest == null) {
							GenericResponse generic = new GenericResponse(response);
							if (generic.getRepeat() != null) {
								// response marked as repeated: ignore it
							} else {
								transactionController.sendResponseInvalid();
							}
						} else {
							GenericResponse nominalResponse = new GenericResponse(response);

							// The sequence number is matched through the long values. The command
							// matches only when both the key value and the key name are equal.
							boolean validSequenceNumber = nominalResponse.getLongValue().equals(pendingRequest.getLongValue());
							boolean validCommandValue = nominalResponse.getKeyValue().equals(pendingRequest.getKeyValue())
									&& nominalResponse.getKeyName().equals(pendingRequest.getKeyName());

							// Both match: the response completes the request. Exactly one matches:
							// invalid. Neither matches: ignored, and pendingRequest stays set. For
							// example, a pending request with sequence 42 and a response with
							// sequence 42 but another key name is reported invalid.
							if (validSequenceNumber && validCommandValue) {
								// Cleared before the state machine is told, so hasPendingRequest
								// already reports false during the calls below.
								pendingRequest = null;
								// Result code 0 goes to sendResponseRequest, 705 to
								// sendResponseWrongState and 707 to sendResponseBusy. Any other
								// code, such as 500, goes to sendResponseError.
								if (nominalResponse.getResultCode() == 0) {
									// Last command has been accepted by the terminal
									transactionController.sendResponseRequest();
								} else if (nominalResponse.getResultCode() == 705) {
									transactionController.sendResponseWrongState();
								} else if (nominalResponse.getResultCode() == 707) {
									transactionController.sendResponseBusy();
								} else {
									// Any other error is treated as general error
									transactionController.sendResponseError();
								}
							} else if (validSequenceNumber || validCommandValue) {
								transactionController.sendResponseInvalid();
							} else {
								// both values mismatch --> ignore response
							}
						}
					}
				}
			} catch (Exception e) {
				// Catches failures in parsing, in the mapper and in the state machine calls above.
				// The raw payload is logged with the stack trace, and the machine is told the
				// message was invalid.
				logger.log(Level.WARNING, "Failed to parse received message", e);
				if (type == 1) {
					logger.log(Level.WARNING, new String(frame, 1, frame.length - 1, UTF8_CHARSET));
				}
				// inform state machine about invalid message
				try {
					// A TerminalException from this last report is swallowed, so the callback
					// never throws because of a bad frame.
					transactionController.sendResponseInvalid();
				} catch (TerminalException te) {
					// ignore any problem
				}
			}
		}

		logger.exiting(sourceClassName, "messageReceived");
	}

	@Override
	public void balanceAsync() throws TerminalException {
		// Here the capability check comes before the pending check, so a terminal without BALANCE
		// rejects the call even while another request runs.
		logger.entering(sourceClassName, "balanceAsync");

		// check capabilities
		if (!isAdminFunctionSupported(AdminFunction.BALANCE))
			throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);

		// if controller holds pending data -> deny new command
		if (hasRunningRequest())
			throw new TerminalException(ErrorCode.REQUEST_PENDING);

		// Marks BALANCE as running before triggering, so a failure from sendBalance ends this
		// command through failRunningRequest.
		synchronized (transactionController) {
			// remember command type
			setRunningRequest(ServiceCommand.BALANCE);

			// and trigger state machine
			try {
				transactionController.sendBalance();
			} catch (TerminalException e) {
				// within state machine and therefore possible end of running request
				failRunningRequest(e);
			} catch (Exception e) {
				// Unexpected exceptions end the running request with TALTEZA_GENERAL_ERROR, as in
				// the transaction methods.
				failRunningRequest(new TerminalException(ErrorCode.TALTEZA_GENERAL_ERROR));
			}
		}

		logger.exiting(sourceClassName, "balanceAsync");
	}

	@Override
	public void cancel() throws TerminalException {
		// There is no pending-request check; cancel is meant to be callable while a request runs,
		// and only the CANCEL flag is required.
		logger.entering(sourceClassName, "cancel");

		// check capabilities
		if (!isFeatureFlagSupported(FeatureFlag.CANCEL))
			throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);

		synchronized (transactionController) {
			// A fresh CancelNotification is stored in the machine before sendCancel is triggered.
			// A TerminalException from sendCancel reaches the caller, unlike in the other async
			// methods.
			transactionController.setCancelNotification(new CancelNotification());
			transactionController.sendCancel();
		}

		logger.exiting(sourceClassName, "cancel");
	}

	@Override
	public void onDisconnected() {
		// Order under the lock: drop the connection, end any running request with
		// TIM_COMMUNICATION_FAILURE, reset and announce the terminal status, report the disconnect
		// to listeners, then tell the state machine.
		logger.entering(sourceClassName, "disconnected");
		synchronized (transactionController) {
			disconnect();

			// prepare exception for running command
			TerminalException exception = new TerminalException(ErrorCode.TIM_COMMUNICATION_FAILURE);

			// stop any pending command and abort if possible
			failRunningRequest(exception);

			// The status is reset before listeners are told it changed, so they observe the reset
			// state.
			resetTerminalStatus();
			dispatchTerminalStatusChanged();

			dispatchDisconnected(exception);

			// inform talteza state machine that connection is lost
			try {
				// As in the other connection callbacks, a TerminalException from the machine is
				// ignored so the callback returns normally.
				transactionController.sendDisconnected();
			} catch (TerminalException e) {
				// ignore any problem
			}
		}

		logger.exiting(sourceClassName, "disconnected");
	}

}
