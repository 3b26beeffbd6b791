/*
 * Turns the listener callbacks of a terminal into the outcome of the one pending command named by
 * expectedCommand. Each completing callback checks under this object's monitor that a command is
 * pending and not completed, then stores its payload in a field of its own. When the callback
 * belongs to the pending command, it puts the error in response, sets completed and calls notify
 * to wake a thread waiting on the monitor. Payload-less callbacks share completeCommand,
 * disconnected ends whatever is pending, and the callbacks left empty change no state.
 */
package app.payment.data;

import app.domain.ErrorReason;
import app.domain.ServiceCommand;
import app.domain.UpdateInfo;
import java.util.List;

/**
 * Handles completion of commands sent to the SDK.
 *
 * <p>
 *       Only one command can be executed at a time.
 * </p>
 */
public class ResponseHandler implements TerminalListener {
    /**
     * Command whose completion is awaited; while it is null every completing callback returns at
     * its guard and stores nothing.
     */
    private ServiceCommand expectedCommand = null;
    /**
     * Set once the pending command has ended; from then on every callback returns at its guard, so
     * only the first matching report, error or disconnect decides the outcome.
     */
    private boolean completed = false;


    /**
     * method name  : completeCommand
     * methode des  : Complete a command if it matches the expected one.
     * @param transactions : The operation result.
     * @param  terminal The expected command.
     * */
    private synchronized void completeCommand(  OperationResult<?> transactions,ServiceCommand terminal) {
        // Same guard as every payload callback: nothing pending or already finished means the
        // report is dropped.
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }

