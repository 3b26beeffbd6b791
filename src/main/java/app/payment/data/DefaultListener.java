package app.payment.data;

import app.domain.ErrorReason;
import app.domain.UpdateInfo;
import java.util.List;

/**
 * TerminalListener that passes receipts to notifyReceipt and events to notifyEvent, both of which do nothing by default.
 */
public class DefaultListener implements TerminalListener {

	/**
	 * Terminal-level callbacks without an OperationResult are not routed to notifyEvent at all.
	 */
	@Override
	public void onTerminalStatusA(Terminal terminal, ReportData reportData) {
	}

	@Override
	public void onTerminalEventB(Terminal terminal, TransactionResponse response) {
		// A receipt is forwarded only when the response, its print data and its receipt list are
		// all present and the list is non-empty. getReceipts() itself is assumed non-null.
		if ((response != null) && (response.getPrintData() != null) && (!response.getPrintData().getReceipts().isEmpty())) {
			notifyReceipt(terminal, response.getPrintData());
		}
	}

	@Override
	public void onPaymentStatusC(OperationResult result, ReportData reportData) {
		notifyEvent(result, reportData);
	}

	@Override
	public void onPaymentResultD(OperationResult result, UpdateInfo updateInfo) {
		notifyEvent(result, updateInfo);
	}

	@Override
	public void onPaymentEventE(OperationResult result, TransactionResponse response) {
		if ((response != null) && (response.getPrintData() != null) && (!response.getPrintData().getReceipts().isEmpty())) {
			// result.getRequest() is what notifyReceipt receives as its Terminal argument for
			// every OperationResult-based callback.
			notifyReceipt(result.getRequest(), response.getPrintData());
		}
		// The error's print data is checked separately from the response's, so one callback can
		// forward two receipts: the response's first, then the error's. Both go out before
		// notifyEvent.
		if (result.getError() != null && result.getError().getPrintData() != null && !result.getError().getPrintData().getReceipts().isEmpty()) {
			notifyReceipt(result.getRequest(), result.getError().getPrintData());
		}
		notifyEvent(result, response);
	}

	@Override
	public void onPaymentFlowF(OperationResult result, PrintResponse response) {
		if ((response != null) && (response.getPrintData() != null) && (!response.getPrintData().getReceipts().isEmpty())) {
			notifyReceipt(result.getRequest(), response.getPrintData());
		}
		notifyEvent(result, response);
	}

	@Override
	public void onPaymentAmountG(OperationResult result, PrintRequest request) {
		if ((request != null) && (request.getPrintData() != null) && (!request.getPrintData().getReceipts().isEmpty())) {
			notifyReceipt(result.getRequest(), request.getPrintData());
		}
		notifyEvent(result, request);
	}

	@Override
	public void onTerminalInfoH(Terminal terminal, ScreenImage screenImage) {
	}

