/*
 * Adapts terminal listener callbacks into calls on a single TerminalNotifier, one dispatch method
 * per callback. Each completion callback passes on only the error taken from its OperationResult
 * plus its payload, if any, and each event callback drops the Terminal argument and passes on the
 * payload alone. RouteSelector gives every backend route its own relay wrapping the same
 * CompositeTransaction, so events from all routes end up in that one notifier. The relay keeps no
 * state besides the notifier and filters nothing, so every callback reaches the notifier.
 */
package payment.routing;

import java.util.List;

import app.domain.ErrorReason;
import app.domain.UpdateInfo;
import app.payment.data.CardCommand;
import app.payment.data.CardData;
import app.payment.data.CardFailure;
import app.payment.data.Counters;
import app.payment.data.DeviceReport;
import app.payment.data.DialogData;
import app.payment.data.EntryList;
import app.payment.data.ImageFailure;
import app.payment.data.ImagePrintResponse;
import app.payment.data.MobileTopup;
import app.payment.data.OperationResult;
import app.payment.data.PrintData;
import app.payment.data.PrintRequest;
import app.payment.data.PrintResponse;
import app.payment.data.ReceiptHolder;
import app.payment.data.ReconciliationData;
import app.payment.data.ReportData;
import app.payment.data.RequestBuilder;
import app.payment.data.ResponseBuilder;
import app.payment.data.RequestData;
import app.payment.data.ScreenImage;
import app.payment.data.Terminal;
import app.payment.data.TerminalException;
import app.payment.data.TerminalListener;
import app.payment.data.ThirdPartyData;
import app.payment.data.TransactionData;
import app.payment.data.TransactionData2;
import app.payment.data.TransactionResponse;
import app.payment.data.TransactionResult;

/**
 * Forwards terminal listener callbacks to a {@link TerminalNotifier}.
 */
public class RequestRelay implements TerminalListener {
    /**
     * Set once in the constructor and never null afterwards; package-private, so other classes in
     * payment.routing can read which notifier a relay feeds.
     */
    final TerminalNotifier notifier;

    public RequestRelay(TerminalNotifier notifier) {
        // Rejecting null here lets every callback below call the notifier without checks;
        // otherwise the failure would surface only at the first event, far from where the relay
        // was built.
        if (notifier == null) {
            throw new java.lang.IllegalArgumentException();
        }
        this.notifier = notifier;
    }

    /**
     * Event callbacks such as this one forward only the payload; the Terminal argument is dropped,
     * so the notifier cannot tell from the call which terminal sent it.
     */
    @Override
    public void vasInfo(Terminal terminal, ReportData vas) {
        notifier.dispatchVasInfo(vas);
    }

    @Override
    public void deferredAuth(Terminal terminal, TransactionResponse tx) {
        notifier.dispatchDeferredAuth(tx);
    }

    /**
     * Completion callbacks reduce the OperationResult to its error; a null result makes getError()
     * throw NullPointerException before the notifier is reached. The report is passed through
     * unchanged.
     */
    @Override
    public void finishCheckoutCompleted(OperationResult result, ReportData report) {
        notifier.dispatchFinishCheckoutCompleted(result.getError(), report);
    }

    @Override
    public void softwareUpdateCompleted(OperationResult result, UpdateInfo update) {
        notifier.dispatchSoftwareUpdateCompleted(result.getError(), update);
    }

    /**
     * Same shape as the other completions: the error from the result goes first, then the payload
     * as given, even when it is null.
     */
    @Override
    public void transactionCompleted(OperationResult result, TransactionResponse tx) {
        notifier.dispatchTransactionCompleted(result.getError(), tx);
    }

    @Override
    public void deactivateCompleted(OperationResult result, PrintResponse response) {
        notifier.dispatchDeactivateCompleted(result.getError(), response);
    }

    @Override
    public void activateCompleted(OperationResult result, PrintRequest request) {
        notifier.dispatchActivateCompleted(result.getError(), request);
    }

    @Override
    public void screenshot(Terminal terminal, ScreenImage screenImage) {
        notifier.dispatchScreenshot(screenImage);
    }

    /**
     * Completions without payload, like this one, forward just the error; any other data inside
     * the OperationResult is not passed on.
     */
    @Override
    public void rebootCompleted(OperationResult result) {
        notifier.dispatchRebootCompleted(result.getError());
    }

    @Override
    public void startCheckoutCompleted(OperationResult result) {
        notifier.dispatchStartCheckoutCompleted(result.getError());
    }

    @Override
    public void reconciliationCompleted(OperationResult result, ImagePrintResponse report) {
        // The reconciliation report arrives as an ImagePrintResponse and is forwarded as is, next
        // to the error.
        notifier.dispatchReconciliationCompleted(result.getError(), report);
    }