        // Enum identity picks the pending command; a completion for any other command, even a
        // failed one, is dropped without setting completed. For example, with LOGIN pending a
        // failing rebootCompleted leaves response untouched and keeps the waiter blocked.
        if (this.expectedCommand == terminal) {
            // getError() may be null, which is how success reaches the waiter; a null transactions
            // argument throws NullPointerException here, but only when the matching command is
            // pending.
            this.response = transactions.getError();
            this.completed = true;
            // notify wakes only one thread waiting on this monitor, and it may be called here only
            // because synchronized holds the monitor; otherwise it would throw
            // IllegalMonitorStateException.
            notify();
        }
    }

    /**
     * Error of the finished command, or null when it succeeded. disconnected and the error-first
     * callbacks may fill it for whichever command is pending.
     */
    private TerminalException response = null;

    /**
     * Unsolicited notifications such as this one are accepted and ignored; they neither store data
     * nor complete a command.
     */
    @Override
    public void vasInfo(Terminal terminal, ReportData commandBuilder) {

    }

    @Override
    public void deferredAuth(Terminal terminal, TransactionResponse report) {
    }

    /**
     * Stores the report; completes a FINISH_CHECKOUT command, or any command on error.
     */
    @Override
    public synchronized void finishCheckoutCompleted(OperationResult<?> transactions, ReportData report) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        if (transactions.getError() == null) {
            this.error = report;
            // A successful status while another command is pending only refreshes the report and
            // returns without notify, so the waiter keeps blocking.
            if (this.expectedCommand == ServiceCommand.FINISH_CHECKOUT) {
                this.completed = true;
                notify();
            }
        } else {
            // The report is not stored on failure, so error keeps whatever an earlier successful
            // status put there.
            this.response = transactions.getError();
            this.completed = true;
            notify();
        }
    }

    /**
     * Store-then-match shape used by most payload callbacks: the payload is kept first, and only a
     * report for the pending command sets response and completes.
     */
    @Override
    public synchronized void softwareUpdateCompleted(OperationResult<?> operationResult, UpdateInfo updateInfo) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        // Stored even when the update failed or another command is pending, so displayMode can
        // hold data from a call the waiter never asked for.
        this.displayMode = updateInfo;
        if (this.expectedCommand == ServiceCommand.SOFTWARE_UPDATE) {
            this.response = operationResult.getError();
            this.completed = true;
            notify();
        }
    }

    /**
     * Store-then-match: with TRANSACTION pending, a report carrying error E sets response to E and
     * ends the wait, while the same report during any other command only replaces abortResult.
     */
    @Override
    public synchronized void transactionCompleted(OperationResult<?> operationResult, TransactionResponse transactionResponse) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        this.abortResult = transactionResponse;
        if (this.expectedCommand == ServiceCommand.TRANSACTION) {
            this.response = operationResult.getError();
            this.completed = true;
            notify();
        }
    }

    /**
     * Store-then-match for DEACTIVATE; deactivation is replaced by every report that arrives while
     * some command is pending.
     */
    @Override
    public synchronized void deactivateCompleted(OperationResult<?> operationResult, PrintResponse printResponse) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        this.deactivation = printResponse;
        if (this.expectedCommand == ServiceCommand.DEACTIVATE) {
            this.response = operationResult.getError();
            this.completed = true;
            notify();
        }
    }


    /**
     * Store-then-match for ACTIVATE; activation keeps the last PrintRequest seen while a command
     * was pending.
     */
    @Override
    public synchronized void activateCompleted(OperationResult<?> operationResult, PrintRequest printRequest) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        this.activation = printRequest;
        if (this.expectedCommand == ServiceCommand.ACTIVATE) {
            this.response = operationResult.getError();
            this.completed = true;
            notify();
        }
    }

    @Override
    public void screenshot(Terminal terminal, ScreenImage commRequest) {
    }

    /**
     * Delegating callbacks are not synchronized themselves; the monitor is taken inside
     * completeCommand before any shared state is read.
     */
    @Override
    public void rebootCompleted(OperationResult<?> commandTransaction) {
        completeCommand(commandTransaction, ServiceCommand.REBOOT);
    }

    @Override
    public void startCheckoutCompleted(OperationResult<?> operationResult) {
        completeCommand(operationResult, ServiceCommand.START_CHECKOUT);
    }

    /**
     * Store-then-match for RECONCILIATION, keeping the ImagePrintResponse in reconciliation.
     */
    @Override
    public synchronized void reconciliationCompleted(OperationResult<?> operationResult, ImagePrintResponse imagePrint) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        this.reconciliation = imagePrint;
        if (this.expectedCommand == ServiceCommand.RECONCILIATION) {
            this.response = operationResult.getError();
            this.completed = true;
            notify();
        }
    }

    /**
     * Report from finishCheckoutCompleted, replaced on every successful status while a command is
     * pending.
     */
    private ReportData error ;
    /**
     * Basket from the last successful provideLoyaltyBasketCompleted; failures leave it unchanged.
     */
    private List<RequestBuilder> loyaltyBasket;

    @Override
    public void activateServiceMenuCompleted(OperationResult<?> operationResult) {
        completeCommand(operationResult, ServiceCommand.ACTIVATE_SERVICE_MENU);
    }

    @Override
    public void closeMaintenanceWindowCompleted(OperationResult<?> operationResult) {
        completeCommand(operationResult, ServiceCommand.CLOSE_MAINTENANCE_WINDOW);
    }

    @Override
    public void thirdPartyAppData(Terminal terminal, ThirdPartyData transactionOutcome) {
    }

    /**
     * Store-then-match for COMMIT; its PrintData goes to commit, which is separate from the
     * rollback and reconfig fields of the same type.
     */
    @Override
    public synchronized void commitCompleted(OperationResult<?> operationResult, PrintData reconciliation) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        this.commit = reconciliation;
        if (this.expectedCommand == ServiceCommand.COMMIT) {
            this.response = operationResult.getError();
            this.completed = true;
            notify();
        }
    }

    /**
     * Error-first shape: on success the issuer list is stored and only MOBILE_TOPUP_ISSUER_INFO
     * completes; on failure the list is discarded and the pending command ends, whatever it is.
     */
    @Override
    public synchronized void mobileTopupIssuerInfoCompleted(OperationResult<?> operationResult, List<ResponseBuilder> checkoutResult) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        if (operationResult.getError() == null) {
            this.issuerInfo = checkoutResult;
            // This early return skips the shared notify below, so a success for another command
            // wakes no one.
            if (this.expectedCommand != ServiceCommand.MOBILE_TOPUP_ISSUER_INFO) {
                return;
            }
            this.completed = true;
        } else {
            // Example: with TRANSACTION pending, a failed issuer-info request sets response to its
            // error, so the transaction wait ends with an error that came from this request.
            this.response = operationResult.getError();
            this.completed = true;
        }
        // Reached only after completed was set in one of the branches above.
        notify();
    }

    /**
     * Same error-first shape as mobileTopupIssuerInfoCompleted, for PROVIDE_LOYALTY_BASKET.
     */
    @Override
    public synchronized void provideLoyaltyBasketCompleted(OperationResult<?> operationResult, List<RequestBuilder> loyaltyBasket) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        if (operationResult.getError() == null) {
            this.loyaltyBasket = loyaltyBasket;
            if (this.expectedCommand != ServiceCommand.PROVIDE_LOYALTY_BASKET) {
                return;
            }
            this.completed = true;
        } else {
            this.response = operationResult.getError();
            this.completed = true;
        }
        notify();
    }

    /**
     * Issuer list from the last successful issuer-info report.
     */
    private List<ResponseBuilder> issuerInfo;

    @Override
    public void connectCompleted(OperationResult<?> operationResult) {
        completeCommand(operationResult, ServiceCommand.CONNECT);
    }

    /**
     * Error-first for PROVIDE_VAS_RESULT: a success for another command only updates vasResult,
     * while a failure ends any pending command.
     */
    @Override
    public synchronized void provideVasResultCompleted(OperationResult<?> operationResult, EntryList batchResult) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        if (operationResult.getError() == null) {
            this.vasResult = batchResult;
            if (this.expectedCommand != ServiceCommand.PROVIDE_VAS_RESULT) {
                return;
            }
            this.completed = true;
        } else {
            this.response = operationResult.getError();
            this.completed = true;
        }
        notify();
    }

    /**
     * Written only on success in provideVasResultCompleted.
     */
    private EntryList vasResult;
    /**
     * Written by initTransactionCompleted on every report while a command is pending, success or
     * not.
     */
    private CardData initTransaction;

    /**
     * Store-then-match for ROLLBACK; the PrintData parameter named commit is stored in rollback,
     * not in the commit field.
     */
    @Override
    public synchronized void rollbackCompleted(OperationResult<?> operationResult, PrintData commit) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        this.rollback = commit;
        if (this.expectedCommand == ServiceCommand.ROLLBACK) {
            this.response = operationResult.getError();
            this.completed = true;
            notify();
        }
    }


    /**
     * Error-first for SHOW_SIGNATURE_CAPTURE; signatureCapture changes only on a successful
     * report.
     */
    @Override
    public synchronized void showSignatureCaptureCompleted(OperationResult<?> operationResult, ImageFailure displayImage) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        if (operationResult.getError() == null) {
            this.signatureCapture = displayImage;
            if (this.expectedCommand != ServiceCommand.SHOW_SIGNATURE_CAPTURE) {
                return;
            }
            this.completed = true;
        } else {

            this.response = operationResult.getError();
            this.completed = true;
        }
        notify();
    }

    @Override
    public void terminalStatusChanged(Terminal terminal) {
    }



    /**
     * Store-then-match for SYSTEM_INFORMATION, keeping the RequestData in systemInfo.
     */
    @Override
    public synchronized void systemInformationCompleted(OperationResult<?> transaction, RequestData cardInfoRequest) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        this.systemInfo = cardInfoRequest;
        if (this.expectedCommand == ServiceCommand.SYSTEM_INFORMATION) {
            this.response = transaction.getError();
            this.completed = true;
            notify();
        }
    }

    @Override
    public void closeDialogModeCompleted(OperationResult<?> operationResult) {
        completeCommand(operationResult, ServiceCommand.CLOSE_DIALOG_MODE);
    }

    /**
     * Error-first for BALANCE_INQUIRY. With COMMIT pending, a successful inquiry stores
     * balanceInquiry and returns, while a failed one sets response and completes, so the commit
     * wait ends with the inquiry's error.
     */
    @Override
    public synchronized void balanceInquiryCompleted(OperationResult<?> operationResult, TransactionData transactionResult) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        if (operationResult.getError() == null) {
            this.balanceInquiry = transactionResult;
            if (this.expectedCommand != ServiceCommand.BALANCE_INQUIRY) {
                return;
            }
            this.completed = true;
        } else {
            this.response = operationResult.getError();
            this.completed = true;
        }
        notify();
    }

    /**
     * Replaced by counterRequestCompleted on every report while a command is pending.
     */
    private Counters counters;

    /**
     * Exceptions delivered here do not complete a command; only disconnected does.
     */
    @Override
    public void errorNotification(Terminal terminal, TerminalException exception) {

    }

    /**
     * Store-then-match for BALANCE; balance is the ReconciliationData whose partial exception list
     * is read-only.
     */
    @Override
    public synchronized void balanceCompleted(OperationResult<?> operationResult, ReconciliationData balance) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        this.balance = balance;
        if (this.expectedCommand == ServiceCommand.BALANCE) {
            this.response = operationResult.getError();
            this.completed = true;
            notify();
        }
    }

    @Override
    public void changeSettingsCompleted(OperationResult<?> result) {
        completeCommand(result, ServiceCommand.CHANGE_SETTINGS);
    }

    @Override
    public void logoutCompleted(OperationResult<?> result) {
        completeCommand(result, ServiceCommand.LOGOUT);
    }

    /**
     * The parameter named response shadows the error field, so the counters are written through
     * this.counters and the error through this.response.
     */
    @Override
    public synchronized void counterRequestCompleted(OperationResult<?> operationResult, Counters response) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        this.counters = response;
        if (this.expectedCommand == ServiceCommand.COUNTER_REQUEST) {
            this.response = operationResult.getError();
            this.completed = true;
            notify();
        }
    }

    /**
     * Last DeviceReport from hardwareInformationCompleted.
     */
    private DeviceReport hardwareInfo;
    /**
     * Last PrintResponse from deactivateCompleted.
     */
    private PrintResponse deactivation;

    @Override
    public void openReaderCompleted(OperationResult<?> result) {
        completeCommand(result, ServiceCommand.OPEN_READER);
    }

    @Override
    public void applicationInformationCompleted(OperationResult<?> result) {
        completeCommand(result, ServiceCommand.APPLICATION_INFORMATION);
    }

    /**
     * Store-then-match for RECONFIG, keeping the PrintData in reconfig.
     */
    @Override
    public synchronized void reconfigCompleted(OperationResult<?> operationResult, PrintData reconfig) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        this.reconfig = reconfig;
        if (this.expectedCommand == ServiceCommand.RECONFIG) {
            this.response = operationResult.getError();
            this.completed = true;
            notify();
        }
    }

    /**
     * Store-then-match for TRANSACTION_INFO_REQUEST, keeping the TransactionResult in
     * transactionInfo.
     */
    @Override
    public synchronized void transactionInfoRequestCompleted(OperationResult<?> operationResult, TransactionResult transactionInfo) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        this.transactionInfo = transactionInfo;
        if (this.expectedCommand == ServiceCommand.TRANSACTION_INFO_REQUEST) {
            this.response = operationResult.getError();
            this.completed = true;
            notify();
        }
    }

    /**
     * Dialog data from the last successful showDialogCompleted.
     */
    private DialogData dialog;

    /**
     * Store-then-match for INIT_TRANSACTION; the CardData in initTransaction is replaced even on
     * failure.
     */
    @Override
    public synchronized void initTransactionCompleted(OperationResult<?> operationResult, CardData initTransaction) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        this.initTransaction = initTransaction;
        if (this.expectedCommand == ServiceCommand.INIT_TRANSACTION) {
            this.response = operationResult.getError();
            this.completed = true;
            notify();
        }
    }

    @Override
    public void openMaintenanceWindowCompleted(OperationResult<?> result) {
        completeCommand(result, ServiceCommand.OPEN_MAINTENANCE_WINDOW);
    }

    /**
     * Error-first for REQUEST_ALIAS; a successful report may still store a null alias, which is
     * accepted without checks.
     */
    @Override
    public synchronized void requestAliasCompleted(OperationResult<?> operationResult, String alias) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        if (operationResult.getError() == null) {
            this.alias = alias;
            if (this.expectedCommand != ServiceCommand.REQUEST_ALIAS) {
                return;
            }
            this.completed = true;
        } else {
            this.response = operationResult.getError();
            this.completed = true;
        }
        notify();
    }

    @Override
    public void openDialogModeCompleted(OperationResult<?> result) {
        completeCommand(result, ServiceCommand.OPEN_DIALOG_MODE);
    }

    /**
     * Error-first for SEND_CARD_COMMAND; the caller's list is kept by reference, not copied.
     */
    @Override
    public synchronized void sendCardCommandCompleted(OperationResult<?> operationResult, List<CardCommand> list) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        if (operationResult.getError() == null) {
            this.cardCommands = list;
            if (this.expectedCommand != ServiceCommand.SEND_CARD_COMMAND) {
                return;
            }
            this.completed = true;
        } else {
            this.response = operationResult.getError();
            this.completed = true;
        }
        notify();
    }

    /**
     * CardFailure from the last initTransactionWithDialogCompleted report seen while a command was
     * pending.
     */
    private CardFailure initTransactionWithDialog;

    /**
     * Error-first for LOYALTY_DATA, storing the CardData in loyaltyData only on success.
     */
    @Override
    public synchronized void loyaltyDataCompleted(OperationResult<?> operationResult, CardData loyaltyData) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        if (operationResult.getError() == null) {
            this.loyaltyData = loyaltyData;
            if (this.expectedCommand != ServiceCommand.LOYALTY_DATA) {
                return;
            }
            this.completed = true;
        } else {
            this.response = operationResult.getError();
            this.completed = true;
        }
        notify();
    }

    /**
     * Store-then-match for RECEIPT_REQUEST, keeping the ReceiptHolder in receipt.
     */
    @Override
    public synchronized void receiptRequestCompleted(OperationResult<?> operationResult, ReceiptHolder receipt) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        this.receipt = receipt;
        if (this.expectedCommand == ServiceCommand.RECEIPT_REQUEST) {
            this.response = operationResult.getError();
            this.completed = true;
            notify();
        }
    }

    @Override
    public void closeReaderCompleted(OperationResult<?> operationResult) {
        completeCommand(operationResult, ServiceCommand.CLOSE_READER);
    }

    /**
     * Store-then-match for HARDWARE_INFORMATION; as in counterRequestCompleted, the parameter
     * named response shadows the field, so the error goes through this.response.
     */
    @Override
    public synchronized void hardwareInformationCompleted(OperationResult<?> operationResult, DeviceReport response) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        this.hardwareInfo = response;
        if (this.expectedCommand == ServiceCommand.HARDWARE_INFORMATION) {
            this.response = operationResult.getError();
            this.completed = true;
            notify();
        }
    }

    /**
     * Error-first for SHOW_DIALOG, storing dialog only on success.
     */
    @Override
    public synchronized void showDialogCompleted(OperationResult<?> operationResult, DialogData dialog) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        if (operationResult.getError() == null) {
            this.dialog = dialog;
            if (this.expectedCommand != ServiceCommand.SHOW_DIALOG) {
                return;
            }
            this.completed = true;
        } else {
            this.response = operationResult.getError();
            this.completed = true;
        }
        notify();
    }

    @Override
    public void loginCompleted(OperationResult<?> operationResult) {
        completeCommand(operationResult, ServiceCommand.LOGIN);
    }

    /**
     * Error-first for MOBILE_TOPUP; the MobileTopup in topup changes only on success.
     */
    @Override
    public synchronized void mobileTopupCompleted(OperationResult<?> operationResult, MobileTopup payPrintRequest) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        if (operationResult.getError() == null) {
            this.topup = payPrintRequest;
            if (this.expectedCommand != ServiceCommand.MOBILE_TOPUP) {
                return;
            }
            this.completed = true;
        } else {
            this.response = operationResult.getError();
            this.completed = true;
        }
        notify();
    }

    /**
     * Store-then-match for CLIENT_IDENTIFICATION, keeping the TransactionData2 in clientId.
     */
    @Override
    public synchronized void clientIdentificationCompleted(OperationResult<?> operationResult, TransactionData2 clientId) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        this.clientId = clientId;
        if (this.expectedCommand == ServiceCommand.CLIENT_IDENTIFICATION) {
            this.response = operationResult.getError();
            this.completed = true;
            notify();
        }
    }

    /**
     * Replaced on every receipt report while a command is pending.
     */
    private ReceiptHolder receipt;
    /**
     * This and the next two fields are written only by error-first callbacks, so they hold
     * payloads of successful reports only.
     */
    private List<CardCommand> cardCommands;
    private String alias;
    private TransactionData balanceInquiry;

    /**
     * Key presses are ignored and never end a pending command.
     */
    @Override
    public void keyPressed(Terminal terminal, ErrorReason errorReason) {

    }

    /**
     * Store-then-match for INIT_TRANSACTION_WITH_DIALOG, distinct from INIT_TRANSACTION, so each
     * of the two completes only its own command.
     */
    @Override
    public synchronized void initTransactionWithDialogCompleted(OperationResult<?> operationResult, CardFailure initTransactionWithDialog) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        this.initTransactionWithDialog = initTransactionWithDialog;
        if (this.expectedCommand == ServiceCommand.INIT_TRANSACTION_WITH_DIALOG) {
            this.response = operationResult.getError();
            this.completed = true;
            notify();
        }
    }

    /**
     * This and the next two fields are written only on successful reports by their error-first
     * callbacks.
     */
    private CardData loyaltyData;
    private ImageFailure signatureCapture;
    private MobileTopup topup;

    @Override
    public void ejectCardCompleted(OperationResult<?> operationResult) {
        completeCommand(operationResult, ServiceCommand.EJECT_CARD);
    }

    @Override
    public void printOnTerminalCompleted(OperationResult<?> operationResult) {
        completeCommand(operationResult, ServiceCommand.PRINT_ON_TERMINAL);
    }

    /**
     * Store-then-match for DCC_RATES, keeping the PrintData in dccRates.
     */
    @Override
    public synchronized void dccRatesCompleted(OperationResult<?> operationResult, PrintData dccRates) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        this.dccRates = dccRates;
        if (this.expectedCommand == ServiceCommand.DCC_RATES) {
            this.response = operationResult.getError();
            this.completed = true;
            notify();
        }
    }


    /**
     * Like every payload-less completion, this counts only when DEVICE_MAINTENANCE is pending.
     */
    @Override
    public void deviceMaintenanceCompleted(OperationResult<?> operationResult) {
        completeCommand(operationResult, ServiceCommand.DEVICE_MAINTENANCE);
    }

    /**
     * Ends any pending command regardless of its type, so a command waiting on a lost terminal is
     * released with the connection error.
     */
    @Override
    public synchronized void disconnected(Terminal terminal, TerminalException error) {
        if ((this.expectedCommand == null) || (this.completed)) {
            return;
        }
        // A null error leaves response null, the same value a successful command reports to the
        // waiter.
        this.response = error;
        this.completed = true;
        notify();
    }

    /**
     * Written by transactionCompleted on every report while a command is pending.
     */
    private TransactionResponse abortResult;
    private PrintData dccRates;
    /**
     * Written by softwareUpdateCompleted.
     */
    private UpdateInfo displayMode;
    private TransactionResult transactionInfo;
    private RequestData systemInfo;
    private PrintData reconfig;
    private PrintData rollback;
    /**
     * Written by reconciliationCompleted; its type differs from the PrintData used for commit,
     * rollback, reconfig and dccRates.
     */
    private ImagePrintResponse reconciliation;
    private ReconciliationData balance;
    private TransactionData2 clientId;


    /**
     * This and activation are replaced on every commit or activate report while a command is
     * pending.
     */
    private PrintData commit;
    private PrintRequest activation;
}
