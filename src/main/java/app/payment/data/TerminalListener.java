package app.payment.data;

import app.domain.ErrorReason;
import app.domain.UpdateInfo;
import java.util.List;

/**
 * Callbacks notifying about terminal and transaction events.
 */

public interface TerminalListener {

	 /**
	  * Every method is abstract with no default, so each listener must implement all of them.
	  * Listeners are registered through Terminal.addListener, which hands them to the backend.
	  */
	 void onTerminalStatusA(Terminal Terminal, ReportData report);


	 void onTerminalEventB(Terminal Terminal, TransactionResponse transactionEvent);



	 void onPaymentStatusC(OperationResult<?> operationResult,	ReportData report);


	 void onPaymentResultD(OperationResult<?> operationResult, UpdateInfo transResult);


	 void onPaymentEventE(OperationResult<?> operationResult, TransactionResponse data);


	void onPaymentFlowF(OperationResult<?> operationResult, PrintResponse flowStep);


	 void onPaymentAmountG(OperationResult<?> operationResult, PrintRequest printInfo);


	 void onPaymentStartI(OperationResult<?> operationResult);


	 void onPaymentEndJ(OperationResult<?> operationResult);



	 void onPaymentDataK(OperationResult<?> operationResult, ImagePrintResponse onPaymentBarcodeData);


	 void onPaymentCancelL(OperationResult<?> operationResult);


	 void onPaymentTimeoutM(OperationResult<?> operationResult);


	 void onSettingsN(Terminal terminal, ThirdPartyData party);


	 /**
	  * onReceiptO, onReceiptT, onReceiptE and onReceiptX all take PrintData, yet they are
	  * separate callbacks. Each must be handled on its own.
	  */
	 void onReceiptO(OperationResult<?> operationResult, PrintData printData);


	 void onItemsListP(OperationResult<?> operationResult, List<ResponseBuilder> items);


	 void onOptionsListQ(OperationResult<?> operationResult, List<RequestBuilder> records);


	 void onConnectR(OperationResult<?> operationResult);


	 void onBatchResultS(OperationResult<?> operationResult, EntryList code);


	 void onReceiptT(OperationResult<?> operationResult, PrintData printData);


	 void onDisplayU(OperationResult<?> operationResult, ImageFailure image);



	 void onTerminalInfoH(Terminal pointer, ScreenImage info);


	 void onTerminalReadyV(Terminal pointer);


	 void onCardInfoW(OperationResult<?> operationResult, RequestData request);


	 void onCardRemovedX(OperationResult<?> operationResult);


	 void onErrorY(OperationResult<?> operationResult, TransactionData data);


	 /**
	  * onExceptionZ and onErrorZ have the same parameter types. Implement both.
	  */
	 void onExceptionZ(Terminal terminal, TerminalException exception);



	 void onLoyaltyA(OperationResult<?> operationResult, ReconciliationData reconciliationData);



	void onAbortA0(OperationResult<?> operationResult);


	 void onPinRequestB(OperationResult<?> operationResult);


	 void onPinResultB0(OperationResult<?> operationResult, Counters result);


	 void onSignatureC(OperationResult<?> operationResult);


	void onConfirmD(OperationResult<?> operationResult);

	void onReceiptE(OperationResult<?> operationResult, PrintData printData);

	void onPrintFrameF(OperationResult<?> operationResult, TransactionResult printData);


	void onAmountG(OperationResult<?> operationResult, CardData amount);


	void onIdleH(OperationResult<?> operationResult);


	void onMessageI(OperationResult<?> operationResult, String data);



	void onTimeoutJ(OperationResult<?> operationResult);


	 void onProductsK(OperationResult<?> operationResult, List<CardCommand> cards);


	 void onTotalL(OperationResult<?> operationResult, CardData totals);


	void onMerchantM(OperationResult<?> operationResult, ReceiptHolder currentTotal);


	void onResetN(OperationResult<?> operationResult);


	void onOptionO(OperationResult<?> operationResult, DeviceReport requestList);


	void onCustomerP(OperationResult<?> operationResult, DialogData cardholderReceipt);


	void onCompleteQ(OperationResult<?> operationResult);


	void onStatusR(OperationResult<?> operationResult, MobileTopup status);


	void onSummaryS(OperationResult<?> operationResult, TransactionData2 currentTotals);


	void onTransactionT(Terminal terminal, ErrorReason key);


	void onDataU(OperationResult<?> operationResult, CardFailure data);


	void onStartV(OperationResult<?> operationResult);


	void onStopW(OperationResult<?> operationResult);


	void onReceiptX(OperationResult<?> operationResult, PrintData printData);


	void onFinishY(OperationResult<?> operationResult);


	void onErrorZ(Terminal terminal, TerminalException error);


}