    @Override
    public void activateServiceMenuCompleted(OperationResult result) {
        notifier.dispatchActivateServiceMenuCompleted(result.getError());
    }

    @Override
    public void closeMaintenanceWindowCompleted(OperationResult result) {
        notifier.dispatchCloseMaintenanceWindowCompleted(result.getError());
    }

    @Override
    public void thirdPartyAppData(Terminal terminal, ThirdPartyData data) {
        notifier.dispatchThirdPartyAppData(data);
    }

    @Override
    public void commitCompleted(OperationResult result, PrintData print) {
        notifier.dispatchCommitCompleted(result.getError(), print);
    }

    /**
     * The wildcard OperationResult<?> here, in provideLoyaltyBasketCompleted and in
     * sendCardCommandCompleted does not change forwarding: only getError() is used, and the list
     * reference is passed on as received.
     */
    @Override
    public void mobileTopupIssuerInfoCompleted(OperationResult<?> result, List<ResponseBuilder> pending) {
        notifier.dispatchMobileTopupIssuerInfoCompleted(result.getError(), pending);
    }

    @Override
    public void provideLoyaltyBasketCompleted(OperationResult<?> result, List<RequestBuilder> list) {
        notifier.dispatchProvideLoyaltyBasketCompleted(result.getError(), list);
    }

    @Override
    public void connectCompleted(OperationResult result) {
        notifier.dispatchConnectCompleted(result.getError());
    }

    @Override
    public void provideVasResultCompleted(OperationResult operationResult, EntryList batchResult) {
        notifier.dispatchProvideVasResultCompleted(operationResult.getError(), batchResult);
    }

    @Override
    public void rollbackCompleted(OperationResult result, PrintData printData) {
        // Rollback and commit both carry PrintData but go to separate dispatch methods, so keep
        // each callback paired with its own method when editing.
        notifier.dispatchRollbackCompleted(result.getError(), printData);
    }

    @Override
    public void showSignatureCaptureCompleted(OperationResult result, ImageFailure uiDisplay) {
        notifier.dispatchShowSignatureCaptureCompleted(result.getError(), uiDisplay);
    }

    /**
     * The only callback that forwards no argument at all: neither the terminal nor any status
     * value is passed, so the notifier learns only that the status changed.
     */
    @Override
    public void terminalStatusChanged(Terminal terminal) {
        notifier.dispatchTerminalStatusChanged();
    }

    @Override
    public void systemInformationCompleted(OperationResult result, RequestData requestData) {
        notifier.dispatchSystemInformationCompleted(result.getError(), requestData);
    }

    @Override
    public void closeDialogModeCompleted(OperationResult operationResult) {
        notifier.dispatchCloseDialogModeCompleted(operationResult.getError());
    }

    /**
     * The TransactionData argument, named error here, is forwarded as the payload after the
     * result's error, like every other completion payload.
     */
    @Override
    public void balanceInquiryCompleted(OperationResult operationResult, TransactionData error) {
        notifier.dispatchBalanceInquiryCompleted(operationResult.getError(), error);
    }

    /**
     * This callback and disconnected receive the same TerminalException type but go to different
     * dispatch methods: error notification here, disconnection there. Keep the two apart when
     * editing.
     */
    @Override
    public void errorNotification(Terminal terminal, TerminalException evt) {
        notifier.dispatchErrorNotification(evt);
    }

    @Override
    public void balanceCompleted(OperationResult operationResult, ReconciliationData loyalty) {
        notifier.dispatchBalanceCompleted(operationResult.getError(), loyalty);
    }

    @Override
    public void changeSettingsCompleted(OperationResult operationResult) {
        notifier.dispatchChangeSettingsCompleted(operationResult.getError());
    }

    @Override
    public void logoutCompleted(OperationResult operationResult) {
        notifier.dispatchLogoutCompleted(operationResult.getError());
    }

    @Override
    public void counterRequestCompleted(OperationResult operationResult, Counters counters) {
        notifier.dispatchCounterRequestCompleted(operationResult.getError(), counters);
    }

    @Override
    public void openReaderCompleted(OperationResult operationResult) {
        notifier.dispatchOpenReaderCompleted(operationResult.getError());
    }

    @Override
    public void applicationInformationCompleted(OperationResult operationResult) {
        // Unlike hardwareInformationCompleted and systemInformationCompleted, this completion
        // carries no payload, so only the error is forwarded.
        notifier.dispatchApplicationInformationCompleted(operationResult.getError());
    }

    @Override
    public void reconfigCompleted(OperationResult operationResult, PrintData printData) {
        notifier.dispatchReconfigCompleted(operationResult.getError(), printData);
    }