	@Override
	public void onPaymentStartI(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void onPaymentEndJ(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void onPaymentDataK(OperationResult result, ImagePrintResponse imgResponse) {
		if ((imgResponse != null) && (imgResponse.getPrintData() != null) && (!imgResponse.getPrintData().getReceipts().isEmpty())) {
			notifyReceipt(result.getRequest(), imgResponse.getPrintData());
		}
		notifyEvent(result, imgResponse);
	}

	@Override
	public void onPaymentCancelL(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void onPaymentTimeoutM(OperationResult result) {
		notifyEvent(result, null);
	}


	@Override
	public void onSettingsN(Terminal terminal, ThirdPartyData thirdPartyData) {
	}

	@Override
	public void onTransactionT(Terminal terminal, ErrorReason errorReason) {
	}

	@Override
	public void onReceiptO(OperationResult result, PrintData printData) {
		// A null printData is tolerated, but notifyEvent still receives it, so subscribers may see
		// a null message.
		if ((printData != null) && (!printData.getReceipts().isEmpty())) {
			notifyReceipt(result.getRequest(), printData);
		}
		notifyEvent(result, printData);
	}

	@Override
	public void onItemsListP(OperationResult<?> result, List<ResponseBuilder> list) {
		notifyEvent(result, list);
	}

	@Override
	public void onOptionsListQ(OperationResult<?> result, List<RequestBuilder> list) {
		notifyEvent(result, list);
	}

	@Override
	public void onConnectR(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void onBatchResultS(OperationResult result, EntryList entryList) {
		notifyEvent(result, entryList);
	}

	@Override
	public void onReceiptT(OperationResult result, PrintData printData) {
		if ((printData != null) && (!printData.getReceipts().isEmpty())) {
			notifyReceipt(result.getRequest(), printData);
		}
		notifyEvent(result, printData);
	}

	@Override
	public void onDisplayU(OperationResult result, ImageFailure imageFailure) {
		notifyEvent(result, imageFailure);
	}

	@Override
	public void onTerminalReadyV(Terminal terminal) {
	}

	@Override
	public void onCardInfoW(OperationResult result, RequestData requestData) {
		notifyEvent(result, requestData);
	}

	@Override
	public void onCardRemovedX(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void onErrorY(OperationResult result, TransactionData transactionData) {
		if (transactionData != null && transactionData.getPrintData() != null && !transactionData.getPrintData().getReceipts().isEmpty()) {
			notifyReceipt(result.getRequest(), transactionData.getPrintData());
		}
		notifyEvent(result, transactionData);
	}

	@Override
	public void onErrorZ(Terminal terminal, TerminalException terminalException) {
	}

	@Override
	public void onExceptionZ(Terminal terminal, TerminalException terminalException) {
		// terminalException is dereferenced without a null check. Only its receipt is forwarded,
		// and no notifyEvent follows because this callback has no OperationResult.
		if ((terminalException.getPrintData() != null) && (!terminalException.getPrintData().getReceipts().isEmpty())) {
			notifyReceipt(terminal, terminalException.getPrintData());
		}
	}

	@Override
	public void onLoyaltyA(OperationResult result, ReconciliationData reconciliationData) {
		if ((reconciliationData != null) && (reconciliationData.getPrintData() != null) && (!reconciliationData.getPrintData().getReceipts().isEmpty())) {
			notifyReceipt(result.getRequest(), reconciliationData.getPrintData());
		}
		notifyEvent(result, reconciliationData);
	}

	@Override
	public void onAbortA0(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void onPinRequestB(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void onPinResultB0(OperationResult result, Counters counters) {
		notifyEvent(result, counters);
	}

	@Override
	public void onSignatureC(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void onConfirmD(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void onReceiptE(OperationResult result, PrintData printData) {
		if ((printData != null) && (!printData.getReceipts().isEmpty())) {
			notifyReceipt(result.getRequest(), printData);
		}
		notifyEvent(result, printData);
	}

	@Override
	public void onPrintFrameF(OperationResult result, TransactionResult transactionResult) {
		notifyEvent(result, transactionResult);
	}

	@Override
	public void onAmountG(OperationResult result, CardData amountInfo) {
		notifyEvent(result, amountInfo);
	}

	@Override
	public void onIdleH(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void onMessageI(OperationResult result, String message) {
		notifyEvent(result, message);
	}

	@Override
	public void onTimeoutJ(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void onProductsK(OperationResult<?> result, List<CardCommand> cardCommands) {
		notifyEvent(result, cardCommands);
	}

	@Override
	public void onTotalL(OperationResult result, CardData amountInfo) {
		notifyEvent(result, amountInfo);
	}

	@Override
	public void onMerchantM(OperationResult result, ReceiptHolder receiptHolder) {
		// ReceiptHolder exposes its print data through getReceipt, not getPrintData, so the same
		// three-step guard is spelled differently here.
		if ((receiptHolder != null) && (receiptHolder.getReceipt() != null) && (!receiptHolder.getReceipt().getReceipts().isEmpty())) {
			notifyReceipt(result.getRequest(), receiptHolder.getReceipt());
		}
		notifyEvent(result, receiptHolder);
	}

	@Override
	public void onResetN(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void onOptionO(OperationResult result, DeviceReport deviceReport) {
		notifyEvent(result, deviceReport);
	}

	@Override
	public void onCustomerP(OperationResult result, DialogData dialogData) {
		notifyEvent(result, dialogData);
	}

	@Override
	public void onCompleteQ(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void onStatusR(OperationResult result, MobileTopup mobileTopup) {
		if ((mobileTopup != null) && (mobileTopup.getPrintData() != null) && (!mobileTopup.getPrintData().getReceipts().isEmpty())) {
			notifyReceipt(result.getRequest(), mobileTopup.getPrintData());
		}
		notifyEvent(result, mobileTopup);
	}

	@Override
	public void onSummaryS(OperationResult result, TransactionData2 transactionData2) {
		// Only the receipt attached to result's error is forwarded. The print data inside
		// transactionData2 is not inspected here.
		if (result.getError() != null && result.getError().getPrintData() != null && !result.getError().getPrintData().getReceipts().isEmpty()) {
			notifyReceipt(result.getRequest(), result.getError().getPrintData());
		}
		notifyEvent(result, transactionData2);
	}

	@Override
	public void onDataU(OperationResult result, CardFailure cardFailure) {
		notifyEvent(result, cardFailure);
	}

	@Override
	public void onStartV(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void onStopW(OperationResult result) {
		notifyEvent(result, null);
	}

	@Override
	public void onReceiptX(OperationResult result, PrintData printData) {
		if ((printData != null) && (!printData.getReceipts().isEmpty())) {
			notifyReceipt(result.getRequest(), printData);
		}
		notifyEvent(result, printData);
	}

	@Override
	public void onFinishY(OperationResult result) {
		notifyEvent(result, null);
	}

	/**
	 * notifyEvent and notifyReceipt do nothing here and exist to be overridden. Overrides must
	 * accept a null message, since payload-less callbacks pass null.
	 */
	public void notifyEvent(OperationResult operationResult, Object message) {
	}

	public void notifyReceipt(Terminal terminal, PrintData printData) {

	}

	@Override
	public String toString() {
		// getCanonicalName returns null for anonymous and local classes, which listener subclasses
		// often are, so getName is the fallback.
		String canonicalName = getClass().getCanonicalName();
		return (canonicalName == null) ? getClass().getName() : canonicalName;
	}
}
