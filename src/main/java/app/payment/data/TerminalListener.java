/*
 * Listener contract that Terminal.addListener forwards to the terminal's backend. Methods come in
 * two shapes. Event callbacks take the Terminal as their first argument, such as keyPressed,
 * screenshot or disconnected. Completion callbacks take an OperationResult<?> first, some followed
 * by a payload. No method has a default body, so an implementation must define every one.
 */
package app.payment.data;

import app.domain.ErrorReason;
import app.domain.UpdateInfo;
import java.util.List;

/**
 * Callbacks notifying about terminal and transaction events.
 */

public interface TerminalListener {

	 /**
	  * Event callback carrying a ReportData; finishCheckoutCompleted receives the same type as its
	  * completion payload.
	  */
	 void vasInfo(Terminal Terminal, ReportData report);


	 void deferredAuth(Terminal Terminal, TransactionResponse transactionEvent);



	 /**
	  * With OperationResult<?>, any value typed by its type parameter can be read only as Object.
	  */
	 void finishCheckoutCompleted(OperationResult<?> operationResult,	ReportData report);


	 void softwareUpdateCompleted(OperationResult<?> operationResult, UpdateInfo transResult);


	 void transactionCompleted(OperationResult<?> operationResult, TransactionResponse data);


	void deactivateCompleted(OperationResult<?> operationResult, PrintResponse flowStep);


	 void activateCompleted(OperationResult<?> operationResult, PrintRequest printInfo);


	 /**
	  * Completion callbacks that take only an OperationResult carry no payload; the outcome is in
	  * that result alone.
	  */
	 void rebootCompleted(OperationResult<?> operationResult);


	 void startCheckoutCompleted(OperationResult<?> operationResult);



	 void reconciliationCompleted(OperationResult<?> operationResult, ImagePrintResponse onPaymentBarcodeData);


	 void activateServiceMenuCompleted(OperationResult<?> operationResult);


	 void closeMaintenanceWindowCompleted(OperationResult<?> operationResult);


	 void thirdPartyAppData(Terminal terminal, ThirdPartyData party);


	 /**
	  * commitCompleted, rollbackCompleted, reconfigCompleted and dccRatesCompleted all take PrintData, yet they are
	  * separate callbacks. Each must be handled on its own.
	  */
	 void commitCompleted(OperationResult<?> operationResult, PrintData printData);


	 /**
	  * The payload is a list of ResponseBuilder, while provideLoyaltyBasketCompleted gets a list
	  * of RequestBuilder; the two lists are not interchangeable.
	  */
	 void mobileTopupIssuerInfoCompleted(OperationResult<?> operationResult, List<ResponseBuilder> items);


	 void provideLoyaltyBasketCompleted(OperationResult<?> operationResult, List<RequestBuilder> records);


	 void connectCompleted(OperationResult<?> operationResult);


	 void provideVasResultCompleted(OperationResult<?> operationResult, EntryList code);


	 void rollbackCompleted(OperationResult<?> operationResult, PrintData printData);


	 void showSignatureCaptureCompleted(OperationResult<?> operationResult, ImageFailure image);



	 void screenshot(Terminal pointer, ScreenImage info);


	 void terminalStatusChanged(Terminal pointer);


	 void systemInformationCompleted(OperationResult<?> operationResult, RequestData request);


	 void closeDialogModeCompleted(OperationResult<?> operationResult);


	 /**
	  * Takes TransactionData, while clientIdentificationCompleted takes TransactionData2; the two
	  * are distinct types.
	  */
	 void balanceInquiryCompleted(OperationResult<?> operationResult, TransactionData data);


	 /**
	  * errorNotification and disconnected have the same parameter types. Implement both.
	  */
	 void errorNotification(Terminal terminal, TerminalException exception);



	 void balanceCompleted(OperationResult<?> operationResult, ReconciliationData reconciliationData);



	void changeSettingsCompleted(OperationResult<?> operationResult);


	 void logoutCompleted(OperationResult<?> operationResult);


	 void counterRequestCompleted(OperationResult<?> operationResult, Counters result);


	 void openReaderCompleted(OperationResult<?> operationResult);


	void applicationInformationCompleted(OperationResult<?> operationResult);

	void reconfigCompleted(OperationResult<?> operationResult, PrintData printData);

	/**
	 * Despite the parameter name, the payload here is a TransactionResult, not the PrintData taken
	 * by commitCompleted and its siblings.
	 */
	void transactionInfoRequestCompleted(OperationResult<?> operationResult, TransactionResult printData);


	void initTransactionCompleted(OperationResult<?> operationResult, CardData amount);


	void openMaintenanceWindowCompleted(OperationResult<?> operationResult);


	/**
	 * The only completion callback whose payload is a plain String.
	 */
	void requestAliasCompleted(OperationResult<?> operationResult, String data);



	void openDialogModeCompleted(OperationResult<?> operationResult);


	 void sendCardCommandCompleted(OperationResult<?> operationResult, List<CardCommand> cards);


	 void loyaltyDataCompleted(OperationResult<?> operationResult, CardData totals);


	void receiptRequestCompleted(OperationResult<?> operationResult, ReceiptHolder currentTotal);


	void closeReaderCompleted(OperationResult<?> operationResult);


	void hardwareInformationCompleted(OperationResult<?> operationResult, DeviceReport requestList);


	void showDialogCompleted(OperationResult<?> operationResult, DialogData cardholderReceipt);


	void loginCompleted(OperationResult<?> operationResult);


	void mobileTopupCompleted(OperationResult<?> operationResult, MobileTopup status);


	void clientIdentificationCompleted(OperationResult<?> operationResult, TransactionData2 currentTotals);


	/**
	 * The pressed key arrives typed as ErrorReason.
	 */
	void keyPressed(Terminal terminal, ErrorReason key);


	void initTransactionWithDialogCompleted(OperationResult<?> operationResult, CardFailure data);


	void ejectCardCompleted(OperationResult<?> operationResult);


	void printOnTerminalCompleted(OperationResult<?> operationResult);


	void dccRatesCompleted(OperationResult<?> operationResult, PrintData printData);


	void deviceMaintenanceCompleted(OperationResult<?> operationResult);


	/**
	 * Like the other event callbacks, this one names the source Terminal first, so a single
	 * listener registered on several Terminal instances can tell them apart.
	 */
	void disconnected(Terminal terminal, TerminalException error);


}