    @Override
    public void transactionInfoRequestCompleted(OperationResult operationResult, TransactionResult data) {
        notifier.dispatchTransactionInfoRequestCompleted(operationResult.getError(), data);
    }

    @Override
    public void initTransactionCompleted(OperationResult operationResult, CardData data) {
        notifier.dispatchInitTransactionCompleted(operationResult.getError(), data);
    }

    @Override
    public void openMaintenanceWindowCompleted(OperationResult operationResult) {
        notifier.dispatchOpenMaintenanceWindowCompleted(operationResult.getError());
    }

    /**
     * The alias arrives as a plain String and is forwarded unchanged; nothing here inspects or
     * alters it.
     */
    @Override
    public void requestAliasCompleted(OperationResult operationResult, String cryptedCard) {
        notifier.dispatchRequestAliasCompleted(operationResult.getError(), cryptedCard);
    }

    @Override
    public void openDialogModeCompleted(OperationResult operationResult) {
        notifier.dispatchOpenDialogModeCompleted(operationResult.getError());
    }

    /**
     * The command list is handed over as the same reference the terminal supplied.
     */
    @Override
    public void sendCardCommandCompleted(OperationResult<?> operationResult, List<CardCommand> commands) {
        notifier.dispatchSendCardCommandCompleted(operationResult.getError(), commands);
    }

    @Override
    public void loyaltyDataCompleted(OperationResult operationResult, CardData total) {
        notifier.dispatchLoyaltyDataCompleted(operationResult.getError(), total);
    }

    @Override
    public void receiptRequestCompleted(OperationResult operationResult, ReceiptHolder receiptHolder) {
        notifier.dispatchReceiptRequestCompleted(operationResult.getError(), receiptHolder);
    }

    @Override
    public void closeReaderCompleted(OperationResult result) {
        notifier.dispatchCloseReaderCompleted(result.getError());
    }

    /**
     * Several callbacks use the parameter name uiDisplay for unrelated payload types (DeviceReport
     * here, DialogData, MobileTopup, ImageFailure); each goes to its own dispatch method with its
     * declared type.
     */
    @Override
    public void hardwareInformationCompleted(OperationResult operationResult, DeviceReport uiDisplay) {
        notifier.dispatchHardwareInformationCompleted(operationResult.getError(), uiDisplay);
    }

    @Override
    public void showDialogCompleted(OperationResult result, DialogData uiDisplay) {
        notifier.dispatchShowDialogCompleted(result.getError(), uiDisplay);
    }

    @Override
    public void loginCompleted(OperationResult operationResult) {
        notifier.dispatchLoginCompleted(operationResult.getError());
    }

    @Override
    public void mobileTopupCompleted(OperationResult operationResult, MobileTopup uiDisplay) {
        notifier.dispatchMobileTopupCompleted(operationResult.getError(), uiDisplay);
    }

    @Override
    public void clientIdentificationCompleted(OperationResult operationResult, TransactionData2 summary) {
        notifier.dispatchClientIdentificationCompleted(operationResult.getError(), summary);
    }

    /**
     * The ErrorReason that comes with a key press is forwarded as the event's only argument; no
     * OperationResult is involved.
     */
    @Override
    public void keyPressed(Terminal terminal, ErrorReason error) {
        notifier.dispatchKeyPressed(error);
    }

    /**
     * Kept apart from initTransactionCompleted: the payload here is CardFailure and it goes to
     * dispatchInitTransactionWithDialogCompleted, so the two init paths stay separate at the
     * notifier.
     */
    @Override
    public void initTransactionWithDialogCompleted(OperationResult operationResult, CardFailure data) {
        notifier.dispatchInitTransactionWithDialogCompleted(operationResult.getError(), data);
    }

    @Override
    public void ejectCardCompleted(OperationResult result) {
        notifier.dispatchEjectCardCompleted(result.getError());
    }

    @Override
    public void printOnTerminalCompleted(OperationResult result) {
        notifier.dispatchPrintOnTerminalCompleted(result.getError());
    }

    @Override
    public void dccRatesCompleted(OperationResult result, PrintData printData) {
        notifier.dispatchDccRatesCompleted(result.getError(), printData);
    }

    @Override
    public void deviceMaintenanceCompleted(OperationResult result) {
        notifier.dispatchDeviceMaintenanceCompleted(result.getError());
    }

    /**
     * Like the other event callbacks it forwards only the exception, without the Terminal; any
     * exception the notifier throws propagates back to whoever invoked this listener.
     */
    @Override
    public void disconnected(Terminal terminal, TerminalException evt) {
        notifier.dispatchDisconnected(evt);
    }
}
