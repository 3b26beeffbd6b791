/*
 * Adapter that turns each completion callback into at most two hook calls. When the callback's
 * payload or the result's error carries print data with at least one receipt, it first calls
 * notifyReceipt, passing the result's request as the terminal. It then calls notifyEvent with the
 * result and the payload, or with null when the callback has none. Callbacks that receive only a
 * Terminal do nothing, except deferredAuth and errorNotification, which forward receipts but raise
 * no event. Subclasses override the two empty hooks instead of every listener method.
 */
package app.payment.data;

import app.domain.ErrorReason;
import app.domain.UpdateInfo;
import java.util.List;

/**
 * TerminalListener that passes receipts to notifyReceipt and events to notifyEvent, both of which do nothing by default.
 */
public class DefaultListener implements TerminalListener {

	/**
	 * Terminal-level notifications reach neither hook: this one, screenshot, thirdPartyAppData,
	 * keyPressed, terminalStatusChanged and disconnected are all ignored.
	 */
	@Override
	public void vasInfo(Terminal terminal, ReportData reportData) {
	}

	/**
	 * There is no OperationResult here, so the receipt goes to the supplied terminal and
	 * notifyEvent is not called.
	 */
	@Override
	public void deferredAuth(Terminal terminal, TransactionResponse response) {
		// The && chain short-circuits, so a null response or null print data stops before
		// getReceipts() is reached. Print data with an empty receipt list is also skipped.
		if ((response != null) && (response.getPrintData() != null) && (!response.getPrintData().getReceipts().isEmpty())) {
			notifyReceipt(terminal, response.getPrintData());
		}
	}

	@Override
	public void finishCheckoutCompleted(OperationResult result, ReportData reportData) {
		notifyEvent(result, reportData);
	}

	@Override
	public void softwareUpdateCompleted(OperationResult result, UpdateInfo updateInfo) {
		notifyEvent(result, updateInfo);
	}

	/**
	 * Can emit two receipts before the event. For example, a payment whose response and error each
	 * hold one receipt yields two notifyReceipt calls, response first, then one notifyEvent.
	 */
	@Override
	public void transactionCompleted(OperationResult result, TransactionResponse response) {
		if ((response != null) && (response.getPrintData() != null) && (!response.getPrintData().getReceipts().isEmpty())) {
			notifyReceipt(result.getRequest(), response.getPrintData());
		}
		// result must not be null here or in the other completion callbacks, because it is
		// dereferenced without a check; a null error is simply skipped.
		if (result.getError() != null && result.getError().getPrintData() != null && !result.getError().getPrintData().getReceipts().isEmpty()) {
			notifyReceipt(result.getRequest(), result.getError().getPrintData());
		}
		notifyEvent(result, response);
	}

	@Override
	public void deactivateCompleted(OperationResult result, PrintResponse response) {
		if ((response != null) && (response.getPrintData() != null) && (!response.getPrintData().getReceipts().isEmpty())) {
			notifyReceipt(result.getRequest(), response.getPrintData());
		}
		notifyEvent(result, response);
	}

	/**
	 * Receipts are taken from the PrintRequest argument, which is also passed on as the event
	 * payload.
	 */
	@Override
	public void activateCompleted(OperationResult result, PrintRequest request) {
		if ((request != null) && (request.getPrintData() != null) && (!request.getPrintData().getReceipts().isEmpty())) {
			notifyReceipt(result.getRequest(), request.getPrintData());
		}
		notifyEvent(result, request);
	}

	@Override
	public void screenshot(Terminal terminal, ScreenImage screenImage) {
	}

	/**
	 * Callbacks without a payload pass null as the message, so notifyEvent overrides must accept a
	 * null message.
	 */
	@Override
	public void rebootCompleted(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void startCheckoutCompleted(OperationResult result) {
		notifyEvent(result, null);
	}

	/**
	 * The image response's print data supplies the receipts, and the whole response becomes the
	 * event payload.
	 */
	@Override
	public void reconciliationCompleted(OperationResult result, ImagePrintResponse imgResponse) {
		if ((imgResponse != null) && (imgResponse.getPrintData() != null) && (!imgResponse.getPrintData().getReceipts().isEmpty())) {
			notifyReceipt(result.getRequest(), imgResponse.getPrintData());
		}
		notifyEvent(result, imgResponse);
	}

	@Override
	public void activateServiceMenuCompleted(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void closeMaintenanceWindowCompleted(OperationResult result) {
		notifyEvent(result, null);
	}


	@Override
	public void thirdPartyAppData(Terminal terminal, ThirdPartyData thirdPartyData) {
	}

	@Override
	public void keyPressed(Terminal terminal, ErrorReason errorReason) {
	}

	/**
	 * Here the payload is the PrintData itself, so only it and its receipt list are checked.
	 * rollbackCompleted, reconfigCompleted and dccRatesCompleted follow the same pattern.
	 */
	@Override
	public void commitCompleted(OperationResult result, PrintData printData) {
		if ((printData != null) && (!printData.getReceipts().isEmpty())) {
			notifyReceipt(result.getRequest(), printData);
		}
		notifyEvent(result, printData);
	}

	/**
	 * The list is forwarded unchanged with no receipt check, even when it is null or empty.
	 */
	@Override
	public void mobileTopupIssuerInfoCompleted(OperationResult<?> result, List<ResponseBuilder> list) {
		notifyEvent(result, list);
	}

	@Override
	public void provideLoyaltyBasketCompleted(OperationResult<?> result, List<RequestBuilder> list) {
		notifyEvent(result, list);
	}

	@Override
	public void connectCompleted(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void provideVasResultCompleted(OperationResult result, EntryList entryList) {
		notifyEvent(result, entryList);
	}

	@Override
	public void rollbackCompleted(OperationResult result, PrintData printData) {
		if ((printData != null) && (!printData.getReceipts().isEmpty())) {
			notifyReceipt(result.getRequest(), printData);
		}
		notifyEvent(result, printData);
	}

	@Override
	public void showSignatureCaptureCompleted(OperationResult result, ImageFailure imageFailure) {
		notifyEvent(result, imageFailure);
	}

	@Override
	public void terminalStatusChanged(Terminal terminal) {
	}

	@Override
	public void systemInformationCompleted(OperationResult result, RequestData requestData) {
		notifyEvent(result, requestData);
	}

	@Override
	public void closeDialogModeCompleted(OperationResult result) {
		notifyEvent(result, null);
	}

	/**
	 * Receipts come from the TransactionData's print data, while the whole TransactionData is the
	 * event payload.
	 */
	@Override
	public void balanceInquiryCompleted(OperationResult result, TransactionData transactionData) {
		if (transactionData != null && transactionData.getPrintData() != null && !transactionData.getPrintData().getReceipts().isEmpty()) {
			notifyReceipt(result.getRequest(), transactionData.getPrintData());
		}
		notifyEvent(result, transactionData);
	}

	@Override
	public void disconnected(Terminal terminal, TerminalException terminalException) {
	}

	/**
	 * The exception is dereferenced without a null check. Only its receipts are forwarded, to the
	 * reporting terminal, and no event follows.
	 */
	@Override
	public void errorNotification(Terminal terminal, TerminalException terminalException) {
		if ((terminalException.getPrintData() != null) && (!terminalException.getPrintData().getReceipts().isEmpty())) {
			notifyReceipt(terminal, terminalException.getPrintData());
		}
	}

	@Override
	public void balanceCompleted(OperationResult result, ReconciliationData reconciliationData) {
		if ((reconciliationData != null) && (reconciliationData.getPrintData() != null) && (!reconciliationData.getPrintData().getReceipts().isEmpty())) {
			notifyReceipt(result.getRequest(), reconciliationData.getPrintData());
		}
		notifyEvent(result, reconciliationData);
	}

	@Override
	public void changeSettingsCompleted(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void logoutCompleted(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void counterRequestCompleted(OperationResult result, Counters counters) {
		notifyEvent(result, counters);
	}

	@Override
	public void openReaderCompleted(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void applicationInformationCompleted(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void reconfigCompleted(OperationResult result, PrintData printData) {
		if ((printData != null) && (!printData.getReceipts().isEmpty())) {
			notifyReceipt(result.getRequest(), printData);
		}
		notifyEvent(result, printData);
	}

	@Override
	public void transactionInfoRequestCompleted(OperationResult result, TransactionResult transactionResult) {
		notifyEvent(result, transactionResult);
	}

	@Override
	public void initTransactionCompleted(OperationResult result, CardData amountInfo) {
		notifyEvent(result, amountInfo);
	}

	@Override
	public void openMaintenanceWindowCompleted(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void requestAliasCompleted(OperationResult result, String message) {
		notifyEvent(result, message);
	}

	@Override
	public void openDialogModeCompleted(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void sendCardCommandCompleted(OperationResult<?> result, List<CardCommand> cardCommands) {
		notifyEvent(result, cardCommands);
	}

	@Override
	public void loyaltyDataCompleted(OperationResult result, CardData amountInfo) {
		notifyEvent(result, amountInfo);
	}

	/**
	 * The holder's print data is read through getReceipt, but the holder itself, not its print
	 * data, is the event payload.
	 */
	@Override
	public void receiptRequestCompleted(OperationResult result, ReceiptHolder receiptHolder) {
		if ((receiptHolder != null) && (receiptHolder.getReceipt() != null) && (!receiptHolder.getReceipt().getReceipts().isEmpty())) {
			notifyReceipt(result.getRequest(), receiptHolder.getReceipt());
		}
		notifyEvent(result, receiptHolder);
	}

	@Override
	public void closeReaderCompleted(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void hardwareInformationCompleted(OperationResult result, DeviceReport deviceReport) {
		notifyEvent(result, deviceReport);
	}

	@Override
	public void showDialogCompleted(OperationResult result, DialogData dialogData) {
		notifyEvent(result, dialogData);
	}

	@Override
	public void loginCompleted(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void mobileTopupCompleted(OperationResult result, MobileTopup mobileTopup) {
		if ((mobileTopup != null) && (mobileTopup.getPrintData() != null) && (!mobileTopup.getPrintData().getReceipts().isEmpty())) {
			notifyReceipt(result.getRequest(), mobileTopup.getPrintData());
		}
		notifyEvent(result, mobileTopup);
	}

	/**
	 * Only receipts on the error are forwarded; the TransactionData2 payload is not searched for
	 * print data.
	 */
	@Override
	public void clientIdentificationCompleted(OperationResult result, TransactionData2 transactionData2) {
		if (result.getError() != null && result.getError().getPrintData() != null && !result.getError().getPrintData().getReceipts().isEmpty()) {
			notifyReceipt(result.getRequest(), result.getError().getPrintData());
		}
		notifyEvent(result, transactionData2);
	}

	@Override
	public void initTransactionWithDialogCompleted(OperationResult result, CardFailure cardFailure) {
		notifyEvent(result, cardFailure);
	}

	@Override
	public void ejectCardCompleted(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void printOnTerminalCompleted(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void dccRatesCompleted(OperationResult result, PrintData printData) {
		if ((printData != null) && (!printData.getReceipts().isEmpty())) {
			notifyReceipt(result.getRequest(), printData);
		}
		notifyEvent(result, printData);
	}

	@Override
	public void deviceMaintenanceCompleted(OperationResult result) {
		notifyEvent(result, null);
	}

	/**
	 * Receives every completion event. message may be null or any payload type, lists included, so
	 * overrides must check its type before casting.
	 */
	public void notifyEvent(OperationResult operationResult, Object message) {
	}

	/**
	 * Every call from this class passes print data with at least one receipt. The terminal is
	 * either the callback's own terminal or the result's request.
	 */
	public void notifyReceipt(Terminal terminal, PrintData printData) {

	}

	/**
	 * getCanonicalName returns null for anonymous and local classes, so an anonymous subclass
	 * falls back to its binary name, such as one ending in $1.
	 */
	@Override
	public String toString() {
		String canonicalName = getClass().getCanonicalName();
		return (canonicalName == null) ? getClass().getName() : canonicalName;
	}
}
