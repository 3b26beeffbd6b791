/*
 * Supplies the guard and action callbacks through which a session state machine drives one payment
 * terminal over a request, response and notification protocol. Guards read pendingEvent, local
 * flags, the session's cached status, its reported features and its settings. Most request actions
 * take a prepared request out of its slot, stamp a fresh sequence number, send it and re-arm the
 * keep-alive check. Response and notification handlers parse receivedMessage, which
 * setReceivedMessage must set first, and hand the result to the session's dispatch methods. Four
 * timer tasks fire under the machine's lock and raise timeout events back into it.
 */
package app.convert;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.terminal.codes.TerminalStateCodec;
import app.terminal.codes.OperationFlagCodec;
import app.terminal.codes.MessageType;
import app.terminal.codes.CardReaderEventCodec;
import app.terminal.codes.ConnectionStateCodec;
import app.terminal.codes.TerminalFeatureFlags;
import app.terminal.codes.TransactionFlags;
import app.terminal.codes.TerminalTypeFlags;
import app.terminal.codes.DeviceTypeMapper;
import app.terminal.codes.ImageFormatMapper;
import app.terminal.codes.InputEventCodes;
import app.terminal.codes.DialogStateMapper;
import app.terminal.codes.ServiceCategory;
import app.terminal.codes.ProtocolVersionCodec;
import app.terminal.codes.ServiceFlags;
import app.terminal.codes.FeatureFlagCodec;
import app.terminal.codes.ResultCodeMapper;
import app.terminal.codes.TaltezaConfigKey;
import app.terminal.codes.PowerStateMapper;
import app.terminal.codes.UpdateStateCodec;
import app.terminal.codes.MessageFlagMapper;
import app.terminal.codes.ApplicationMapper;
import app.terminal.codes.AppFlagMapper;
import app.terminal.codes.ResultStatusCodec;
import config.SessionConfig;
import talteza.messages.NonFinTransactionRequest2;
import talteza.messages.ActivateCardRequest;
import talteza.messages.ActivateRequest;
import talteza.messages.PrintResponse3;
import talteza.messages.ActivateServiceMenuRequest;
import talteza.messages.AdjustReservationRequest;
import talteza.messages.StatusRequest4;
import talteza.messages.BrandListResponse;
import talteza.messages.AuthorizeCreditRequest;
import talteza.messages.AuthorizeDepositRequest;
import talteza.messages.BalanceInquiryRequest;
import talteza.messages.SaldoResponse;
import talteza.messages.AdminBalanceRequest;
import talteza.messages.CountersResponse2;
import talteza.messages.CancelNotification;
import talteza.messages.CancelReservationRequest;
import talteza.messages.CashAdvanceRequest;
import talteza.messages.ChangeSettingsRequest;
import talteza.messages.NonFinancialTransactionRequest;
import talteza.messages.CloseDialogRequest;
import talteza.messages.CloseMaintenanceWindowRequest;
import talteza.messages.CloseReaderRequest;
import talteza.messages.CollectPointsRequest;
import talteza.messages.FinRequest;
import talteza.messages.CommitRequest;
import talteza.messages.Notification2;
import talteza.messages.AdminCounterRequest;
import talteza.messages.CountersResponse;
import talteza.messages.CreditRequest;
import talteza.messages.AdminRequest3;
import talteza.messages.PrintDataResponse;
import talteza.messages.AdminRequest4;
import talteza.messages.TransactionResponse10;
import talteza.messages.DebtRecoveryRequest;
import talteza.messages.DeviceMaintenanceRequest;
import talteza.messages.DisplayLine;
import talteza.messages.EjectCardRequest;
import talteza.messages.Notification4;
import talteza.messages.FunctionResponse;
import talteza.messages.FeatureRequest;
import talteza.messages.FeaturesResponse;
import talteza.messages.FinalizePurchaseRequest;
import talteza.messages.FinishCheckoutRequest;
import talteza.messages.FunctionResponse;
import talteza.messages.FundingRequest;
import talteza.messages.FinTransactionRequest;
import talteza.messages.HardwareInfoRequest;
import talteza.messages.TerminalStatusResponse;
import talteza.messages.NonFinTransactionRequest3;
import talteza.messages.CardDataResponse;
import talteza.messages.KeepAliveNotification;
import talteza.messages.ReasonNotification;
import talteza.messages.LoadTransactionRequest;
import talteza.messages.LoadVoucherRequest;
import talteza.messages.AdminLoginRequest;
import talteza.messages.AdminLogoutRequest;
import talteza.messages.LoyaltyDataRequest;
import talteza.messages.AdminRequest;
import talteza.messages.MobileTopupResponse;
import talteza.messages.MobileTopupRequest;
import talteza.messages.MobileTopupResponse2;
import talteza.messages.MobileTopupReversalRequest;
import talteza.messages.PrintDataResponse3;
import talteza.messages.Notification;
import talteza.messages.OpenDialogModeRequest;
import talteza.messages.OpenMaintenanceWindowRequest;
import talteza.messages.AdminRequest2;
import talteza.messages.PreAuthorizationRequest;
import talteza.messages.PrintDialogRequest;
import talteza.messages.LoyaltyBasketRequest;
import talteza.messages.LoyaltyBasketResponse;
import talteza.messages.NonFinTransactionRequest;
import talteza.messages.VasResponse;
import talteza.messages.PurchaseForcedAcceptanceRequest;
import talteza.messages.PurchaseMailOrderRequest;
import talteza.messages.PurchasePhoneAuthorizedRequest;
import talteza.messages.PurchasePhoneOrderedRequest;
import talteza.messages.PurchaseRequest;
import talteza.messages.PurchaseReservationRequest2;
import talteza.messages.PurchaseReservationRequest;
import talteza.messages.ExtendedResponse;
import app.terminal.codes.MessageTypes;
import app.payment.data.ApplicationInfo;
import talteza.messages.EcrData;
import app.terminal.codes.InterfaceTypeCodec;
import app.terminal.codes.CurrencyTypeCodec;
import app.payment.data.TerminalInfo;
import app.payment.data.CurrencyInfo;
import app.payment.data.AmountDcc;
import talteza.messages.CurrencyItem;
import talteza.messages.Application;
import talteza.messages.Brand;
import talteza.messages.BrandList;
import talteza.messages.OriginalTransactionResponse;
import app.payment.data.RequestBuilder;
import talteza.messages.ScreenshotInformation;
import talteza.messages.Notification3;
import talteza.messages.ReceiptHeader;
import talteza.messages.SignatureResponse;
import talteza.messages.ResourceResponse;
import talteza.messages.ResourceInformation;
import app.payment.data.ParameterMap;
import talteza.messages.VasInformationList;
import talteza.messages.MobileTopupValue;
import talteza.messages.MobileTopupData;
import talteza.messages.CardDataResponse2;
import app.domain.KernelId;
import app.terminal.codes.TamperStates;
import app.terminal.codes.SettingMapper;
import app.terminal.codes.KernelIdMapper;
import talteza.messages.Statistic;
import talteza.messages.Setting;
import talteza.messages.KernelVersion;
import app.domain.Currency;
import talteza.messages.FinalAmount;
import talteza.messages.StatusResponse2;
import talteza.messages.ExtendedTransactionResponse;
import talteza.messages.PurchaseWithCashbackRequest;
import talteza.messages.AdminRebootRequest;
import talteza.messages.AdminReceiptRequest;
import talteza.messages.PrintDataResponse2;
import talteza.messages.ReconciliationRequest;
import talteza.messages.ResponseWithCounters;
import talteza.messages.AdminReconfigRequest;
import talteza.messages.PrintResponse4;
import talteza.messages.RefundingRequest;
import talteza.messages.NonFinReservationRequest;
import talteza.messages.ReversalRequest;
import talteza.messages.RollbackRequest;
import talteza.messages.PrintResponse2;
import talteza.messages.ScreenshotNotification;
import talteza.messages.DialogRequest;
import talteza.messages.CommandResponse2;
import talteza.messages.ProtocolOption;
import talteza.messages.ShowDialogRequest;
import talteza.messages.ShowSignatureCaptureRequest;
import talteza.messages.SignatureResponse2;
import talteza.messages.SoftwareUpdateRequest;
import talteza.messages.UpdateStatusResponse;
import talteza.messages.StartCheckoutRequest;
import talteza.messages.VasCheckoutResponse;
import talteza.messages.NotificationMessage;
import talteza.messages.StatusRequest;
import talteza.messages.ConfigResponse;
import talteza.messages.StatusRequest2;
import talteza.messages.TerminalStatusResponse;
import talteza.messages.NotificationMessage2;
import talteza.messages.StatusRequest3;
import talteza.messages.StatusResponse;
import talteza.messages.UnloadRequest;
import talteza.messages.VasNotification;
import talteza.messages.WakeUpNotification;
import app.payment.data.PrintRequest;
import app.payment.data.Amount;
import app.payment.data.TransactionData;
import app.payment.data.ReconciliationData;
import app.payment.data.CardCommand;
import app.payment.data.CardData;
import app.payment.data.TransactionData2;
import app.payment.data.Counters;
import app.payment.data.PrintResponse;
import talteza.messages.EcrInfo;
import app.payment.data.ErrorMessages;
import app.payment.data.TerminalConfig;
import app.payment.data.TerminalHardware;
import app.payment.data.DeviceReport;
import app.payment.data.HardwareInfo;
import app.payment.data.CardFailure;
import app.payment.data.ResponseBuilder;
import app.payment.data.MobileTopup;
import app.payment.data.TerminalPayment;
import app.payment.data.PrintData;
import app.payment.data.ReceiptHolder;
import app.payment.data.ImagePrintResponse;
import app.payment.data.ScreenImage;
import app.payment.data.DialogData;
import app.payment.data.ImageFailure;
import app.payment.data.TerminalCapabilities;
import app.payment.data.RequestData;
import app.payment.data.LabeledList;
import app.payment.data.TerminalException;
import config.TerminalSettings;
import app.payment.data.TerminalStatus;
import app.payment.data.ThirdPartyData;
import app.payment.data.Timestamp;
import app.payment.data.TransactionResult;
import app.payment.data.TransactionResponse;
import app.payment.data.EntryList;
import app.state2.DefaultState;
import app.payment.data.Terminal;
import payment.routing.TerminalSession;
import payment.routing.TerminalNotifier;
import app.domain.AdminFunction;
import app.domain.DialogState;
import app.domain.TerminalAction;
import app.domain.PaymentOperation;
import app.domain.Feature;
import app.domain.FeatureFlag;
import app.domain.ServiceCommand;
import app.domain.ProtocolLevel;
import app.domain.RestrictedOperation;
import app.domain.ErrorCode;
import app.domain.UpdateInfo;
import app.domain.InformationType;
import app.domain.TerminalState;
import app.domain.AppFlag;
import app.domain.ResultStatus;
import app.domain.TransactionType;
import xml.TaltezaMessage;
import xml.TaltezaRequest;

public class SessionStateMachine extends EventStateMachine {
    /**
     * Both names are computed once when the class loads. CLASS_NAME is the source-class argument
     * of the entering and exiting log calls throughout this class.
     */
    public static final String PACKAGE_NAME = SessionStateMachine.class.getPackage().getName();
    public static final String CLASS_NAME = SessionStateMachine.class.getCanonicalName();
    /**
     * Prepared-request slots. A sending action copies its slot to sentRequest, empties the slot
     * and sends, and restoreSentRequest can later put the object back. An emptied slot must be
     * refilled before the same action runs again: for most slot-based actions an empty slot ends
     * in a NullPointerException, while actionOpenDialogMode and actionCommit fall back to a
     * default request instead.
     */
    private ReconciliationRequest reconciliationRequest;
    private DeviceMaintenanceRequest deviceMaintenanceRequest;
    private OpenDialogModeRequest openDialogModeRequest;
    private PrintDialogRequest printOnTerminalRequest;
    /**
     * Operation requested by the client that has not yet been carried out or completed. Each
     * actionSetPending method overwrites it, the isPending guards compare against it, and
     * actionClearPendingEvent resets it to null; only actionNotifyLoginCompleted clears it
     * conditionally.
     */
    private ServiceCommand pendingEvent = null;
    /**
     * Cancel waiting to be handled. It is set by actionSetPendingCancel, cleared by
     * actionClearPendingCancel and kept apart from pendingEvent, so a cancel can be pending
     * alongside any operation.
     */
    private boolean pendingCancel = false;
    private ChangeSettingsRequest changeSettingsRequest = null;
    private AdminCounterRequest counterRequest = null;
    private AdminLoginRequest loginRequest = null;
    private AdminReceiptRequest receiptRequest = null;
    private ShowSignatureCaptureRequest showSignatureCaptureRequest = null;
    private ShowDialogRequest showDialogRequest = null;
    private DialogRequest sendCardCommandRequest = null;
    /**
     * Filled through setCancelNotification and emptied by actionCancel when it sends it;
     * restoreSentRequest also refills it if the in-flight object is a CancelNotification.
     */
    private CancelNotification cancelNotification = null;
    /**
     * Shared by actionInitTransaction and actionInitTransactionWithDialog; both empty it when they
     * send.
     */
    private NonFinTransactionRequest3 initTransactionRequest = null;
    private CommitRequest commitRequest = null;
    private KeepAliveNotification auxiliaryNotification = null;
    private WakeUpNotification supplementaryNotification = null;
    private NotificationMessage2 thirdPartyAppDataNotification = null;
    /**
     * Holds one of the financial request types that actionTransaction accepts, set through
     * setTransactionRequest. restoreSentRequest also puts here any in-flight request whose type
     * matches none of its other slots.
     */
    private TaltezaRequest transactionRequest = null;
    private BalanceInquiryRequest balanceInquiryRequest = null;
    private LoyaltyDataRequest loyaltyDataRequest = null;
    private LoyaltyBasketRequest provideLoyaltyBasketRequest = null;
    private NonFinTransactionRequest provideVasResultRequest = null;
    /**
     * Holds either a MobileTopupRequest or a MobileTopupReversalRequest.
     */
    private TaltezaRequest mobileTopupRequest = null;
    // request that is sent again on repetition
    private TaltezaRequest repeatRequest = null;
    /**
     * Latest message from the terminal, set by setReceivedMessage. The guards
     * isCommitTimeoutNotification and isCommitNotRequired and the parsing handlers read it from
     * here. Nothing in this class clears it, so a handler run twice sees the same message.
     */
    private TaltezaMessage receivedMessage = null;
    /**
     * Wall-clock milliseconds of the last actionMarkTime call, null until the first one;
     * isRecentlyMarked measures against it.
     */
    private Long markTime = null;
    /**
     * Task slots for the four timers. The timeout, keep-alive disconnect and wake-up disconnect
     * tasks compare themselves with their slot when they fire and return if they have been
     * replaced, so emptying or overwriting a slot disarms a task that has not yet passed that
     * check.
     */
    private TimerTask timeoutTask = null;
    private TimerTask keepAliveDisconnectTask = null;
    private TimerTask keepAliveCheckTask = null;
    private TimerTask wakeUpDisconnectTask = null;
    /**
     * Expected firing times in epoch milliseconds, set by each arm method right after scheduling
     * and reset to null by the matching cancel method.
     */
    private Long timeoutDeadline = null;
    private Long keepAliveDisconnectDeadline = null;
    private Long keepAliveCheckDeadline = null;
    private Long wakeUpDisconnectDeadline = null;
    /**
     * True from an ENTERING_SLEEP status notification until actionClearSleepState runs. While it
     * is true the keep-alive check task does nothing and the keep-alive disconnect task drops its
     * timeout without raising it.
     */
    private boolean sleeping = false;
    /**
     * Result of the last status-changed notification: true only when that notification moved the
     * transaction status from BUSY to IDLE while an operation was pending and no request was
     * running. clearIdleAfterBusy can reset it before the next notification recomputes it.
     */
    private boolean idleAfterBusy = false;
    /**
     * Plain flag for the state machine, changed only by actionSetFlag and actionClearFlag and read
     * by isFlagged.
     */
    private boolean flagged = false;
    // request in flight, put back into its slot by restoreSentRequest
    private TaltezaRequest sentRequest = null;
    /**
     * Outcome of the last parsed system information response, held until
     * actionNotifySystemInformationCompleted dispatches it and then drops it.
     */
    private RequestData systemInformation = null;
    /**
     * Session that owns the connection, the sequence counter, the cached status and features, and
     * the listeners; the actions all work through it.
     */
    private final TerminalSession terminal;

    /**
     * Rejects a null session before anything else, then builds the logger name from the terminal's
     * logger name plus this package name with TerminalSettings.BASE_PACKAGE cut from the front. If
     * BASE_PACKAGE were app, the package app.convert would add .convert to the name.
     */
    public SessionStateMachine(TerminalSession terminal, SessionConfig config) {
        if (terminal == null) {
            throw new IllegalArgumentException();
        }
        this.terminal = terminal;
        // substring needs a package name at least as long as BASE_PACKAGE, or it throws
        // StringIndexOutOfBoundsException; afterwards the field and the local hold the same
        // logger.
        Logger logger = this.logger = Logger.getLogger(terminal.getTerminal().getLoggerName()
                + getClass().getPackage().getName().substring(TerminalSettings.BASE_PACKAGE.length()));
        logger.entering(CLASS_NAME, "<constructor>");
        this.logger.exiting(CLASS_NAME, "<constructor>");
    }

    /**
     * Sends the prepared device maintenance request. The slot is moved to sentRequest and emptied
     * before sending, so a failed send can be undone with restoreSentRequest. An empty slot ends
     * in a NullPointerException at setSequenceNumber, before anything is sent.
     */
    @Override
    public void actionDeviceMaintenance() throws TerminalException {
        logger.entering(CLASS_NAME, "actionDeviceMaintenance");
        DeviceMaintenanceRequest request = deviceMaintenanceRequest;
        sentRequest = request;
        deviceMaintenanceRequest = null;
        // A new sequence number is drawn for each send, so a request put back by
        // restoreSentRequest gets a different number when it is sent again.
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        // Restarts the 10 second keep-alive check so it counts from this send; when keep-alive is
        // off, armKeepAliveTimer only cancels the old check.
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionDeviceMaintenance");
    }

    /**
     * Dispatches checkout completion with the converted report, or null when the response carries
     * no VAS checkout information. There is no catch block here, so a parse failure propagates
     * without failing the running request first.
     */
    @Override
    public void actionProcessResponseFinishCheckout() {
        logger.entering(CLASS_NAME, "actionProcessResponseFinishCheckout");
        VasCheckoutResponse response = new VasCheckoutResponse(receivedMessage);
        terminal.dispatchFinishCheckoutCompleted(null, response.getVasCheckoutInformation() == null ? null
                : ModelConverter.toReportData(response.getVasCheckoutInformation()));
        logger.exiting(CLASS_NAME, "actionProcessResponseFinishCheckout");
    }

    /**
     * Overwrites any earlier pending operation without checking it, the same as every other
     * actionSetPending method.
     */
    @Override
    public void actionSetPendingClientIdentification() {
        logger.entering(CLASS_NAME, "actionSetPendingClientIdentification");
        pendingEvent = ServiceCommand.CLIENT_IDENTIFICATION;
        this.logger.exiting(CLASS_NAME, "actionSetPendingClientIdentification");
    }

    @Override
    public boolean isPendingBalance() {
        return pendingEvent == ServiceCommand.BALANCE;
    }

    /**
     * Mapped to the fetch-brands setting of the local terminal configuration, not to any feature
     * the terminal reports.
     */
    @Override
    public boolean isPrimaryOptionSet() {
        return terminal.getTerminal().getSettings().isFetchBrands();
    }

    /**
     * Clears the wake-up disconnect deadline and cancels and forgets its task. When nothing is
     * armed only the deadline is reset. actionDisconnect and actionClearSleepState both call it.
     */
    public void cancelWakeUpDisconnect() {
        wakeUpDisconnectDeadline = null;
        TimerTask task = wakeUpDisconnectTask;
        if (task != null) {
            // TimerTask.cancel stops a run that has not started; a run already waiting for the
            // lock finds the slot emptied and returns without raising the timeout.
            task.cancel();
            wakeUpDisconnectTask = null;
        }
    }

    /**
     * Tears the session down. The four timers are cancelled first so none is left to fire
     * afterwards, then the connection is closed and the status reset, and listeners hear about the
     * status change before the disconnect.
     */
    @Override
    public void actionDisconnect() {
        logger.entering(CLASS_NAME, "actionDisconnect");
        cancelKeepAliveTimer();
        cancelKeepAliveTimeout();
        cancelTimeout();
        cancelWakeUpDisconnect();
        terminal.disconnect();
        // Resetting before dispatchTerminalStatusChanged means status listeners read the reset
        // status rather than the last one received.
        terminal.resetTerminalStatus();
        terminal.dispatchTerminalStatusChanged();
        terminal.dispatchDisconnected(null);
        this.logger.exiting(CLASS_NAME, "actionDisconnect");
    }

    /**
     * Builds a DeviceReport from the hardware, kernel version, settings and statistics lists and
     * the battery block of the response, each of them optional. A missing list leaves its
     * collection empty instead of null.
     */
    @Override
    public void actionProcessResponseHardwareInformation() {
        logger.entering(CLASS_NAME, "actionProcessResponseHardwareInformation");
        DeviceReport hardwareInformation;
        try {
            TerminalStatusResponse response = new TerminalStatusResponse(receivedMessage);
            List<HardwareInfo> hardwareItems = new ArrayList<>();
            if (response.getHardwareList() != null) {
                for (talteza.messages.HardwareInfo entry : response.getHardwareList().getHardware()) {
                    // Each hardware entry is converted field by field: the type and security
                    // status through their mappers and both dates through toTimestampOrNull, so an
                    // absent date becomes null.
                    hardwareItems.add(new HardwareInfo(DeviceTypeMapper.fromName(entry.getHardwareType()), entry.getSerialNumber(),
                            ModelConverter.toTimestampOrNull(entry.getProductionDate()), entry.getProductVersion(),
                            entry.getFirmwareVersion(), TamperStates.stateOf(entry.getSecurityStatus()),
                            ModelConverter.toTimestampOrNull(entry.getLastCleaningDate()), entry.getImsi(), entry.getImei(),
                            entry.getIccid(), entry.getHardwareAddress(), entry.getHardwareDescription()));
                }
            }
            // Keyed by mapped kernel id; because of HashMap.put, when two entries map to the same
            // id the later value replaces the earlier one.
            Map<KernelId, String> kernelVersions = new HashMap<>();
            if (response.getKernelVersionList() != null) {
                for (KernelVersion entry : response.getKernelVersionList().getKernelVersions()) {
                    kernelVersions.put(KernelIdMapper.fromCode(entry.getKernelType()), entry.getValue());
                }
            }
            // The same last-one-wins rule holds for settings, keyed by what SettingMapper.fromName
            // returns for each setting type.
            Map<app.domain.PrintData, String> settings = new HashMap<>();
            if (response.getSettingsList() != null) {
                for (Setting entry : response.getSettingsList().getSettings()) {
                    settings.put(SettingMapper.fromName(entry.getSettingType()), entry.getValue());
                }
            }
            // Statistics keep the raw type string as key; duplicates again keep the last value.
            Map<String, String> statistics = new HashMap<>();
            if (response.getStatisticsList() != null) {
                for (Statistic entry : response.getStatisticsList().getStatistics()) {
                    statistics.put(entry.getStatisticType(), entry.getStatisticValue());
                }
            }
            // Without battery information the terminal counts as fully charged and on power.
            int level = 100;
            boolean charging = true;
            if (response.getBatteryInformation() != null) {
                // The level is unboxed with intValue, so a battery block without a level throws
                // NullPointerException and is reported as an invalid answer.
                level = response.getBatteryInformation().getBatteryLevel().intValue();
                // A missing charging flag inside a present battery block reads as false, whereas a
                // missing block leaves charging at true.
                charging = Boolean.TRUE.equals(response.getBatteryInformation().getBatteryChargingFlag());
            }
            hardwareInformation = new DeviceReport(hardwareItems, kernelVersions, settings, statistics, level, charging);
        } catch (Exception e) {
            terminal.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw e;
        }
        // Dispatching after the try keeps listener exceptions from being reported as an invalid
        // answer.
        terminal.dispatchHardwareInformationCompleted(null, hardwareInformation);
        logger.exiting(CLASS_NAME, "actionProcessResponseHardwareInformation");
    }

    @Override
    public void actionSetPendingCloseDialogMode() {
        logger.entering(CLASS_NAME, "actionSetPendingCloseDialogMode");
        pendingEvent = ServiceCommand.CLOSE_DIALOG_MODE;
        this.logger.exiting(CLASS_NAME, "actionSetPendingCloseDialogMode");
    }

    @Override
    public boolean isPendingBalanceInquiry() {
        return pendingEvent == ServiceCommand.BALANCE_INQUIRY;
    }

    /**
     * Mapped to the auto system information setting of the local configuration.
     */
    @Override
    public boolean isSecondaryOptionSet() {
        return terminal.getTerminal().getSettings().isAutoSysInfo();
    }

    /**
     * Resets the flag computed by actionProcessNotificationStatusChanged; the next status-changed
     * notification recomputes it in any case.
     */
    public void clearIdleAfterBusy() {
        idleAfterBusy = false;
    }

    /**
     * Sends a new eject request each time instead of a prepared one, and leaves sentRequest as it
     * is.
     */
    @Override
    public void actionEjectCard() throws TerminalException {
        logger.entering(CLASS_NAME, "actionEjectCard");
        EjectCardRequest request = new EjectCardRequest();
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionEjectCard");
    }

    /**
     * Dispatches the card data of the response, which is null when the response has none; a
     * failure to parse or convert fails the running request with API_INVALID_ANSWER first.
     */
    @Override
    public void actionProcessResponseInitTransaction() {
        logger.entering(CLASS_NAME, "actionProcessResponseInitTransaction");
        CardData cardData;
        try {
            cardData = ModelConverter.toCardDataOrNull(new CardDataResponse2(receivedMessage).getCardData());
        } catch (Exception e) {
            terminal.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw e;
        }
        terminal.dispatchInitTransactionCompleted(null, cardData);
        logger.exiting(CLASS_NAME, "actionProcessResponseInitTransaction");
    }

    @Override
    public void actionSetPendingCloseMaintenanceWindow() {
        logger.entering(CLASS_NAME, "actionSetPendingCloseMaintenanceWindow");
        pendingEvent = ServiceCommand.CLOSE_MAINTENANCE_WINDOW;
        this.logger.exiting(CLASS_NAME, "actionSetPendingCloseMaintenanceWindow");
    }

    @Override
    public boolean isPendingCancel() {
        return pendingCancel;
    }

    @Override
    public boolean isCommitTimeoutNotification() {
        TaltezaMessage message = receivedMessage;
        boolean commitTimeout = false;
        // Only a talteza:Notification qualifies. Responses and other message names return false
        // without being parsed further.
        if (message != null && message.getName().equals("talteza:Notification")) {
            // Notification and Notification4 are two readings of the same received message; the
            // first gives type and severity, the second the numeric result code.
            Notification notification = new Notification(receivedMessage);
            // All three parts must match: the type is STATUS, the severity is ERROR, and the
            // result code is TRX_COMMIT_TIMEOUT. The && operator evaluates left to right and stops
            // early, so Notification4 is built only after type and severity have matched.
            if (notification.getKeyValue().equals(ServiceCategory.STATUS.value)
                    && notification.getKeyName().equals(MessageType.ERROR.value)
                    && ResultCodeMapper.fromCode(new Notification4(receivedMessage).getResultCode().intValue())
                            == ErrorCode.TRX_COMMIT_TIMEOUT) {
                commitTimeout = true;
            }
        }
        return commitTimeout;
    }

    public Terminal getTerminal() {
        return terminal.getTerminal();
    }

    /**
     * Fails the running request with BUSY_MAINTENANCE and returns normally rather than throwing.
     */
    @Override
    public void actionErrorBusy() {
        logger.entering(CLASS_NAME, "actionErrorBusy");
        terminal.failRunningRequest(new TerminalException(ErrorCode.BUSY_MAINTENANCE));
        this.logger.exiting(CLASS_NAME, "actionErrorBusy");
    }

    /**
     * Pairs the parsed reason with the optional card data in a CardFailure, so a response with a
     * reason but no card data still yields a result, with a null card.
     */
    @Override
    public void actionProcessResponseInitTransactionWithDialog() {
        logger.entering(CLASS_NAME, "actionProcessResponseInitTransactionWithDialog");
        CardFailure result;
        try {
            CardDataResponse response = new CardDataResponse(receivedMessage);
            result = new CardFailure(InputEventCodes.parse(response.getReason()), ModelConverter.toCardDataOrNull(response.getCardData()));
        } catch (Exception e) {
            terminal.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw e;
        }
        terminal.dispatchInitTransactionWithDialogCompleted(null, result);
        logger.exiting(CLASS_NAME, "actionProcessResponseInitTransactionWithDialog");
    }

    @Override
    public void actionSetPendingCloseReader() {
        logger.entering(CLASS_NAME, "actionSetPendingCloseReader");
        pendingEvent = ServiceCommand.CLOSE_READER;
        this.logger.exiting(CLASS_NAME, "actionSetPendingCloseReader");
    }

    @Override
    public boolean isPendingChangeSettings() {
        return pendingEvent == ServiceCommand.CHANGE_SETTINGS;
    }

    @Override
    public boolean isFlagged() {
        return flagged;
    }

    /**
     * Lets code outside the guard methods see which operation is pending; null when none is.
     */
    public ServiceCommand getPendingEvent() {
        return pendingEvent;
    }

    /**
     * Fails the running request with API_CANCEL_ECR and returns normally.
     */
    @Override
    public void actionErrorCancelledByEcr() {
        logger.entering(CLASS_NAME, "actionErrorCancelledByEcr");
        terminal.failRunningRequest(new TerminalException(ErrorCode.API_CANCEL_ECR));
        this.logger.exiting(CLASS_NAME, "actionErrorCancelledByEcr");
    }

    /**
     * Login completion is not dispatched here; that happens in actionNotifyLoginCompleted, which
     * also clears a pending LOGIN.
     */
    @Override
    public void actionProcessResponseLogin() {
        logger.entering(CLASS_NAME, "actionProcessResponseLogin");
        this.logger.exiting(CLASS_NAME, "actionProcessResponseLogin");
    }

    @Override
    public void actionSetPendingCommit() {
        logger.entering(CLASS_NAME, "actionSetPendingCommit");
        pendingEvent = ServiceCommand.COMMIT;
        this.logger.exiting(CLASS_NAME, "actionSetPendingCommit");
    }

    @Override
    public boolean isPendingClientIdentification() {
        return pendingEvent == ServiceCommand.CLIENT_IDENTIFICATION;
    }

    @Override
    public boolean isSleeping() {
        return sleeping;
    }

    /**
     * The guards and handlers read the message only from this field, so it has to be set for each
     * incoming message before they are evaluated or run for it.
     */
    public void setReceivedMessage(TaltezaMessage message) {
        receivedMessage = message;
    }

    /**
     * Fails the running request with API_CONNECTION_LOST_TERMINAL;
     * actionSendErrorResponseDisconnect uses the same code.
     */
    @Override
    public void actionErrorConnectionLost() {
        logger.entering(CLASS_NAME, "actionErrorConnectionLost");
        terminal.failRunningRequest(new TerminalException(ErrorCode.API_CONNECTION_LOST_TERMINAL));
        this.logger.exiting(CLASS_NAME, "actionErrorConnectionLost");
    }

    /**
     * Dispatches logout completion; actionSimulateLogoutCompleted makes the same call without any
     * response.
     */
    @Override
    public void actionProcessResponseLogout() {
        logger.entering(CLASS_NAME, "actionProcessResponseLogout");
        terminal.dispatchLogoutCompleted(null);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseLogout");
    }

    @Override
    public void actionSetPendingCounterRequest() {
        logger.entering(CLASS_NAME, "actionSetPendingCounterRequest");
        pendingEvent = ServiceCommand.COUNTER_REQUEST;
        this.logger.exiting(CLASS_NAME, "actionSetPendingCounterRequest");
    }

    @Override
    public boolean isPendingCloseDialogMode() {
        return pendingEvent == ServiceCommand.CLOSE_DIALOG_MODE;
    }

    /**
     * Reads the cached transaction status from the last status response or notification; no
     * request is sent.
     */
    @Override
    public boolean isTerminalBusy() {
        return terminal.getTerminalStatus().getTransactionStatus() == TerminalState.BUSY;
    }

    public void setCancelNotification(CancelNotification cancelNotification) {
        this.cancelNotification = cancelNotification;
    }

    @Override
    public void actionErrorInvalidResponse() {
        logger.entering(CLASS_NAME, "actionErrorInvalidResponse");
        terminal.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
        this.logger.exiting(CLASS_NAME, "actionErrorInvalidResponse");
    }

    @Override
    public void actionProcessResponseLoyaltyData() {
        logger.entering(CLASS_NAME, "actionProcessResponseLoyaltyData");
        CardDataResponse2 response = new CardDataResponse2(receivedMessage);
        terminal.dispatchLoyaltyDataCompleted(null, ModelConverter.toCardDataOrNull(response.getCardData()));
        logger.exiting(CLASS_NAME, "actionProcessResponseLoyaltyData");
    }

    @Override
    public void actionSetPendingDccRates() {
        logger.entering(CLASS_NAME, "actionSetPendingDccRates");
        pendingEvent = ServiceCommand.DCC_RATES;
        this.logger.exiting(CLASS_NAME, "actionSetPendingDccRates");
    }

    @Override
    public boolean isPendingCloseMaintenanceWindow() {
        return pendingEvent == ServiceCommand.CLOSE_MAINTENANCE_WINDOW;
    }

    /**
     * True when the cached management status is DIALOG; isOpenConnection tests OPEN the same way,
     * and a status that is neither makes both false.
     */
    @Override
    public boolean isDialogConnection() {
        return terminal.getTerminalStatus().getManagementStatus() == DialogState.DIALOG;
    }

    /**
     * Replaces the stored login request. actionProcessResponseFeatureRequest edits the protocol
     * options of whatever is stored here, and actionLogin sends and empties it.
     */
    public void setLoginRequest(AdminLoginRequest loginRequest) {
        this.loginRequest = loginRequest;
    }

    /**
     * Reports a commit timeout to listeners as an error notification rather than failing a
     * request. The code is fixed at TRX_COMMIT_TIMEOUT, the text comes from ErrorMessages for this
     * terminal, and the other details are null or an empty map.
     */
    @Override
    public void actionErrorNotificationCommitTimeout() {
        logger.entering(CLASS_NAME, "actionErrorNotificationCommitTimeout");
        ErrorCode resultCode = ErrorCode.TRX_COMMIT_TIMEOUT;
        terminal.dispatchErrorNotification(new TerminalException(resultCode, ErrorMessages.getMessageForRequest(resultCode, getTerminal()), null,
                null, new HashMap(), null, null));
        this.logger.exiting(CLASS_NAME, "actionErrorNotificationCommitTimeout");
    }

    /**
     * Builds a MobileTopup from the received response. The Function attribute selects how to read
     * it, and only the two top-up functions are accepted.
     */
    @Override
    public void actionProcessResponseMobileTopup() throws TerminalException {
        logger.entering(CLASS_NAME, "actionProcessResponseMobileTopup");
        PrintData printData;
        String number;
        String code;
        Timestamp timeValue;
        String operatorName;
        // A reversal carries only receipts; a purchase also carries the top-up data.
        switch (MessageType.fromValue((String) receivedMessage.getAttributes().get("Function"))) {
            case MOBILE_TOPUP_REVERSAL:
                printData = ModelConverter.toBundleBodyOrNull(new PrintDataResponse3(receivedMessage).getPrintData());
                timeValue = null;
                operatorName = null;
                number = null;
                code = null;
                break;
            case MOBILE_TOPUP_PURCHASE:
                {
                    MobileTopupResponse2 response = new MobileTopupResponse2(receivedMessage);
                    MobileTopupData topup = response.getMobileTopupData();
                    // The card expiry date of the top-up data becomes the MobileTopup timestamp,
                    // and an absent date gives null. A response without top-up data throws
                    // NullPointerException here, outside any catch.
                    timeValue = ModelConverter.toTimestampOrNull(topup.getCardExpiryDate());
                    operatorName = topup.getBrandName();
                    number = topup.getMobileTopupSerialNumber();
                    code = topup.getMobileTopupRefillCode();
                    printData = ModelConverter.toBundleBodyOrNull(response.getPrintData());
                    break;
                }
            // Any other function throws API_INVALID_ANSWER straight to the caller, without
            // dispatching and without failing the running request.
            default:
                throw new TerminalException(ErrorCode.API_INVALID_ANSWER);
        }
        // For a reversal only printData is set, and the other four fields are null.
        terminal.dispatchMobileTopupCompleted(null, new MobileTopup(timeValue, operatorName, number, code, printData));
        logger.exiting(CLASS_NAME, "actionProcessResponseMobileTopup");
    }

    @Override
    public void actionSetPendingDeactivate() {
        logger.entering(CLASS_NAME, "actionSetPendingDeactivate");
        pendingEvent = ServiceCommand.DEACTIVATE;
        this.logger.exiting(CLASS_NAME, "actionSetPendingDeactivate");
    }

    @Override
    public boolean isPendingCloseReader() {
        return pendingEvent == ServiceCommand.CLOSE_READER;
    }

    @Override
    public boolean isTerminalIdle() {
        return terminal.getTerminalStatus().getTransactionStatus() == TerminalState.IDLE;
    }

    /**
     * Stores the next financial request for actionTransaction, replacing any stored one that has
     * not been sent.
     */
    public void setTransactionRequest(TaltezaRequest transactionRequest) {
        this.transactionRequest = transactionRequest;
    }

    /**
     * Throws REQUEST_PENDING to whoever triggered the event instead of failing the running
     * request, so the request already in progress is not touched here.
     */
    @Override
    public void actionErrorRequestInProgress() throws TerminalException {
        logger.entering(CLASS_NAME, "actionErrorRequestInProgress");
        throw new TerminalException(ErrorCode.REQUEST_PENDING);
    }

    /**
     * Dispatches the issuer entries converted one by one through ModelConverter.toResponseBuilder,
     * in response order.
     */
    @Override
    public void actionProcessResponseMobileTopupIssuerInfo() {
        logger.entering(CLASS_NAME, "actionProcessResponseMobileTopupIssuerInfo");
        MobileTopupResponse response = new MobileTopupResponse(receivedMessage);
        List<ResponseBuilder> issuers;
        // No issuer list, or an empty one, is reported as null rather than an empty list.
        if (response.getMobileTopupValueList() != null && !response.getMobileTopupValueList().getMobileTopupValues().isEmpty()) {
            issuers = new ArrayList<>();
            for (MobileTopupValue entry : response.getMobileTopupValueList().getMobileTopupValues()) {
                issuers.add(ModelConverter.toResponseBuilder(entry));
            }
        } else {
            issuers = null;
        }
        terminal.dispatchMobileTopupIssuerInfoCompleted(null, issuers);
        logger.exiting(CLASS_NAME, "actionProcessResponseMobileTopupIssuerInfo");
    }

    @Override
    public void actionSetPendingDeviceMaintenance() {
        logger.entering(CLASS_NAME, "actionSetPendingDeviceMaintenance");
        pendingEvent = ServiceCommand.DEVICE_MAINTENANCE;
        this.logger.exiting(CLASS_NAME, "actionSetPendingDeviceMaintenance");
    }

    @Override
    public boolean isPendingCommit() {
        return pendingEvent == ServiceCommand.COMMIT;
    }

    @Override
    public boolean isOpenConnection() {
        return terminal.getTerminalStatus().getManagementStatus() == DialogState.OPEN;
    }

    public boolean isIdleAfterBusy() {
        return idleAfterBusy;
    }

    /**
     * Fails the running request with TIM_COMMUNICATION_FAILURE and returns normally.
     */
    @Override
    public void actionErrorTimeout() {
        logger.entering(CLASS_NAME, "actionErrorTimeout");
        terminal.failRunningRequest(new TerminalException(ErrorCode.TIM_COMMUNICATION_FAILURE));
        this.logger.exiting(CLASS_NAME, "actionErrorTimeout");
    }

    @Override
    public void actionProcessResponseOpenDialogMode() {
        logger.entering(CLASS_NAME, "actionProcessResponseOpenDialogMode");
        terminal.dispatchOpenDialogModeCompleted(null);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseOpenDialogMode");
    }

    @Override
    public void actionSetPendingEjectCard() {
        logger.entering(CLASS_NAME, "actionSetPendingEjectCard");
        pendingEvent = ServiceCommand.EJECT_CARD;
        this.logger.exiting(CLASS_NAME, "actionSetPendingEjectCard");
    }

    @Override
    public boolean isPendingCounterRequest() {
        return pendingEvent == ServiceCommand.COUNTER_REQUEST;
    }

    /**
     * Unknown features count as supported: with no feature set this returns false, and it returns
     * true only when the reported status functions lack SYSTEM_INFORMATION.
     */
    @Override
    public boolean isSystemInformationUnsupported() {
        return terminal.getFeatures() != null
                && !terminal.getFeatures().getTalteza().getStatusFunctions()
                        .contains(InformationType.SYSTEM_INFORMATION);
    }

    /**
     * Throws the wrong-state error to the caller without failing the running request.
     */
    @Override
    public void actionErrorWrongState() throws TerminalException {
        logger.entering(CLASS_NAME, "actionErrorWrongState");
        throw new TerminalException(ErrorCode.TALTEZA_WRONG_STATE);
    }

    @Override
    public void actionProcessResponseOpenMaintenanceWindow() {
        logger.entering(CLASS_NAME, "actionProcessResponseOpenMaintenanceWindow");
        terminal.dispatchOpenMaintenanceWindowCompleted(null);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseOpenMaintenanceWindow");
    }

    @Override
    public void actionSetPendingFinishCheckout() {
        logger.entering(CLASS_NAME, "actionSetPendingFinishCheckout");
        pendingEvent = ServiceCommand.FINISH_CHECKOUT;
        this.logger.exiting(CLASS_NAME, "actionSetPendingFinishCheckout");
    }

    @Override
    public boolean isPendingDccRates() {
        return pendingEvent == ServiceCommand.DCC_RATES;
    }

    /**
     * All three must hold: the terminal reports persistent state, the local settings ask for it,
     * and the cached management status is DIALOG. With no feature set the first test fails and the
     * result is false.
     */
    @Override
    public boolean isPersistentStateInDialog() {
        return terminal.getFeatures() != null && terminal.getFeatures().getTalteza().getPersistentState()
                && terminal.getTerminal().getSettings().isPersistentState()
                && terminal.getTerminalStatus().getManagementStatus() == DialogState.DIALOG;
    }

    @Override
    public void actionFinishCheckout() throws TerminalException {
        logger.entering(CLASS_NAME, "actionFinishCheckout");
        FinishCheckoutRequest request = new FinishCheckoutRequest();
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionFinishCheckout");
    }

    @Override
    public void actionProcessResponseOpenReader() {
        logger.entering(CLASS_NAME, "actionProcessResponseOpenReader");
        terminal.dispatchOpenReaderCompleted(null);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseOpenReader");
    }

    @Override
    public void actionSetPendingHardwareInformation() {
        logger.entering(CLASS_NAME, "actionSetPendingHardwareInformation");
        pendingEvent = ServiceCommand.HARDWARE_INFORMATION;
        this.logger.exiting(CLASS_NAME, "actionSetPendingHardwareInformation");
    }

    @Override
    public boolean isPendingDeactivate() {
        return pendingEvent == ServiceCommand.DEACTIVATE;
    }

    /**
     * Same three conditions, but for the OPEN management status.
     */
    @Override
    public boolean isPersistentStateInOpen() {
        return terminal.getFeatures() != null && terminal.getFeatures().getTalteza().getPersistentState()
                && terminal.getTerminal().getSettings().isPersistentState()
                && terminal.getTerminalStatus().getManagementStatus() == DialogState.OPEN;
    }

    /**
     * Sends a new hardware information request and does not record it in sentRequest.
     */
    @Override
    public void actionHardwareInformation() throws TerminalException {
        logger.entering(CLASS_NAME, "actionHardwareInformation");
        HardwareInfoRequest request = new HardwareInfoRequest();
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionHardwareInformation");
    }

    @Override
    public void actionProcessResponsePrintOnTerminal() {
        logger.entering(CLASS_NAME, "actionProcessResponsePrintOnTerminal");
        terminal.dispatchPrintOnTerminalCompleted(null);
        this.logger.exiting(CLASS_NAME, "actionProcessResponsePrintOnTerminal");
    }

    @Override
    public void actionSetPendingInitTransaction() {
        logger.entering(CLASS_NAME, "actionSetPendingInitTransaction");
        pendingEvent = ServiceCommand.INIT_TRANSACTION;
        this.logger.exiting(CLASS_NAME, "actionSetPendingInitTransaction");
    }

    @Override
    public boolean isPendingDeviceMaintenance() {
        return pendingEvent == ServiceCommand.DEVICE_MAINTENANCE;
    }

    /**
     * True only when a feature set exists and reports auto commit as MANDATORY; a SUPPORTED or
     * DISABLED level, or no feature set, gives false, and isAutoCommitSupported covers SUPPORTED.
     */
    @Override
    public boolean isAutoCommitMandatory() {
        return terminal.getFeatures() != null
                && terminal.getFeatures().getTalteza().getAutoCommit() == TerminalCapabilities.SupportLevel.MANDATORY;
    }

    /**
     * Sends the prepared init-transaction request. actionInitTransactionWithDialog reads the same
     * slot, so one stored request serves whichever of the two actions runs first.
     */
    @Override
    public void actionInitTransaction() throws TerminalException {
        logger.entering(CLASS_NAME, "actionInitTransaction");
        NonFinTransactionRequest3 request = initTransactionRequest;
        sentRequest = request;
        initTransactionRequest = null;
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionInitTransaction");
    }

    /**
     * Converts each loyalty item through ModelConverter.toRequestBuilder. A response without a
     * basket dispatches an empty list, not null, unlike the issuer and VAS result handlers.
     */
    @Override
    public void actionProcessResponseProvideLoyaltyBasket() {
        logger.entering(CLASS_NAME, "actionProcessResponseProvideLoyaltyBasket");
        LoyaltyBasketResponse response = new LoyaltyBasketResponse(receivedMessage);
        List<RequestBuilder> items = new ArrayList<>();
        if (response.getLoyaltyBasket() != null) {
            for (talteza.messages.LoyaltyItem entry : response.getLoyaltyBasket().getLoyaltyItems()) {
                items.add(ModelConverter.toRequestBuilder(entry));
            }
        }
        terminal.dispatchProvideLoyaltyBasketCompleted(null, items);
        logger.exiting(CLASS_NAME, "actionProcessResponseProvideLoyaltyBasket");
    }

    @Override
    public void actionSetPendingInitTransactionWithDialog() {
        logger.entering(CLASS_NAME, "actionSetPendingInitTransactionWithDialog");
        pendingEvent = ServiceCommand.INIT_TRANSACTION_WITH_DIALOG;
        this.logger.exiting(CLASS_NAME, "actionSetPendingInitTransactionWithDialog");
    }

    @Override
    public boolean isPendingEjectCard() {
        return pendingEvent == ServiceCommand.EJECT_CARD;
    }

    /**
     * True for less than one second after actionMarkTime. A mark at 10 000 ms checked at 10 999 ms
     * gives 999, below 1000, so true; at 11 000 ms the difference is 1000 and the answer is false.
     * It uses the wall clock, so a clock adjustment shifts the window.
     */
    @Override
    public boolean isRecentlyMarked() {
        return markTime != null && new Date().getTime() - markTime < 1000L;
    }

    @Override
    public void actionInitTransactionWithDialog() throws TerminalException {
        logger.entering(CLASS_NAME, "actionInitTransactionWithDialog");
        NonFinTransactionRequest3 request = initTransactionRequest;
        sentRequest = request;
        initTransactionRequest = null;
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionInitTransactionWithDialog");
    }

    /**
     * Converts each VAS information entry into a ParameterMap in order and wraps the list, or
     * null, in an EntryList.
     */
    @Override
    public void actionProcessResponseProvideVasResult() {
        logger.entering(CLASS_NAME, "actionProcessResponseProvideVasResult");
        VasResponse response = new VasResponse(receivedMessage);
        List<ParameterMap> results;
        // No results are passed on as a null list.
        if (response.getVasInformationList() != null && !response.getVasInformationList().isEmpty()) {
            results = new ArrayList<>();
            for (VasInformationList entry : response.getVasInformationList()) {
                results.add(ModelConverter.toParameterMap(entry));
            }
        } else {
            results = null;
        }
        terminal.dispatchProvideVasResultCompleted(null, new EntryList(results));
        logger.exiting(CLASS_NAME, "actionProcessResponseProvideVasResult");
    }

    @Override
    public void actionSetPendingLogout() {
        logger.entering(CLASS_NAME, "actionSetPendingLogout");
        pendingEvent = ServiceCommand.LOGOUT;
        this.logger.exiting(CLASS_NAME, "actionSetPendingLogout");
    }

    @Override
    public boolean hasPendingEvent() {
        return pendingEvent != null;
    }

    /**
     * True only when a feature set exists and reports auto commit as SUPPORTED; MANDATORY is
     * covered by isAutoCommitMandatory.
     */
    @Override
    public boolean isAutoCommitSupported() {
        return terminal.getFeatures() != null
                && terminal.getFeatures().getTalteza().getAutoCommit() == TerminalCapabilities.SupportLevel.SUPPORTED;
    }

    /**
     * Sends the stored login request, which setLoginRequest or actionSetDefaultLoginRequest
     * supplies and actionProcessResponseFeatureRequest may have edited; the slot is emptied and
     * the object recorded in sentRequest.
     */
    @Override
    public void actionLogin() throws TerminalException {
        logger.entering(CLASS_NAME, "actionLogin");
        AdminLoginRequest request = loginRequest;
        sentRequest = request;
        loginRequest = null;
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionLogin");
    }

    @Override
    public void actionProcessResponseReboot() {
        logger.entering(CLASS_NAME, "actionProcessResponseReboot");
        terminal.dispatchRebootCompleted(null);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseReboot");
    }

    @Override
    public void actionSetPendingLoyaltyData() {
        logger.entering(CLASS_NAME, "actionSetPendingLoyaltyData");
        pendingEvent = ServiceCommand.LOYALTY_DATA;
        this.logger.exiting(CLASS_NAME, "actionSetPendingLoyaltyData");
    }

    @Override
    public boolean isPendingFinishCheckout() {
        return pendingEvent == ServiceCommand.FINISH_CHECKOUT;
    }

    /**
     * True only when a feature set exists and it reports wake-up support.
     */
    @Override
    public boolean isAdditionalOptionSupported() {
        return terminal.getFeatures() != null && terminal.getFeatures().getTalteza().getWakeUp();
    }

    @Override
    public void actionLogout() throws TerminalException {
        logger.entering(CLASS_NAME, "actionLogout");
        AdminLogoutRequest request = new AdminLogoutRequest();
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionLogout");
    }

    /**
     * Wraps the receipts and a more-receipts indicator in a ReceiptHolder; a missing indicator
     * counts as no more receipts.
     */
    @Override
    public void actionProcessResponseReceiptRequest() {
        logger.entering(CLASS_NAME, "actionProcessResponseReceiptRequest");
        ReceiptHolder result;
        try {
            PrintDataResponse2 response = new PrintDataResponse2(receivedMessage);
            result = new ReceiptHolder(ModelConverter.toBundleBodyOrNull(response.getPrintData()),
                    Boolean.TRUE.equals(response.getHasMoreReceipts()));
        } catch (Exception e) {
            terminal.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw e;
        }
        terminal.dispatchReceiptRequestCompleted(null, result);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseReceiptRequest");
    }

    /**
     * Entry and exit are logged under the name actionMobileTopup, the same name the sending action
     * logs under.
     */
    @Override
    public void actionSetPendingMobileTopup() {
        logger.entering(CLASS_NAME, "actionMobileTopup");
        pendingEvent = ServiceCommand.MOBILE_TOPUP;
        this.logger.exiting(CLASS_NAME, "actionMobileTopup");
    }

    @Override
    public boolean isPendingHardwareInformation() {
        return pendingEvent == ServiceCommand.HARDWARE_INFORMATION;
    }

    /**
     * Classifies the Function attribute of the received message. With no message it returns true.
     * Purchases, credits, loads, refunds, top-up reversal and the other kinds in the first group
     * return false; adjust and cancel reservation, balance inquiry, pre-authorization,
     * reservation, reversal, account verification and top-up purchase return true; any other
     * function throws IllegalArgumentException.
     */
    @Override
    public boolean isCommitNotRequired() {
        TaltezaMessage message = receivedMessage;
        if (message == null) {
            return true;
        }
        switch (MessageType.fromValue((String) message.getAttributes().get("Function"))) {
            case CREDIT:
            case COMBINED:
            case GIRO:
            case FINALIZE_PURCHASE:
            case PURCHASE:
            case PURCHASE_FORCED_ACCEPTANCE:
            case PURCHASE_PHONE_AUTHORIZED:
            case PURCHASE_PHONE_ORDERED:
            case PURCHASE_MAIL_ORDERED:
            case PURCHASE_RESERVATION:
            case PURCHASE_WITH_CASHBACK:
            case PURCHASE_RESERVATION_PHONE_AUTHORIZED:
            case CASH_ADVANCE:
            case COLLECT_POINTS:
            case LOAD_VOUCHER:
            case DEBT_RECOVERY:
            case ACTIVATE_CARD:
            case FUNDING:
            case LOAD:
            case REFUNDING:
            case UNLOAD:
            case AUTHORIZE_CREDIT:
            case AUTHORIZE_DEPOSIT:
            case MOBILE_TOPUP_REVERSAL:
                return false;
            case ADJUST_RESERVATION:
            case BALANCE_INQUIRY:
            case CANCEL_RESERVATION:
            case PRE_AUTHORIZATION:
            case RESERVATION:
            case REVERSAL:
            case ACCOUNT_VERIFICATION:
            case MOBILE_TOPUP_PURCHASE:
                return true;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Sends the prepared loyalty data request, moving it from its slot to sentRequest first.
     */
    @Override
    public void actionLoyaltyData() throws TerminalException {
        logger.entering(CLASS_NAME, "actionLoyaltyData");
        LoyaltyDataRequest request = this.loyaltyDataRequest;
        sentRequest = request;
        this.loyaltyDataRequest = null;
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionLoyaltyData");
    }

    /**
     * Combines converted counters and receipts into an ImagePrintResponse; either part may be
     * null.
     */
    @Override
    public void actionProcessResponseReconciliation() {
        logger.entering(CLASS_NAME, "actionProcessResponseReconciliation");
        ImagePrintResponse result;
        try {
            ResponseWithCounters response = new ResponseWithCounters(receivedMessage);
            result = new ImagePrintResponse(ModelConverter.toCountersOrNull(response.getCounters()),
                    ModelConverter.toBundleBodyOrNull(response.getPrintData()));
        } catch (Exception e) {
            terminal.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw e;
        }
        terminal.dispatchReconciliationCompleted(null, result);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseReconciliation");
    }

    /**
     * Logged under actionMobileTopupIssuerInfo, the same name the sending action uses.
     */
    @Override
    public void actionSetPendingMobileTopupIssuerInfo() {
        logger.entering(CLASS_NAME, "actionMobileTopupIssuerInfo");
        pendingEvent = ServiceCommand.MOBILE_TOPUP_ISSUER_INFO;
        this.logger.exiting(CLASS_NAME, "actionMobileTopupIssuerInfo");
    }

    @Override
    public boolean isPendingInitTransaction() {
        return pendingEvent == ServiceCommand.INIT_TRANSACTION;
    }

    /**
     * Sends whichever top-up request is stored. The sequence number is set through a cast to its
     * concrete type: a MobileTopupRequest takes the first branch and anything else is treated as a
     * reversal. An empty slot reaches the else branch, where the cast of null succeeds and
     * setSequenceNumber throws NullPointerException.
     */
    @Override
    public void actionMobileTopup() throws TerminalException {
        logger.entering(CLASS_NAME, "actionMobileTopup");
        TaltezaRequest request = this.mobileTopupRequest;
        sentRequest = request;
        this.mobileTopupRequest = null;
        if (request instanceof MobileTopupRequest) {
            ((MobileTopupRequest) request).setSequenceNumber(terminal.nextSequenceNumber());
        } else {
            ((MobileTopupReversalRequest) request).setSequenceNumber(terminal.nextSequenceNumber());
        }
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionMobileTopup");
    }

    /**
     * Dispatches the converted receipts of the reconfiguration response, null when there are none;
     * a conversion failure fails the running request first.
     */
    @Override
    public void actionProcessResponseReconfig() {
        logger.entering(CLASS_NAME, "actionProcessResponseReconfig");
        PrintData printData;
        try {
            printData = ModelConverter.toBundleBodyOrNull(new PrintResponse4(receivedMessage).getPrintData());
        } catch (Exception e) {
            terminal.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw e;
        }
        terminal.dispatchReconfigCompleted(null, printData);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseReconfig");
    }

    @Override
    public void actionSetPendingOpenDialogMode() {
        logger.entering(CLASS_NAME, "actionSetPendingOpenDialogMode");
        pendingEvent = ServiceCommand.OPEN_DIALOG_MODE;
        this.logger.exiting(CLASS_NAME, "actionSetPendingOpenDialogMode");
    }

    @Override
    public boolean isPendingInitTransactionWithDialog() {
        return pendingEvent == ServiceCommand.INIT_TRANSACTION_WITH_DIALOG;
    }

    /**
     * Sends a new AdminRequest for the issuer information and records it in sentRequest, although
     * no slot feeds it.
     */
    @Override
    public void actionMobileTopupIssuerInfo() throws TerminalException {
        logger.entering(CLASS_NAME, "actionMobileTopupIssuerInfo");
        AdminRequest request = new AdminRequest();
        sentRequest = request;
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionMobileTopupIssuerInfo");
    }

    @Override
    public void actionProcessResponseRollback() {
        logger.entering(CLASS_NAME, "actionProcessResponseRollback");
        PrintData printData;
        try {
            printData = ModelConverter.toBundleBodyOrNull(new PrintResponse2(receivedMessage).getPrintData());
        } catch (Exception e) {
            terminal.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw e;
        }
        terminal.dispatchRollbackCompleted(null, printData);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseRollback");
    }

    @Override
    public void actionSetPendingOpenMaintenanceWindow() {
        logger.entering(CLASS_NAME, "actionSetPendingOpenMaintenanceWindow");
        pendingEvent = ServiceCommand.OPEN_MAINTENANCE_WINDOW;
        this.logger.exiting(CLASS_NAME, "actionSetPendingOpenMaintenanceWindow");
    }

    @Override
    public boolean isPendingLogin() {
        return pendingEvent == ServiceCommand.LOGIN;
    }

    /**
     * Clears pendingEvent only when it is still LOGIN, so any other pending operation survives the
     * login, and then dispatches login completion.
     */
    @Override
    public void actionNotifyLoginCompleted() {
        logger.entering(CLASS_NAME, "actionNotifyLoginCompleted");
        if (pendingEvent == ServiceCommand.LOGIN) {
            pendingEvent = null;
        }
        terminal.dispatchLoginCompleted(null);
        this.logger.exiting(CLASS_NAME, "actionNotifyLoginCompleted");
    }

    /**
     * Converts the list of command responses with ModelConverter.toCardCommands and dispatches it;
     * there is no catch here.
     */
    @Override
    public void actionProcessResponseSendCardCommand() {
        logger.entering(CLASS_NAME, "actionProcessResponseSendCardCommand");
        List<CardCommand> results = ModelConverter.toCardCommands(new CommandResponse2(receivedMessage).getCommandResponseList());
        terminal.dispatchSendCardCommandCompleted(null, results);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseSendCardCommand");
    }

    @Override
    public void actionSetPendingOpenReader() {
        logger.entering(CLASS_NAME, "actionSetPendingOpenReader");
        pendingEvent = ServiceCommand.OPEN_READER;
        this.logger.exiting(CLASS_NAME, "actionSetPendingOpenReader");
    }

    @Override
    public boolean isPendingLogout() {
        return pendingEvent == ServiceCommand.LOGOUT;
    }

    /**
     * Dispatches the result kept by actionProcessResponseSystemInformation and then drops it; if
     * no response has been processed since the last dispatch, null is dispatched.
     */
    @Override
    public void actionNotifySystemInformationCompleted() {
        logger.entering(CLASS_NAME, "actionNotifySystemInformationCompleted");
        terminal.dispatchSystemInformationCompleted(null, systemInformation);
        systemInformation = null;
        this.logger.exiting(CLASS_NAME, "actionNotifySystemInformationCompleted");
    }

    /**
     * Reports the dialog's parsed reason and input value; the third DialogData value is always
     * null from here.
     */
    @Override
    public void actionProcessResponseShowDialog() {
        logger.entering(CLASS_NAME, "actionProcessResponseShowDialog");
        ResourceInformation dialog = new ResourceResponse(receivedMessage).getResourceInformation();
        terminal.dispatchShowDialogCompleted(null, new DialogData(InputEventCodes.parse(dialog.getReason()), dialog.getInputValue(),
                null));
        this.logger.exiting(CLASS_NAME, "actionProcessResponseShowDialog");
    }

    @Override
    public void actionSetPendingPrintOnTerminal() {
        logger.entering(CLASS_NAME, "actionSetPendingPrintOnTerminal");
        pendingEvent = ServiceCommand.PRINT_ON_TERMINAL;
        this.logger.exiting(CLASS_NAME, "actionSetPendingPrintOnTerminal");
    }

    @Override
    public boolean isPendingLoyaltyData() {
        return pendingEvent == ServiceCommand.LOYALTY_DATA;
    }

    /**
     * Sends a prepared dialog-mode request if one is stored, otherwise a new default one. Unlike
     * most slot-based actions it does not set sentRequest.
     */
    @Override
    public void actionOpenDialogMode() throws TerminalException {
        logger.entering(CLASS_NAME, "actionOpenDialogMode");
        OpenDialogModeRequest request = openDialogModeRequest;
        openDialogModeRequest = null;
        if (request == null) {
            request = new OpenDialogModeRequest();
        }
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionOpenDialogMode");
    }

    /**
     * Reports the parsed reason together with the captured image format, size and data. Width and
     * height are narrowed with intValue, so a missing dimension throws NullPointerException, and
     * nothing here catches it.
     */
    @Override
    public void actionProcessResponseShowSignatureCapture() throws IOException {
        logger.entering(CLASS_NAME, "actionProcessResponseShowSignatureCapture");
        SignatureResponse capture = new SignatureResponse2(receivedMessage).getSignatureInformation();
        terminal.dispatchShowSignatureCaptureCompleted(null, new ImageFailure(InputEventCodes.parse(capture.getReason()),
                ImageFormatMapper.fromName(capture.getImageFileFormat()), capture.getImageWidth().intValue(),
                capture.getImageHeight().intValue(), capture.getImageData()));
        this.logger.exiting(CLASS_NAME, "actionProcessResponseShowSignatureCapture");
    }

    @Override
    public void actionSetPendingProvideLoyaltyBasket() {
        logger.entering(CLASS_NAME, "actionSetPendingProvideLoyaltyBasket");
        pendingEvent = ServiceCommand.PROVIDE_LOYALTY_BASKET;
        this.logger.exiting(CLASS_NAME, "actionSetPendingProvideLoyaltyBasket");
    }

    @Override
    public boolean isPendingMobileTopup() {
        return pendingEvent == ServiceCommand.MOBILE_TOPUP;
    }

    @Override
    public void actionOpenMaintenanceWindow() throws TerminalException {
        logger.entering(CLASS_NAME, "actionOpenMaintenanceWindow");
        OpenMaintenanceWindowRequest request = new OpenMaintenanceWindowRequest();
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionOpenMaintenanceWindow");
    }

    /**
     * Maps the update status name of the response through UpdateStateCodec; a failure fails the
     * running request with API_INVALID_ANSWER before it propagates.
     */
    @Override
    public void actionProcessResponseSoftwareUpdate() {
        logger.entering(CLASS_NAME, "actionProcessResponseSoftwareUpdate");
        UpdateInfo result;
        try {
            result = UpdateStateCodec.updateStateFromName(new UpdateStatusResponse(receivedMessage).getUpdateStatus());
        } catch (Exception e) {
            terminal.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw e;
        }
        terminal.dispatchSoftwareUpdateCompleted(null, result);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseSoftwareUpdate");
    }

    @Override
    public void actionSetPendingProvideVasResult() {
        logger.entering(CLASS_NAME, "actionSetPendingProvideVasResult");
        pendingEvent = ServiceCommand.PROVIDE_VAS_RESULT;
        this.logger.exiting(CLASS_NAME, "actionSetPendingProvideVasResult");
    }

    @Override
    public boolean isPendingMobileTopupIssuerInfo() {
        return pendingEvent == ServiceCommand.MOBILE_TOPUP_ISSUER_INFO;
    }

    /**
     * Sends a new AdminRequest2 each time; no slot or sentRequest is involved.
     */
    @Override
    public void actionOpenReader() throws TerminalException {
        logger.entering(CLASS_NAME, "actionOpenReader");
        AdminRequest2 request = new AdminRequest2();
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionOpenReader");
    }

    /**
     * The response object is built and not read; if its constructor throws, the exception
     * propagates and completion is not dispatched.
     */
    @Override
    public void actionProcessResponseStartCheckout() {
        logger.entering(CLASS_NAME, "actionProcessResponseStartCheckout");
        new VasCheckoutResponse(receivedMessage);
        terminal.dispatchStartCheckoutCompleted(null);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseStartCheckout");
    }

    @Override
    public void actionSetPendingReboot() {
        logger.entering(CLASS_NAME, "actionSetPendingReboot");
        pendingEvent = ServiceCommand.REBOOT;
        this.logger.exiting(CLASS_NAME, "actionSetPendingReboot");
    }

    @Override
    public boolean isPendingOpenDialogMode() {
        return pendingEvent == ServiceCommand.OPEN_DIALOG_MODE;
    }

    /**
     * Sends the prepared print request and records it in sentRequest so it can be restored.
     */
    @Override
    public void actionPrintOnTerminal() throws TerminalException {
        logger.entering(CLASS_NAME, "actionPrintOnTerminal");
        PrintDialogRequest request = this.printOnTerminalRequest;
        sentRequest = request;
        this.printOnTerminalRequest = null;
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionPrintOnTerminal");
    }

    /**
     * Stores the receipt header configuration on the session and keeps an OK result for
     * actionNotifySystemInformationCompleted; it dispatches nothing itself.
     */
    @Override
    public void actionProcessResponseSystemInformation() {
        logger.entering(CLASS_NAME, "actionProcessResponseSystemInformation");
        try {
            ConfigResponse response = new ConfigResponse(receivedMessage);
            // The receipt header lines are kept by number (1-based), padded with empty lines; the
            // configured language labels them.
            List<String> lines = new ArrayList<>();
            String language = null;
            if (response.getConfigData() != null) {
                language = response.getConfigData().getLanguage();
                for (ReceiptHeader line : response.getConfigData().getReceiptHeaders()) {
                    while (lines.size() < line.getLineNum().intValue()) {
                        lines.add("");
                    }
                    lines.set(line.getLineNum().intValue() - 1, line.getText());
                }
            }
            terminal.setConfigData(new LabeledList(lines, language));
            // A response that parsed completes with OK.
            systemInformation = new RequestData(ErrorCode.OK);
        } catch (Exception e) {
            terminal.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw e;
        }
        logger.exiting(CLASS_NAME, "actionProcessResponseSystemInformation");
    }

    @Override
    public void actionSetPendingReceiptRequest() {
        logger.entering(CLASS_NAME, "actionSetPendingReceiptRequest");
        pendingEvent = ServiceCommand.RECEIPT_REQUEST;
        this.logger.exiting(CLASS_NAME, "actionSetPendingReceiptRequest");
    }

    @Override
    public boolean isPendingOpenMaintenanceWindow() {
        return pendingEvent == ServiceCommand.OPEN_MAINTENANCE_WINDOW;
    }

    /**
     * Sends a new activation request carrying the terminal's user id widened to long.
     */
    @Override
    public void actionActivate() throws TerminalException {
        logger.entering(CLASS_NAME, "actionActivate");
        ActivateRequest request = new ActivateRequest();
        request.setSequenceNumber(terminal.nextSequenceNumber());
        request.setUserId((long) getTerminal().getUserId());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionActivate");
    }

    /**
     * Only the log providers of the notification are used; when the notification has none, nothing
     * happens.
     */
    @Override
    public void actionProcessNotificationConfigurationChanged() {
        logger.entering(CLASS_NAME, "actionProcessNotificationConfigurationChanged");
        Notification2 notification = new Notification2(receivedMessage);
        if (notification.getLogProviders() != null) {
            ModelConverter.findLogRule(notification.getLogProviders());
        }
        this.logger.exiting(CLASS_NAME, "actionProcessNotificationConfigurationChanged");
    }

    /**
     * Replaces the cached status with one built from a status response and tells listeners. There
     * is no catch here, so a parse failure propagates without failing the running request.
     */
    @Override
    public void actionProcessResponseTerminalStatus() {
        logger.entering(CLASS_NAME, "actionProcessResponseTerminalStatus");
        StatusResponse2 response = new StatusResponse2(receivedMessage);
        List<String> lines = new ArrayList<>();
        for (DisplayLine line : response.getDisplayContent() == null ? new ArrayList<DisplayLine>()
                : response.getDisplayContent().getDisplayLines()) {
            int index = line.getLineNum().intValue();
            while (lines.size() < index) {
                lines.add("");
            }
            index--;
            lines.set(index, line.getText());
        }
        // Absent receipt-information and software-update flags read as false; a status response
        // carries no final amount, so that field is null.
        terminal.setTerminalStatus(new TerminalStatus(lines, ConnectionStateCodec.fromLabel(response.getConnectionStatus()),
                DialogStateMapper.fromName(response.getManagementStatus()),
                CardReaderEventCodec.fromLabel(response.getCardReaderStatus()),
                TerminalStateCodec.stateFromName(response.getTransactionStatus()),
                PowerStateMapper.fromName(response.getSleepModeStatus()),
                response.getReceiptInformation() != null && response.getReceiptInformation(),
                ModelConverter.toCardDataOrNull(response.getCardData()),
                response.getSwUpdateAvailable() != null && response.getSwUpdateAvailable(), null));
        terminal.dispatchTerminalStatusChanged();
        logger.exiting(CLASS_NAME, "actionProcessResponseTerminalStatus");
    }

    @Override
    public void actionSetPendingReconciliation() {
        logger.entering(CLASS_NAME, "actionSetPendingReconciliation");
        pendingEvent = ServiceCommand.RECONCILIATION;
        this.logger.exiting(CLASS_NAME, "actionSetPendingReconciliation");
    }

    @Override
    public boolean isPendingOpenReader() {
        return pendingEvent == ServiceCommand.OPEN_READER;
    }

    /**
     * Sends a new service menu activation request; no slot is involved.
     */
    @Override
    public void actionActivateServiceMenu() throws TerminalException {
        logger.entering(CLASS_NAME, "actionActivateServiceMenu");
        ActivateServiceMenuRequest request = new ActivateServiceMenuRequest();
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionActivateServiceMenu");
    }

    /**
     * Reports a deferred authorization as a PURCHASE TransactionResponse built from the
     * notification's amount, amount due, balance, transaction information, card data and receipts;
     * every other field is null.
     */
    @Override
    public void actionProcessNotificationDeferredAuth() {
        logger.entering(CLASS_NAME, "actionProcessNotificationDeferredAuth");
        Notification3 notification = new Notification3(receivedMessage);
        terminal.dispatchDeferredAuth(new TransactionResponse(TransactionType.PURCHASE,
                ModelConverter.toAmountOrNull(notification.getAmount()), null,
                ModelConverter.toAmountOrNull(notification.getAmountDue()), null,
                ModelConverter.toAmountOrNull(notification.getAmountSaldo()),
                ModelConverter.toMessageRecordOrNull(terminal.getTerminalId(), notification.getTransactionInformation(), true,
                        notification.getCardData()),
                null, ModelConverter.toCardDataOrNull(notification.getCardData()),
                ModelConverter.toBundleOrNull(getTerminal(), notification.getPrintData()), null, null, null, null, null));
        logger.exiting(CLASS_NAME, "actionProcessNotificationDeferredAuth");
    }

    /**
     * Builds a TransactionResponse for a financial function from the received response and
     * dispatches transaction completion.
     */
    @Override
    public void actionProcessResponseTransaction() {
        logger.entering(CLASS_NAME, "actionProcessResponseTransaction");
        TransactionResponse transactionResponse;
        try {
            // Guides come from the local settings, not from the features the terminal reported.
            EnumSet<Feature> guides = getTerminal().getSettings().getOptions();
            MessageType function = MessageType.fromValue((String) receivedMessage.getAttributes().get("Function"));
            // The switch only filters: the listed financial functions pass, and anything else, for
            // example a top-up or balance inquiry, throws IllegalArgumentException, which the
            // catch reports as API_INVALID_ANSWER.
            switch (function) {
                case CREDIT: case COMBINED: case GIRO: case FINALIZE_PURCHASE: case PURCHASE: case PURCHASE_FORCED_ACCEPTANCE:
                case PURCHASE_PHONE_AUTHORIZED: case PURCHASE_PHONE_ORDERED: case PURCHASE_MAIL_ORDERED: case PURCHASE_RESERVATION:
                case PURCHASE_WITH_CASHBACK: case PURCHASE_RESERVATION_PHONE_AUTHORIZED: case CASH_ADVANCE: case COLLECT_POINTS:
                case LOAD_VOUCHER: case DEBT_RECOVERY: case ACTIVATE_CARD: case FUNDING: case LOAD: case REFUNDING: case UNLOAD:
                case AUTHORIZE_CREDIT: case AUTHORIZE_DEPOSIT: case ADJUST_RESERVATION: case CANCEL_RESERVATION: case PRE_AUTHORIZATION:
                case RESERVATION: case REVERSAL: case ACCOUNT_VERIFICATION:
                    break;
                default:
                    throw new IllegalArgumentException();
            }
            // Every financial reply has the same optional body; fields a type lacks read as null.
            ExtendedTransactionResponse response = new ExtendedTransactionResponse(receivedMessage);
            ExtendedResponse other = new ExtendedResponse(receivedMessage);
            // The tip is read only when the GASTRO guide is configured.
            Amount tip = guides.contains(Feature.GASTRO) ? ModelConverter.toAmountOrNull(response.getAmountTip()) : null;
            // TransactionType.valueOf(function.name()) needs a TransactionType constant with the
            // same name as each accepted function; a missing one throws IllegalArgumentException
            // and is reported the same way.
            transactionResponse = new TransactionResponse(TransactionType.valueOf(function.name()),
                    ModelConverter.toAmountOrNull(response.getAmount()),
                    ModelConverter.toAmountOrNull(other.getAmountOther()),
                    ModelConverter.toAmountOrNull(response.getAmountDue()),
                    ModelConverter.toRatedAmountOrNull(response.getAmountDcc()),
                    ModelConverter.toAmountOrNull(response.getAmountSaldo()),
                    ModelConverter.toMessageRecordOrNull(terminal.getTerminalId(), response.getTransactionInformation(), true,
                            response.getCardData()),
                    response.getDccDisclaimer(),
                    ModelConverter.toCardDataOrNull(response.getCardData()),
                    ModelConverter.toBundleOrNull(getTerminal(), response.getPrintData()),
                    tip,
                    ModelConverter.toLongKeyMapOrEmpty(response.getAdditionalInfoList()),
                    ModelConverter.toItemsResultOrNull(response.getBasket()),
                    ModelConverter.toAmountOrNull(response.getLoyaltyCashbackAmount()),
                    ModelConverter.toAmountOrNull(response.getAmountSurcharge()));
        } catch (Exception e) {
            // The local is the same session seen through its TerminalNotifier type; the running
            // request is failed before the exception is rethrown.
            TerminalNotifier terminal = this.terminal;
            ErrorCode resultCode = ErrorCode.API_INVALID_ANSWER;
            terminal.failRunningRequest(new TerminalException(resultCode));
            throw e;
        }
        // Dispatched after the try, so a listener failure is not mistaken for an invalid answer.
        this.terminal.dispatchTransactionCompleted(null, transactionResponse);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseTransaction");
    }

    @Override
    public void actionSetPendingReconfig() {
        logger.entering(CLASS_NAME, "actionSetPendingReconfig");
        pendingEvent = ServiceCommand.RECONFIG;
        this.logger.exiting(CLASS_NAME, "actionSetPendingReconfig");
    }

    @Override
    public boolean isPendingPrintOnTerminal() {
        return pendingEvent == ServiceCommand.PRINT_ON_TERMINAL;
    }

    @Override
    public void actionApplicationInformation() throws TerminalException {
        logger.entering(CLASS_NAME, "actionApplicationInformation");
        StatusRequest4 request = new StatusRequest4();
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionApplicationInformation");
    }

    @Override
    public void actionProcessNotificationError() {
        logger.entering(CLASS_NAME, "actionProcessNotificationError");
        Notification4 notification = new Notification4(receivedMessage);
        // This uses the same fallback to TALTEZA_GENERAL_ERROR as actionProcessResponseError.
        ErrorCode foundCode = ResultCodeMapper.fromCodeOrNull(notification.getResultCode().intValue());
        ErrorCode resultCode = foundCode == null ? ErrorCode.TALTEZA_GENERAL_ERROR : foundCode;
        terminal.dispatchErrorNotification(new TerminalException(resultCode, notification.getErrorMessage(),
                ModelConverter.toErrorInfoOrNull(notification.getNativeError()),
                ModelConverter.toEp2AuthDataOrNull(notification.getPpInfo()),
                ModelConverter.toStringMapOrEmpty(notification.getAdditionalErrorInfoList()),
                ModelConverter.toBundleOrNull(getTerminal(), notification.getPrintData()), null));
        this.logger.exiting(CLASS_NAME, "actionProcessNotificationError");
    }

    /**
     * Reports what the terminal knows about the last transaction: its type, outcome and response
     * or error, plus the last status receipt.
     */
    @Override
    public void actionProcessResponseTransactionInfoRequest() {
        logger.entering(CLASS_NAME, "actionProcessResponseTransactionInfoRequest");
        TransactionResult result;
        try {
            StatusResponse response = new StatusResponse(receivedMessage);
            OriginalTransactionResponse record = response.getOriginalTransactionResponse();
            PrintData lastStatusReceipt = null;
            // The stored receipts are copied into a fresh PrintData because toBundleBodyOrNull
            // takes that message type.
            if (response.getLastStatusReceipt() != null) {
                talteza.messages.PrintData receipts = new talteza.messages.PrintData();
                receipts.getReceipts().addAll(response.getLastStatusReceipt().getReceipts());
                lastStatusReceipt = ModelConverter.toBundleBodyOrNull(receipts);
            }
            if (record != null) {
                TransactionType type;
                // Maps the original function one to one onto TransactionType; a function outside
                // the list, such as a top-up, throws IllegalArgumentException and is reported as
                // an invalid answer.
                switch (MessageType.fromValue(record.getFunction())) {
                    case CREDIT:
                        type = TransactionType.CREDIT;
                        break;
                    case COMBINED:
                        type = TransactionType.COMBINED;
                        break;
                    case GIRO:
                        type = TransactionType.GIRO;
                        break;
                    case FINALIZE_PURCHASE:
                        type = TransactionType.FINALIZE_PURCHASE;
                        break;
                    case PURCHASE:
                        type = TransactionType.PURCHASE;
                        break;
                    case PURCHASE_FORCED_ACCEPTANCE:
                        type = TransactionType.PURCHASE_FORCED_ACCEPTANCE;
                        break;
                    case PURCHASE_PHONE_AUTHORIZED:
                        type = TransactionType.PURCHASE_PHONE_AUTHORIZED;
                        break;
                    case PURCHASE_PHONE_ORDERED:
                        type = TransactionType.PURCHASE_PHONE_ORDERED;
                        break;
                    case PURCHASE_MAIL_ORDERED:
                        type = TransactionType.PURCHASE_MAIL_ORDERED;
                        break;
                    case PURCHASE_RESERVATION:
                        type = TransactionType.PURCHASE_RESERVATION;
                        break;
                    case PURCHASE_WITH_CASHBACK:
                        type = TransactionType.PURCHASE_WITH_CASHBACK;
                        break;
                    case PURCHASE_RESERVATION_PHONE_AUTHORIZED:
                        type = TransactionType.PURCHASE_RESERVATION_PHONE_AUTHORIZED;
                        break;
                    case CASH_ADVANCE:
                        type = TransactionType.CASH_ADVANCE;
                        break;
                    case COLLECT_POINTS:
                        type = TransactionType.COLLECT_POINTS;
                        break;
                    case LOAD_VOUCHER:
                        type = TransactionType.LOAD_VOUCHER;
                        break;
                    case DEBT_RECOVERY:
                        type = TransactionType.DEBT_RECOVERY;
                        break;
                    case ACTIVATE_CARD:
                        type = TransactionType.ACTIVATE_CARD;
                        break;
                    case FUNDING:
                        type = TransactionType.FUNDING;
                        break;
                    case LOAD:
                        type = TransactionType.LOAD;
                        break;
                    case REFUNDING:
                        type = TransactionType.REFUNDING;
                        break;
                    case UNLOAD:
                        type = TransactionType.UNLOAD;
                        break;
                    case AUTHORIZE_CREDIT:
                        type = TransactionType.AUTHORIZE_CREDIT;
                        break;
                    case AUTHORIZE_DEPOSIT:
                        type = TransactionType.AUTHORIZE_DEPOSIT;
                        break;
                    case ADJUST_RESERVATION:
                        type = TransactionType.ADJUST_RESERVATION;
                        break;
                    case CANCEL_RESERVATION:
                        type = TransactionType.CANCEL_RESERVATION;
                        break;
                    case PRE_AUTHORIZATION:
                        type = TransactionType.PRE_AUTHORIZATION;
                        break;
                    case RESERVATION:
                        type = TransactionType.RESERVATION;
                        break;
                    case REVERSAL:
                        type = TransactionType.REVERSAL;
                        break;
                    case ACCOUNT_VERIFICATION:
                        type = TransactionType.ACCOUNT_VERIFICATION;
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                // Result code 0 reports the original outcome with a full TransactionResponse.
                // Unlike actionProcessResponseTransaction, the tip is read here whatever the
                // GASTRO setting.
                if (record.getResultCode().longValue() == 0L) {
                    // The outcome label is mapped by ResultStatusCodec.
                    ResultStatus status = ResultStatusCodec.fromLabel(record.getOutcome());
                    TransactionResponse transactionResponse = new TransactionResponse(type,
                            ModelConverter.toAmountOrNull(record.getAmount()),
                            ModelConverter.toAmountOrNull(record.getAmountOther()),
                            ModelConverter.toAmountOrNull(record.getAmountDue()),
                            ModelConverter.toRatedAmountOrNull(record.getAmountDcc()),
                            ModelConverter.toAmountOrNull(record.getAmountSaldo()),
                            ModelConverter.toMessageRecordOrNull(terminal.getTerminalId(), record.getTransactionInformation(), true,
                                    record.getCardData()),
                            record.getDccDisclaimer(),
                            ModelConverter.toCardDataOrNull(record.getCardData()),
                            ModelConverter.toBundleOrNull(getTerminal(), record.getPrintData()),
                            ModelConverter.toAmountOrNull(record.getAmountTip()),
                            ModelConverter.toLongKeyMapOrEmpty(record.getAdditionalInfoList()),
                            ModelConverter.toItemsResultOrNull(record.getBasket()),
                            ModelConverter.toAmountOrNull(record.getLoyaltyCashbackAmount()),
                            ModelConverter.toAmountOrNull(record.getAmountSurcharge()));
                    result = new TransactionResult(type, status, transactionResponse, null, lastStatusReceipt);
                } else {
                    // Any non-zero code becomes a TerminalException inside a FAILED result. The
                    // code goes through ResultCodeMapper.fromCode, without the general-error
                    // fallback the error handlers use.
                    ErrorCode resultCode = ResultCodeMapper.fromCode(record.getResultCode().intValue());
                    TerminalException exception = new TerminalException(resultCode, record.getErrorMessage(),
                            ModelConverter.toErrorInfoOrNull(record.getNativeError()),
                            ModelConverter.toEp2AuthDataOrNull(record.getPpInfo()),
                            ModelConverter.toStringMapOrEmpty(record.getAdditionalErrorInfoList()),
                            ModelConverter.toBundleBodyOrNull(record.getPrintData()),
                            ModelConverter.toItemsResultOrNull(record.getBasket()));
                    result = new TransactionResult(type, ResultStatus.FAILED, null, exception, lastStatusReceipt);
                }
            } else {
                // With no original transaction, only the last status receipt, which may be null,
                // is reported.
                result = new TransactionResult(null, null, null, null, lastStatusReceipt);
            }
        } catch (Exception e) {
            TerminalNotifier terminal = this.terminal;
            ErrorCode resultCode = ErrorCode.API_INVALID_ANSWER;
            terminal.failRunningRequest(new TerminalException(resultCode));
            throw e;
        }
        this.terminal.dispatchTransactionInfoRequestCompleted(null, result);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseTransactionInfoRequest");
    }

    /**
     * Unlike the other actionSetPending methods, this one logs nothing.
     */
    @Override
    public void actionSetPendingRollback() {
        pendingEvent = ServiceCommand.ROLLBACK;
    }

    @Override
    public boolean isPendingProvideLoyaltyBasket() {
        return pendingEvent == ServiceCommand.PROVIDE_LOYALTY_BASKET;
    }

    /**
     * Replaces any armed timeout with one that fires after 30 seconds; if it is still the armed
     * task then, TaskTimer raises the timeout event.
     */
    @Override
    public void actionArmTimeoutBusy() {
        logger.entering(CLASS_NAME, "actionArmTimeoutBusy");
        actionCancelTimeout();
        // The task is stored in its slot before it is scheduled, so its identity check passes when
        // it fires.
        TerminalNotifier.scheduleTask(timeoutTask = new TaskTimer(), 30000L);
        timeoutDeadline = System.currentTimeMillis() + 30000L;
        this.logger.exiting(CLASS_NAME, "actionArmTimeoutBusy");
    }

    /**
     * Dispatches the parsed reason code of the key-press notification.
     */
    @Override
    public void actionProcessNotificationKeyPressed() {
        logger.entering(CLASS_NAME, "actionProcessNotificationKeyPressed");
        ReasonNotification notification = new ReasonNotification(receivedMessage);
        terminal.dispatchKeyPressed(InputEventCodes.parse(notification.getReason()));
        this.logger.exiting(CLASS_NAME, "actionProcessNotificationKeyPressed");
    }

    /**
     * Sends the prepared loyalty basket request, recording it in sentRequest first.
     */
    @Override
    public void actionProvideLoyaltyBasket() throws TerminalException {
        logger.entering(CLASS_NAME, "actionProvideLoyaltyBasket");
        LoyaltyBasketRequest request = this.provideLoyaltyBasketRequest;
        sentRequest = request;
        this.provideLoyaltyBasketRequest = null;
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionProvideLoyaltyBasket");
    }

    @Override
    public void actionSetPendingSendCardCommand() {
        logger.entering(CLASS_NAME, "actionSetPendingSendCardCommand");
        pendingEvent = ServiceCommand.SEND_CARD_COMMAND;
        this.logger.exiting(CLASS_NAME, "actionSetPendingSendCardCommand");
    }

    @Override
    public boolean isPendingProvideVasResult() {
        return pendingEvent == ServiceCommand.PROVIDE_VAS_RESULT;
    }

    /**
     * Same as actionArmTimeoutBusy but with a 3 second delay.
     */
    @Override
    public void actionArmTimeoutBusyRetry() {
        logger.entering(CLASS_NAME, "actionArmTimeoutBusyRetry");
        actionCancelTimeout();
        TerminalNotifier.scheduleTask(timeoutTask = new TaskTimer(), 3000L);
        timeoutDeadline = System.currentTimeMillis() + 3000L;
        this.logger.exiting(CLASS_NAME, "actionArmTimeoutBusyRetry");
    }

    /**
     * Dispatches the screenshot's format, size and image data; a missing screenshot block or
     * dimension throws NullPointerException.
     */
    @Override
    public void actionProcessNotificationScreenshot() throws IOException {
        logger.entering(CLASS_NAME, "actionProcessNotificationScreenshot");
        ScreenshotNotification notification = new ScreenshotNotification(receivedMessage);
        // ScreenImage dimensions are narrowed to int the same way as in signature capture.
        ScreenshotInformation screenshot = notification.getScreenshotInformation();
        terminal.dispatchScreenshot(new ScreenImage(ImageFormatMapper.fromName(screenshot.getImageFileFormat()),
                screenshot.getImageWidth().intValue(), screenshot.getImageHeight().intValue(), screenshot.getImageData()));
        this.logger.exiting(CLASS_NAME, "actionProcessNotificationScreenshot");
    }

    /**
     * Sends the prepared VAS result request, recording it in sentRequest first.
     */
    @Override
    public void actionProvideVasResult() throws TerminalException {
        logger.entering(CLASS_NAME, "actionProvideVasResult");
        NonFinTransactionRequest request = provideVasResultRequest;
        sentRequest = request;
        provideVasResultRequest = null;
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionProvideVasResult");
    }

    @Override
    public void actionSetPendingShowDialog() {
        logger.entering(CLASS_NAME, "actionSetPendingShowDialog");
        pendingEvent = ServiceCommand.SHOW_DIALOG;
        this.logger.exiting(CLASS_NAME, "actionSetPendingShowDialog");
    }

    @Override
    public boolean isPendingReboot() {
        return pendingEvent == ServiceCommand.REBOOT;
    }

    /**
     * Same pattern with a 180 second delay, three minutes.
     */
    @Override
    public void actionArmTimeoutLongRequest() {
        logger.entering(CLASS_NAME, "actionArmTimeoutLongRequest");
        actionCancelTimeout();
        TerminalNotifier.scheduleTask(timeoutTask = new TaskTimer(), 180000L);
        timeoutDeadline = System.currentTimeMillis() + 180000L;
        this.logger.exiting(CLASS_NAME, "actionArmTimeoutLongRequest");
    }

    /**
     * Turns a status-changed notification into a new cached status, tracks the BUSY to IDLE edge
     * and the sleep state, and may adopt the terminal id.
     */
    @Override
    public void actionProcessNotificationStatusChanged() throws TerminalException {
        logger.entering(CLASS_NAME, "actionProcessNotificationStatusChanged");
        NotificationMessage notification = new NotificationMessage(receivedMessage);
        List<String> lines = new ArrayList<>();
        for (DisplayLine line : notification.getDisplayContent() == null ? new ArrayList<DisplayLine>()
                : notification.getDisplayContent().getDisplayLines()) {
            int index = line.getLineNum().intValue();
            while (lines.size() < index) {
                lines.add("");
            }
            index--;
            lines.set(index, line.getText());
        }
        // The old status is read before the new one is stored, so the BUSY to IDLE comparison
        // below sees both.
        TerminalStatus previousStatus = terminal.getTerminalStatus();
        FinalAmount finalAmount = notification.getFinalAmount();
        // The final amount, when present, becomes an Amount with its currency code mapped and its
        // exponent narrowed to int.
        TerminalStatus newStatus = new TerminalStatus(lines,
                ConnectionStateCodec.fromLabel(notification.getConnectionStatus()),
                DialogStateMapper.fromName(notification.getManagementStatus()),
                CardReaderEventCodec.fromLabel(notification.getCardReaderStatus()),
                TerminalStateCodec.stateFromName(notification.getTransactionStatus()),
                PowerStateMapper.fromName(notification.getSleepModeStatus()),
                notification.getReceiptInformation() != null && notification.getReceiptInformation(),
                ModelConverter.toCardDataOrNull(notification.getCardData()),
                notification.getSwUpdateAvailable() != null && notification.getSwUpdateAvailable(),
                finalAmount == null ? null : new Amount(finalAmount.getAmount(), Currency.fromCode(finalAmount.getCurrency()),
                        finalAmount.getExponent().intValue()));
        // The id is taken from a notification only while the session has none; an existing id is
        // not replaced here.
        if (terminal.getTerminalId() == null && notification.getTerminalId() != null) {
            terminal.setTerminalId(notification.getTerminalId());
        }
        // With pendingEvent TRANSACTION, no running request, previous status BUSY and new status
        // IDLE, this is true; if any part fails, including a null previous status, it is false.
        idleAfterBusy = pendingEvent != null && !terminal.hasPendingRequest() && previousStatus != null
                && previousStatus.getTransactionStatus() == TerminalState.BUSY && newStatus.getTransactionStatus() == TerminalState.IDLE;
        terminal.setTerminalStatus(newStatus);
        terminal.dispatchTerminalStatusChanged();
        // ENTERING_SLEEP marks the session asleep. WAKING_UP clears sleep, which also cancels the
        // wake-up disconnect timer, and re-arms both keep-alive timers. Other values leave
        // sleeping unchanged.
        if (newStatus.getSleepModeStatus() != null) {
            switch (newStatus.getSleepModeStatus()) {
                case ENTERING_SLEEP:
                    sleeping = true;
                    break;
                case WAKING_UP:
                    actionClearSleepState();
                    armKeepAliveTimer();
                    armKeepAliveTimeout();
                    break;
                default:
                    break;
            }
        }
        logger.exiting(CLASS_NAME, "actionProcessNotificationStatusChanged");
    }

    /**
     * Sends a new reboot request; no slot is involved.
     */
    @Override
    public void actionReboot() throws TerminalException {
        logger.entering(CLASS_NAME, "actionReboot");
        AdminRebootRequest request = new AdminRebootRequest();
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionReboot");
    }

    @Override
    public void actionSetPendingShowSignatureCapture() {
        logger.entering(CLASS_NAME, "actionSetPendingShowSignatureCapture");
        pendingEvent = ServiceCommand.SHOW_SIGNATURE_CAPTURE;
        this.logger.exiting(CLASS_NAME, "actionSetPendingShowSignatureCapture");
    }

    @Override
    public boolean isPendingReceiptRequest() {
        return pendingEvent == ServiceCommand.RECEIPT_REQUEST;
    }

    /**
     * Replaces any armed timeout with a 30 second one, calling cancelTimeout directly rather than
     * actionCancelTimeout; the two differ only in logging.
     */
    @Override
    public void actionArmTimeoutRequest() {
        logger.entering(CLASS_NAME, "actionArmTimeoutRequest");
        cancelTimeout();
        TerminalNotifier.scheduleTask(timeoutTask = new TaskTimer(), 30000L);
        timeoutDeadline = System.currentTimeMillis() + 30000L;
        this.logger.exiting(CLASS_NAME, "actionArmTimeoutRequest");
    }

    /**
     * Dispatches the application id, mapped through ApplicationMapper, and the raw payload; a
     * notification without a payload block throws NullPointerException.
     */
    @Override
    public void actionProcessNotificationThirdPartyAppData() {
        logger.entering(CLASS_NAME, "actionProcessNotificationThirdPartyAppData");
        NotificationMessage2 notification = new NotificationMessage2(receivedMessage);
        terminal.dispatchThirdPartyAppData(new ThirdPartyData(
                ApplicationMapper.fromName(notification.getThirdPartyAppPayload().getThirdPartyAppId()),
                notification.getThirdPartyAppPayload().getPayload()));
        this.logger.exiting(CLASS_NAME, "actionProcessNotificationThirdPartyAppData");
    }

    /**
     * Sends the prepared receipt request, recording it in sentRequest first.
     */
    @Override
    public void actionReceiptRequest() throws TerminalException {
        logger.entering(CLASS_NAME, "actionReceiptRequest");
        AdminReceiptRequest request = this.receiptRequest;
        sentRequest = request;
        this.receiptRequest = null;
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionReceiptRequest");
    }

    @Override
    public void actionSetPendingSoftwareUpdate() {
        logger.entering(CLASS_NAME, "actionSetPendingSoftwareUpdate");
        pendingEvent = ServiceCommand.SOFTWARE_UPDATE;
        this.logger.exiting(CLASS_NAME, "actionSetPendingSoftwareUpdate");
    }

    @Override
    public boolean isPendingReconciliation() {
        return pendingEvent == ServiceCommand.RECONCILIATION;
    }

    /**
     * Delegates to armWakeUpDisconnect, adding only entry and exit logging.
     */
    @Override
    public void actionArmTimeoutWakeupDisconnect() {
        logger.entering(CLASS_NAME, "actionArmTimeoutWakeupDisconnect");
        armWakeUpDisconnect();
        this.logger.exiting(CLASS_NAME, "actionArmTimeoutWakeupDisconnect");
    }

    /**
     * Dispatches the converted VAS information, or null when the notification carries none.
     */
    @Override
    public void actionProcessNotificationVasInfo() {
        logger.entering(CLASS_NAME, "actionProcessNotificationVasInfo");
        VasNotification notification = new VasNotification(receivedMessage);
        terminal.dispatchVasInfo(notification.getVasCheckoutInformation() == null ? null
                : ModelConverter.toReportData(notification.getVasCheckoutInformation()));
        this.logger.exiting(CLASS_NAME, "actionProcessNotificationVasInfo");
    }

    /**
     * Sends the prepared reconciliation request, recording it in sentRequest first.
     */
    @Override
    public void actionReconciliation() throws TerminalException {
        logger.entering(CLASS_NAME, "actionReconciliation");
        ReconciliationRequest request = reconciliationRequest;
        sentRequest = request;
        reconciliationRequest = null;
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionReconciliation");
    }

    @Override
    public void actionSetPendingStartCheckout() {
        logger.entering(CLASS_NAME, "actionSetPendingStartCheckout");
        pendingEvent = ServiceCommand.START_CHECKOUT;
        this.logger.exiting(CLASS_NAME, "actionSetPendingStartCheckout");
    }

    @Override
    public boolean isPendingReconfig() {
        return pendingEvent == ServiceCommand.RECONFIG;
    }

    /**
     * Sends a new AdminBalanceRequest; no slot or sentRequest is involved.
     */
    @Override
    public void actionBalance() throws TerminalException {
        logger.entering(CLASS_NAME, "actionBalance");
        AdminBalanceRequest request = new AdminBalanceRequest();
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionBalance");
    }

    /**
     * Returns the receipts with the activation sequence counter and also stores that counter on
     * the session, inside the try and before dispatch.
     */
    @Override
    public void actionProcessResponseActivate() {
        logger.entering(CLASS_NAME, "actionProcessResponseActivate");
        PrintRequest result;
        try {
            PrintResponse3 response = new PrintResponse3(receivedMessage);
            result = new PrintRequest(ModelConverter.toBundleBodyOrNull(response.getPrintData()),
                    response.getActSeqCounter().intValue());
            // A missing counter throws NullPointerException at intValue and is reported as an
            // invalid answer.
            terminal.setActSeqCounter(response.getActSeqCounter().intValue());
        } catch (Exception e) {
            terminal.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw e;
        }
        terminal.dispatchActivateCompleted(null, result);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseActivate");
    }

    @Override
    public void actionReconfig() throws TerminalException {
        logger.entering(CLASS_NAME, "actionReconfig");
        AdminReconfigRequest request = new AdminReconfigRequest();
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionReconfig");
    }

    @Override
    public void actionSetPendingSystemInformation() {
        logger.entering(CLASS_NAME, "actionSetPendingSystemInformation");
        pendingEvent = ServiceCommand.SYSTEM_INFORMATION;
        this.logger.exiting(CLASS_NAME, "actionSetPendingSystemInformation");
    }

    @Override
    public boolean isPendingRollback() {
        return pendingEvent == ServiceCommand.ROLLBACK;
    }

    @Override
    public void actionBalanceInquiry() throws TerminalException {
        logger.entering(CLASS_NAME, "actionBalanceInquiry");
        BalanceInquiryRequest request = this.balanceInquiryRequest;
        sentRequest = request;
        this.balanceInquiryRequest = null;
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionBalanceInquiry");
    }

    @Override
    public void actionProcessResponseActivateServiceMenu() {
        logger.entering(CLASS_NAME, "actionProcessResponseActivateServiceMenu");
        terminal.dispatchActivateServiceMenuCompleted(null);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseActivateServiceMenu");
    }

    /**
     * Sends repeatRequest again with its repetition counter raised. Only CommitRequest and
     * RollbackRequest can be repeated. Any other type, or an empty slot, throws
     * TALTEZA_GENERAL_ERROR without sending.
     */
    @Override
    public void actionRepeatRequest() throws TerminalException {
        logger.entering(CLASS_NAME, "actionRepeatRequest");
        TaltezaRequest request = repeatRequest;
        if (request == null) {
            throw new TerminalException(ErrorCode.TALTEZA_GENERAL_ERROR);
        }
        // A request that has never been repeated has no count, so the base is 0 and the first
        // repetition sends 1; a count of 1 becomes 2.
        long start = 0L;
        long repetition;
        if (request instanceof CommitRequest) {
            CommitRequest commit = (CommitRequest) request;
            repetition = (commit.getRepeat() != null ? commit.getRepeat().longValue() : start) + 1L;
            commit.setRepeat(repetition);
        } else {
            if (!(request instanceof RollbackRequest)) {
                throw new TerminalException(ErrorCode.TALTEZA_GENERAL_ERROR);
            }
            RollbackRequest rollback = (RollbackRequest) request;
            repetition = (rollback.getRepeat() != null ? rollback.getRepeat().longValue() : start) + 1L;
            rollback.setRepeat(repetition);
        }
        // The same object is sent again, keeping the sequence number it got on its first send.
        terminal.sendMessage(repeatRequest);
        armKeepAliveTimer();
        // The slot empties once the count reaches the configured repetition setting: with 3, the
        // repeats go out with counts 1, 2 and 3, and after the third hasRepeatRequest is false.
        if (repetition == getTerminal().getSettings().getRequestRepetition()) {
            repeatRequest = null;
        }
        this.logger.exiting(CLASS_NAME, "actionRepeatRequest");
    }

    @Override
    public void actionSetPendingTransaction() {
        logger.entering(CLASS_NAME, "actionSetPendingTransaction");
        pendingEvent = ServiceCommand.TRANSACTION;
        this.logger.exiting(CLASS_NAME, "actionSetPendingTransaction");
    }

    @Override
    public boolean isPendingSendCardCommand() {
        return pendingEvent == ServiceCommand.SEND_CARD_COMMAND;
    }

    /**
     * Sends the stored cancel notification through sendNotification and empties the slot;
     * sentRequest and the keep-alive timer are left as they are.
     */
    @Override
    public void actionCancel() {
        logger.entering(CLASS_NAME, "actionCancel");
        CancelNotification notification = this.cancelNotification;
        this.cancelNotification = null;
        terminal.sendNotification(notification);
        this.logger.exiting(CLASS_NAME, "actionCancel");
    }

    /**
     * Rebuilds the brand list from the response and stores it on the session; completion is
     * dispatched without a payload.
     */
    @Override
    public void actionProcessResponseApplicationInformation() {
        logger.entering(CLASS_NAME, "actionProcessResponseApplicationInformation");
        List<TerminalInfo> brands = new ArrayList<>();
        try {
            BrandList brandList = new BrandListResponse(receivedMessage).getBrandList();
            if (brandList != null) {
                for (Brand brand : brandList.getBrands()) {
                    List<AmountDcc> applications = new ArrayList<>();
                    for (Application application : brand.getApplications()) {
                        // Each application contributes its AID and label.
                        applications.add(new AmountDcc(application.getAid(), application.getApplicationLabel()));
                    }
                    List<CurrencyInfo> currencies = new ArrayList<>();
                    if (brand.getCurrencyList() != null) {
                        for (CurrencyItem item : brand.getCurrencyList().getItems()) {
                            currencies.add(new CurrencyInfo(Currency.fromCode(item.getValue()),
                                    CurrencyTypeCodec.fromLabel(item.getCurrencyType())));
                        }
                    }
                    // Missing fields get defaults: DCC availability false, an unknown payment
                    // protocol null and a missing acquirer id 0.
                    brands.add(new TerminalInfo(brand.getBrandName(), Boolean.TRUE.equals(brand.getDccAvailable()),
                            InterfaceTypeCodec.fromLabelOrNull(brand.getPaymentProtocol()),
                            brand.getAcqId() == null ? 0L : brand.getAcqId().longValue(),
                            ModelConverter.toTimestampOrNull(brand.getLastInitDate()), applications, currencies));
                }
            }
        } catch (Exception e) {
            terminal.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw e;
        }
        // Brands are stored only after the whole response parsed; on failure the previous list
        // stays.
        terminal.setBrands(brands);
        terminal.dispatchApplicationInformationCompleted(null);
        logger.exiting(CLASS_NAME, "actionProcessResponseApplicationInformation");
    }

    /**
     * Sends a new FeatureRequest; no slot or sentRequest is involved.
     */
    @Override
    public void actionRequestFeatures() throws TerminalException {
        logger.entering(CLASS_NAME, "actionRequestFeatures");
        FeatureRequest request = new FeatureRequest();
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionRequestFeatures");
    }

    @Override
    public void actionSetPendingTransactionInfoRequest() {
        pendingEvent = ServiceCommand.TRANSACTION_INFO_REQUEST;
    }

    @Override
    public boolean isPendingShowDialog() {
        return pendingEvent == ServiceCommand.SHOW_DIALOG;
    }

    /**
     * Logged wrapper around cancelTimeout for use as a state machine action.
     */
    @Override
    public void actionCancelTimeout() {
        logger.entering(CLASS_NAME, "actionCancelTimeout");
        cancelTimeout();
        this.logger.exiting(CLASS_NAME, "actionCancelTimeout");
    }

    /**
     * Wraps the receipts and converted counters in a ReconciliationData whose third part is always
     * an empty list.
     */
    @Override
    public void actionProcessResponseBalance() {
        logger.entering(CLASS_NAME, "actionProcessResponseBalance");
        ReconciliationData result;
        try {
            CountersResponse2 response = new CountersResponse2(receivedMessage);
            result = new ReconciliationData(ModelConverter.toBundleBodyOrNull(response.getPrintData()),
                    ModelConverter.toCountersOrNull(response.getCounters()), new ArrayList<>());
        } catch (Exception e) {
            terminal.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw e;
        }
        terminal.dispatchBalanceCompleted(null, result);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseBalance");
    }

    /**
     * Puts the in-flight request back into the slot of its type so the matching action can send it
     * again, then clears sentRequest; with nothing in flight it returns at once. The first
     * matching instanceof wins, and any type not listed lands in transactionRequest.
     */
    @Override
    public void restoreSentRequest() {
        TaltezaRequest request = sentRequest;
        if (request == null) {
            return;
        }
        if (request instanceof ChangeSettingsRequest) {
            changeSettingsRequest = (ChangeSettingsRequest) request;
        } else if (request instanceof AdminCounterRequest) {
            counterRequest = (AdminCounterRequest) request;
        } else if (request instanceof AdminLoginRequest) {
            loginRequest = (AdminLoginRequest) request;
        } else if (request instanceof AdminReceiptRequest) {
            receiptRequest = (AdminReceiptRequest) request;
        } else if (request instanceof ShowSignatureCaptureRequest) {
            showSignatureCaptureRequest = (ShowSignatureCaptureRequest) request;
        } else if (request instanceof ShowDialogRequest) {
            showDialogRequest = (ShowDialogRequest) request;
        } else if (request instanceof DialogRequest) {
            sendCardCommandRequest = (DialogRequest) request;
        } else if (request instanceof CancelNotification) {
            cancelNotification = (CancelNotification) request;
        } else if (request instanceof NonFinTransactionRequest3) {
            initTransactionRequest = (NonFinTransactionRequest3) request;
        } else if (request instanceof CommitRequest) {
            commitRequest = (CommitRequest) request;
        } else if (request instanceof KeepAliveNotification) {
            auxiliaryNotification = (KeepAliveNotification) request;
        } else if (request instanceof BalanceInquiryRequest) {
            balanceInquiryRequest = (BalanceInquiryRequest) request;
        } else if (request instanceof LoyaltyDataRequest) {
            loyaltyDataRequest = (LoyaltyDataRequest) request;
        } else if (request instanceof LoyaltyBasketRequest) {
            provideLoyaltyBasketRequest = (LoyaltyBasketRequest) request;
        } else if (request instanceof NonFinTransactionRequest) {
            provideVasResultRequest = (NonFinTransactionRequest) request;
        } else if (!(request instanceof MobileTopupRequest) && !(request instanceof MobileTopupReversalRequest)) {
            if (request instanceof PrintDialogRequest) {
                printOnTerminalRequest = (PrintDialogRequest) request;
            } else if (request instanceof ReconciliationRequest) {
                reconciliationRequest = (ReconciliationRequest) request;
            } else if (request instanceof DeviceMaintenanceRequest) {
                deviceMaintenanceRequest = (DeviceMaintenanceRequest) request;
            } else if (request instanceof OpenDialogModeRequest) {
                openDialogModeRequest = (OpenDialogModeRequest) request;
            } else {
                // Catch-all for every type not matched above, financial requests included.
                transactionRequest = request;
            }
        } else {
            mobileTopupRequest = request;
        }
        // Cleared so a second call puts nothing back twice.
        sentRequest = null;
    }

    @Override
    public void actionSetFlag() {
        flagged = true;
    }

    @Override
    public boolean isPendingShowSignatureCapture() {
        return pendingEvent == ServiceCommand.SHOW_SIGNATURE_CAPTURE;
    }

    /**
     * Sends the prepared settings change, recording it in sentRequest first.
     */
    @Override
    public void actionChangeSettings() throws TerminalException {
        logger.entering(CLASS_NAME, "actionChangeSettings");
        ChangeSettingsRequest request = this.changeSettingsRequest;
        sentRequest = request;
        this.changeSettingsRequest = null;
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionChangeSettings");
    }

    /**
     * Dispatches balance, receipts, card data, disclaimer and transaction information of the
     * inquiry; the record conversion passes false where the transaction handlers pass true. With
     * no catch here, parse failures propagate without failing the running request.
     */
    @Override
    public void actionProcessResponseBalanceInquiry() {
        logger.entering(CLASS_NAME, "actionProcessResponseBalanceInquiry");
        talteza.messages.TransactionResponse response = new talteza.messages.TransactionResponse(receivedMessage);
        terminal.dispatchBalanceInquiryCompleted(null,
                new TransactionData(ModelConverter.toAmountOrNull(response.getAmountSaldo()),
                ModelConverter.toBundleBodyOrNull(response.getPrintData()),
                ModelConverter.toCardDataOrNull(response.getCardData()), response.getDisclaimer(),
                ModelConverter.toMessageRecordOrNull(terminal.getTerminalId(), response.getTransactionInformation(), false,
                        response.getCardData())));
        this.logger.exiting(CLASS_NAME, "actionProcessResponseBalanceInquiry");
    }

    /**
     * Always sends a new RollbackRequest without a repeat count. When the terminal reports request
     * repetition and the setting allows at least one repeat, the object is also kept in
     * repeatRequest for actionRepeatRequest.
     */
    @Override
    public void actionRollback() throws TerminalException {
        logger.entering(CLASS_NAME, "actionRollback");
        RollbackRequest request = new RollbackRequest();
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        // With no feature set this is false and nothing is kept for repetition.
        if (getTerminal().getFeatures() != null && getTerminal().getFeatures().getTalteza().getRequestRepetition()
                && getTerminal().getSettings().getRequestRepetition() > 0) {
            repeatRequest = request;
        }
        this.logger.exiting(CLASS_NAME, "actionRollback");
    }

    /**
     * Sends the prepared dialog request, recording it in sentRequest first.
     */
    @Override
    public void actionShowDialog() throws TerminalException {
        logger.entering(CLASS_NAME, "actionShowDialog");
        ShowDialogRequest request = this.showDialogRequest;
        sentRequest = request;
        this.showDialogRequest = null;
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionShowDialog");
    }

    @Override
    public boolean isPendingSoftwareUpdate() {
        return pendingEvent == ServiceCommand.SOFTWARE_UPDATE;
    }

    @Override
    public void actionClearPendingCancel() {
        logger.entering(CLASS_NAME, "actionClearPendingCancel");
        pendingCancel = false;
        this.logger.exiting(CLASS_NAME, "actionClearPendingCancel");
    }

    @Override
    public void actionProcessResponseChangeSettings() {
        logger.entering(CLASS_NAME, "actionProcessResponseChangeSettings");
        terminal.dispatchChangeSettingsCompleted(null);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseChangeSettings");
    }

    /**
     * Records wall-clock milliseconds for isRecentlyMarked.
     */
    @Override
    public void actionMarkTime() {
        markTime = new Date().getTime();
    }

    /**
     * Sends the prepared signature capture request, recording it in sentRequest first.
     */
    @Override
    public void actionShowSignatureCapture() throws TerminalException {
        logger.entering(CLASS_NAME, "actionShowSignatureCapture");
        ShowSignatureCaptureRequest request = showSignatureCaptureRequest;
        sentRequest = request;
        showSignatureCaptureRequest = null;
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionShowSignatureCapture");
    }

    @Override
    public boolean isPendingStartCheckout() {
        return pendingEvent == ServiceCommand.START_CHECKOUT;
    }

    @Override
    public void actionClearPendingEvent() {
        logger.entering(CLASS_NAME, "actionClearPendingEvent");
        pendingEvent = null;
        this.logger.exiting(CLASS_NAME, "actionClearPendingEvent");
    }

    /**
     * Reports balance, transaction information and card data from the identification answer;
     * conversion failures fail the running request first.
     */
    @Override
    public void actionProcessResponseClientIdentification() {
        logger.entering(CLASS_NAME, "actionProcessResponseClientIdentification");
        TransactionData2 result;
        try {
            SaldoResponse response = new SaldoResponse(receivedMessage);
            result = new TransactionData2(ModelConverter.toAmountOrNull(response.getAmountSaldo()),
                    ModelConverter.toMessageRecordOrNull(terminal.getTerminalId(), response.getTransactionInformation(), false,
                            response.getCardData()),
                    ModelConverter.toCardDataOrNull(response.getCardData()));
        } catch (Exception e) {
            terminal.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw e;
        }
        terminal.dispatchClientIdentificationCompleted(null, result);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseClientIdentification");
    }

    /**
     * Sends the prepared card command request, recording it in sentRequest first.
     */
    @Override
    public void actionSendCardCommand() throws TerminalException {
        logger.entering(CLASS_NAME, "actionSendCardCommand");
        DialogRequest request = this.sendCardCommandRequest;
        sentRequest = request;
        this.sendCardCommandRequest = null;
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionSendCardCommand");
    }

    /**
     * Dispatches close-dialog completion without contacting the terminal; listeners receive the
     * same call as from actionProcessResponseCloseDialogMode.
     */
    @Override
    public void actionSimulateCloseDialogModeCompleted() {
        logger.entering(CLASS_NAME, "actionSimulateCloseDialogModeCompleted");
        terminal.dispatchCloseDialogModeCompleted(null);
        this.logger.exiting(CLASS_NAME, "actionSimulateCloseDialogModeCompleted");
    }

    @Override
    public boolean isPendingSystemInformation() {
        return pendingEvent == ServiceCommand.SYSTEM_INFORMATION;
    }

    @Override
    public void actionClearFlag() {
        flagged = false;
    }

    @Override
    public void actionProcessResponseCloseDialogMode() {
        logger.entering(CLASS_NAME, "actionProcessResponseCloseDialogMode");
        terminal.dispatchCloseDialogModeCompleted(null);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseCloseDialogMode");
    }

    /**
     * Fails the running request with API_CONNECTION_LOST_TERMINAL, the same code as
     * actionErrorConnectionLost.
     */
    @Override
    public void actionSendErrorResponseDisconnect() {
        logger.entering(CLASS_NAME, "actionSendErrorResponseDisconnect");
        terminal.failRunningRequest(new TerminalException(ErrorCode.API_CONNECTION_LOST_TERMINAL));
        this.logger.exiting(CLASS_NAME, "actionSendErrorResponseDisconnect");
    }

    /**
     * Dispatches logout completion without any exchange with the terminal.
     */
    @Override
    public void actionSimulateLogoutCompleted() {
        logger.entering(CLASS_NAME, "actionSimulateLogoutCompleted");
        terminal.dispatchLogoutCompleted(null);
        this.logger.exiting(CLASS_NAME, "actionSimulateLogoutCompleted");
    }

    @Override
    public boolean isPendingTransaction() {
        return pendingEvent == ServiceCommand.TRANSACTION;
    }

    /**
     * Leaves sleep and cancels any armed wake-up disconnect timer.
     */
    @Override
    public void actionClearSleepState() {
        logger.entering(CLASS_NAME, "actionClearSleepState");
        sleeping = false;
        cancelWakeUpDisconnect();
        this.logger.exiting(CLASS_NAME, "actionClearSleepState");
    }

    @Override
    public void actionProcessResponseCloseMaintenanceWindow() {
        logger.entering(CLASS_NAME, "actionProcessResponseCloseMaintenanceWindow");
        terminal.dispatchCloseMaintenanceWindowCompleted(null);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseCloseMaintenanceWindow");
    }

    /**
     * Sends a new keep-alive through sendNotification: it gets no sequence number, is not recorded
     * and does not re-arm any timer.
     */
    @Override
    public void actionSendKeepAliveNotification() {
        logger.entering(CLASS_NAME, "actionSendKeepAliveNotification");
        terminal.sendNotification(new KeepAliveNotification());
        this.logger.exiting(CLASS_NAME, "actionSendKeepAliveNotification");
    }

    /**
     * Sends a new software update request; no slot is involved.
     */
    @Override
    public void actionSoftwareUpdate() throws TerminalException {
        logger.entering(CLASS_NAME, "actionSoftwareUpdate");
        SoftwareUpdateRequest request = new SoftwareUpdateRequest();
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionSoftwareUpdate");
    }

    @Override
    public boolean isPendingTransactionInfoRequest() {
        return pendingEvent == ServiceCommand.TRANSACTION_INFO_REQUEST;
    }

    @Override
    public TerminalSettings getSettings() {
        return terminal.getTerminal().getSettings();
    }

    /**
     * Sends a new NonFinancialTransactionRequest each time, without a slot or sentRequest.
     */
    @Override
    public void actionClientIdentification() throws TerminalException {
        logger.entering(CLASS_NAME, "actionClientIdentification");
        NonFinancialTransactionRequest request = new NonFinancialTransactionRequest();
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionClientIdentification");
    }

    @Override
    public void actionProcessResponseCloseReader() {
        logger.entering(CLASS_NAME, "actionProcessResponseCloseReader");
        terminal.dispatchCloseReaderCompleted(null);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseCloseReader");
    }

    /**
     * Sends a wake-up through sendMessage without a sequence number, then replaces any armed
     * timeout with a 2 second one that raises the timeout event unless cancelled first. The
     * keep-alive check is not re-armed here.
     */
    @Override
    public void actionSendWakeupNotification() throws TerminalException {
        logger.entering(CLASS_NAME, "actionSendWakeupNotification");
        terminal.sendMessage(new WakeUpNotification());
        actionCancelTimeout();
        TerminalNotifier.scheduleTask(timeoutTask = new TaskTimer(), 2000L);
        timeoutDeadline = System.currentTimeMillis() + 2000L;
        this.logger.exiting(CLASS_NAME, "actionSendWakeupNotification");
    }

    @Override
    public void actionStartCheckout() throws TerminalException {
        logger.entering(CLASS_NAME, "actionStartCheckout");
        StartCheckoutRequest request = new StartCheckoutRequest();
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionStartCheckout");
    }

    /**
     * False while the session has no feature set; actionProcessResponseFeatureRequest is where
     * this class stores one.
     */
    @Override
    public boolean hasFeatures() {
        return terminal.getFeatures() != null;
    }

    @Override
    public void actionCloseDialogMode() throws TerminalException {
        logger.entering(CLASS_NAME, "actionCloseDialogMode");
        CloseDialogRequest request = new CloseDialogRequest();
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionCloseDialogMode");
    }

    /**
     * Dispatches the converted commit receipts, failing the running request with
     * API_INVALID_ANSWER first if conversion throws.
     */
    @Override
    public void actionProcessResponseCommit() {
        logger.entering(CLASS_NAME, "actionProcessResponseCommit");
        PrintData printData;
        try {
            printData = ModelConverter.toBundleBodyOrNull(new talteza.messages.PrintResponse(receivedMessage).getPrintData());
        } catch (Exception e) {
            terminal.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw e;
        }
        terminal.dispatchCommitCompleted(null, printData);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseCommit");
    }

    /**
     * Stores a login request built from the terminal by TransactionMapper, replacing any stored
     * one.
     */
    @Override
    public void actionSetDefaultLoginRequest() throws TerminalException {
        logger.entering(CLASS_NAME, "actionSetDefaultLoginRequest");
        setLoginRequest(TransactionMapper.toAdminLoginRequest(getTerminal()));
        this.logger.exiting(CLASS_NAME, "actionSetDefaultLoginRequest");
    }

    /**
     * Sends a status request that carries the ECR information entries when the terminal has any.
     * getEcrData must return a list, since isEmpty is called on it.
     */
    @Override
    public void actionSystemInformation() throws TerminalException {
        logger.entering(CLASS_NAME, "actionSystemInformation");
        StatusRequest request = new StatusRequest();
        List<ApplicationInfo> ecrInfos = getTerminal().getEcrData();
        if (!ecrInfos.isEmpty()) {
            int maxLength;
            // Text fields are cut to 90 characters when the terminal reports long ECR info support
            // and to 30 otherwise, so a 40-character name stays whole in the first case and keeps
            // 30 characters in the second. With no feature set the limit is 30.
            if (terminal.getFeatures() != null && terminal.getFeatures().getTalteza().getLongEcrInfoSupported()) {
                maxLength = 90;
            } else {
                maxLength = 30;
            }
            EcrData ecrData = new EcrData();
            for (ApplicationInfo info : ecrInfos) {
                EcrInfo entry = new EcrInfo();
                entry.setEcrInfoType(MessageTypes.nameOf(info.getApplicationType()));
                entry.setEcrInfoName(truncate(info.getApplicationName(), maxLength));
                entry.setEcrInfoVers(truncate(info.getTerminalId(), maxLength));
                entry.setEcrInfoArchitecture(truncate(info.getMerchantId(), maxLength));
                entry.setEcrInfoManufacturerName(truncate(info.getApplicationVersion(), maxLength));
                ecrData.getEcrInfos().add(entry);
            }
            request.setEcrData(ecrData);
        }
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        logger.exiting(CLASS_NAME, "actionSystemInformation");
    }
    /** Keeps the first maxLength characters; null stays null. */
    private static String truncate(String value, int maxLength) {
        // For example ABCDE with maxLength 3 gives ABC; a shorter value is returned whole because
        // min picks its own length.
        return value == null ? null : value.substring(0, Math.min(value.length(), maxLength));
    }


    /**
     * Same rule as isSystemInformationUnsupported, applied to APPLICATION_INFORMATION.
     */
    @Override
    public boolean isApplicationInformationUnsupported() {
        return terminal.getFeatures() != null
                && !terminal.getFeatures().getTalteza().getStatusFunctions()
                        .contains(InformationType.APPLICATION_INFORMATION);
    }

    @Override
    public void actionCloseMaintenanceWindow() throws TerminalException {
        logger.entering(CLASS_NAME, "actionCloseMaintenanceWindow");
        CloseMaintenanceWindowRequest request = new CloseMaintenanceWindowRequest();
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionCloseMaintenanceWindow");
    }

    /**
     * toCountersOrNull is dereferenced, so a response without counters throws NullPointerException
     * and is reported as invalid; the result is a new Counters with the converted values and the
     * response's receipts.
     */
    @Override
    public void actionProcessResponseCounterRequest() {
        logger.entering(CLASS_NAME, "actionProcessResponseCounterRequest");
        Counters counters;
        try {
            CountersResponse response = new CountersResponse(receivedMessage);
            Counters converted = ModelConverter.toCountersOrNull(response.getCounters());
            counters = new Counters(converted.getCounterType(), converted.getSeqCounter(), converted.getCounters(),
                    ModelConverter.toBundleBodyOrNull(response.getPrintData()));
        } catch (Exception e) {
            terminal.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw e;
        }
        terminal.dispatchCounterRequestCompleted(null, counters);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseCounterRequest");
    }

    @Override
    public void actionSetPendingActivate() {
        logger.entering(CLASS_NAME, "actionSetPendingActivate");
        pendingEvent = ServiceCommand.ACTIVATE;
        this.logger.exiting(CLASS_NAME, "actionSetPendingActivate");
    }

    @Override
    public void actionTerminalStatus() throws TerminalException {
        logger.entering(CLASS_NAME, "actionTerminalStatus");
        StatusRequest2 request = new StatusRequest2();
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionTerminalStatus");
    }

    /**
     * Fixed answer in this class; isOfflineMode, isSimulationMode, isSilentMode, isRestartRequired
     * and isLegacyMode are fixed to false in the same way.
     */
    @Override
    public boolean isExternalPrinter() {
        return false;
    }

    @Override
    public void actionCloseReader() throws TerminalException {
        logger.entering(CLASS_NAME, "actionCloseReader");
        CloseReaderRequest request = new CloseReaderRequest();
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionCloseReader");
    }

    /**
     * Dispatches the converted DCC rate receipts; a conversion failure fails the running request
     * first.
     */
    @Override
    public void actionProcessResponseDccRates() {
        logger.entering(CLASS_NAME, "actionProcessResponseDccRates");
        PrintData printData;
        try {
            printData = ModelConverter.toBundleBodyOrNull(new PrintDataResponse(receivedMessage).getPrintData());
        } catch (Exception e) {
            terminal.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw e;
        }
        terminal.dispatchDccRatesCompleted(null, printData);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseDccRates");
    }

    @Override
    public void actionSetPendingActivateServiceMenu() {
        logger.entering(CLASS_NAME, "actionSetPendingActivateServiceMenu");
        pendingEvent = ServiceCommand.ACTIVATE_SERVICE_MENU;
        this.logger.exiting(CLASS_NAME, "actionSetPendingActivateServiceMenu");
    }

    /**
     * Sends the stored financial request. Each branch casts to one accepted type, empties the slot
     * and draws a sequence number. A type outside the list, or an empty slot, throws
     * IllegalArgumentException with the slot left as it was. sentRequest is assigned before the
     * checks.
     */
    @Override
    public void actionTransaction() throws TerminalException {
        logger.entering(CLASS_NAME, "actionTransaction");
        TaltezaRequest request = this.transactionRequest;
        sentRequest = request;
        TaltezaRequest toSend;
        // The first matching instanceof wins, so a subtype is handled by the branch of the
        // earliest listed supertype.
        if (request instanceof PurchaseRequest) {
            PurchaseRequest purchase = (PurchaseRequest) request;
            toSend = purchase;
            this.transactionRequest = null;
            purchase.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof CreditRequest) {
            CreditRequest credit = (CreditRequest) request;
            toSend = credit;
            this.transactionRequest = null;
            credit.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof ReversalRequest) {
            ReversalRequest reversal = (ReversalRequest) request;
            toSend = reversal;
            this.transactionRequest = null;
            reversal.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof PreAuthorizationRequest) {
            PreAuthorizationRequest preAuthorization = (PreAuthorizationRequest) request;
            toSend = preAuthorization;
            this.transactionRequest = null;
            preAuthorization.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof FinalizePurchaseRequest) {
            FinalizePurchaseRequest finalizePurchase = (FinalizePurchaseRequest) request;
            toSend = finalizePurchase;
            this.transactionRequest = null;
            finalizePurchase.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof PurchaseForcedAcceptanceRequest) {
            PurchaseForcedAcceptanceRequest forcedAcceptance = (PurchaseForcedAcceptanceRequest) request;
            toSend = forcedAcceptance;
            this.transactionRequest = null;
            forcedAcceptance.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof CashAdvanceRequest) {
            CashAdvanceRequest cashAdvance = (CashAdvanceRequest) request;
            toSend = cashAdvance;
            this.transactionRequest = null;
            cashAdvance.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof PurchaseWithCashbackRequest) {
            PurchaseWithCashbackRequest withCashback = (PurchaseWithCashbackRequest) request;
            toSend = withCashback;
            this.transactionRequest = null;
            withCashback.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof PurchasePhoneAuthorizedRequest) {
            PurchasePhoneAuthorizedRequest phoneAuthorized = (PurchasePhoneAuthorizedRequest) request;
            toSend = phoneAuthorized;
            this.transactionRequest = null;
            phoneAuthorized.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof NonFinReservationRequest) {
            NonFinReservationRequest reservation = (NonFinReservationRequest) request;
            toSend = reservation;
            this.transactionRequest = null;
            reservation.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof AdjustReservationRequest) {
            AdjustReservationRequest adjustReservation = (AdjustReservationRequest) request;
            toSend = adjustReservation;
            this.transactionRequest = null;
            adjustReservation.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof CancelReservationRequest) {
            CancelReservationRequest cancelReservation = (CancelReservationRequest) request;
            toSend = cancelReservation;
            this.transactionRequest = null;
            cancelReservation.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof PurchaseReservationRequest) {
            PurchaseReservationRequest purchaseReservation = (PurchaseReservationRequest) request;
            toSend = purchaseReservation;
            this.transactionRequest = null;
            purchaseReservation.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof PurchaseReservationRequest2) {
            PurchaseReservationRequest2 reservationPhoneAuthorized =
                    (PurchaseReservationRequest2) request;
            toSend = reservationPhoneAuthorized;
            this.transactionRequest = null;
            reservationPhoneAuthorized.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof FinTransactionRequest) {
            FinTransactionRequest giro = (FinTransactionRequest) request;
            toSend = giro;
            this.transactionRequest = null;
            giro.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof FinRequest) {
            FinRequest combined = (FinRequest) request;
            toSend = combined;
            this.transactionRequest = null;
            combined.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof AuthorizeCreditRequest) {
            AuthorizeCreditRequest authorizeCredit = (AuthorizeCreditRequest) request;
            toSend = authorizeCredit;
            this.transactionRequest = null;
            authorizeCredit.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof AuthorizeDepositRequest) {
            AuthorizeDepositRequest authorizeDeposit = (AuthorizeDepositRequest) request;
            toSend = authorizeDeposit;
            this.transactionRequest = null;
            authorizeDeposit.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof LoadVoucherRequest) {
            LoadVoucherRequest loadVoucher = (LoadVoucherRequest) request;
            toSend = loadVoucher;
            this.transactionRequest = null;
            loadVoucher.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof CollectPointsRequest) {
            CollectPointsRequest collectPoints = (CollectPointsRequest) request;
            toSend = collectPoints;
            this.transactionRequest = null;
            collectPoints.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof PurchasePhoneOrderedRequest) {
            PurchasePhoneOrderedRequest phoneOrdered = (PurchasePhoneOrderedRequest) request;
            toSend = phoneOrdered;
            this.transactionRequest = null;
            phoneOrdered.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof PurchaseMailOrderRequest) {
            PurchaseMailOrderRequest mailOrdered = (PurchaseMailOrderRequest) request;
            toSend = mailOrdered;
            this.transactionRequest = null;
            mailOrdered.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof DebtRecoveryRequest) {
            DebtRecoveryRequest debtRecovery = (DebtRecoveryRequest) request;
            toSend = debtRecovery;
            this.transactionRequest = null;
            debtRecovery.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof NonFinTransactionRequest2) {
            NonFinTransactionRequest2 accountVerification = (NonFinTransactionRequest2) request;
            toSend = accountVerification;
            this.transactionRequest = null;
            accountVerification.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof LoadTransactionRequest) {
            LoadTransactionRequest load = (LoadTransactionRequest) request;
            toSend = load;
            this.transactionRequest = null;
            load.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof UnloadRequest) {
            UnloadRequest unload = (UnloadRequest) request;
            toSend = unload;
            this.transactionRequest = null;
            unload.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof FundingRequest) {
            FundingRequest funding = (FundingRequest) request;
            toSend = funding;
            this.transactionRequest = null;
            funding.setSequenceNumber(terminal.nextSequenceNumber());
        } else if (request instanceof RefundingRequest) {
            RefundingRequest refunding = (RefundingRequest) request;
            toSend = refunding;
            this.transactionRequest = null;
            refunding.setSequenceNumber(terminal.nextSequenceNumber());
        } else {
            if (!(request instanceof ActivateCardRequest)) {
                throw new IllegalArgumentException();
            }
            ActivateCardRequest activateCard = (ActivateCardRequest) request;
            toSend = activateCard;
            this.transactionRequest = null;
            activateCard.setSequenceNumber(terminal.nextSequenceNumber());
        }
        // The cast request is the same object as the stored one; only its static type differs.
        terminal.sendMessage(toSend);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionTransaction");
    }

    /**
     * Local auto-commit setting; isAutoCommitSupported and isAutoCommitMandatory report the
     * terminal's side.
     */
    @Override
    public boolean isAutoCommit() {
        return terminal.getTerminal().getSettings().isAutoCommit();
    }

    /**
     * Arms the 22 second keep-alive disconnect timer in place of any earlier one, but only when
     * keep-alive is enabled locally and the terminal has either reported no features yet or lists
     * KEEP_ALIVE among its status functions. If it fires unreplaced while awake,
     * TaskKeepAliveDisconnect raises the keep-alive timeout.
     */
    public void armKeepAliveTimeout() {
        logger.entering(CLASS_NAME, "armKeepAliveTimeout");
        cancelKeepAliveTimeout();
        if (terminal.getTerminal().getSettings().isEnableKeepAlive() && (terminal.getFeatures() == null
                || terminal.getFeatures().getTalteza().getStatusFunctions().contains(InformationType.KEEP_ALIVE))) {
            TerminalNotifier.scheduleTask(keepAliveDisconnectTask = new TaskKeepAliveDisconnect(), 22000L);
            keepAliveDisconnectDeadline = System.currentTimeMillis() + 22000L;
        }
        this.logger.exiting(CLASS_NAME, "armKeepAliveTimeout");
    }

    /**
     * Sends a prepared commit request if one is stored, otherwise a new default one, and records
     * it in sentRequest.
     */
    @Override
    public void actionCommit() throws TerminalException {
        logger.entering(CLASS_NAME, "actionCommit");
        CommitRequest request = this.commitRequest;
        this.commitRequest = null;
        if (request == null) {
            request = new CommitRequest();
        }
        sentRequest = request;
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        // When request repetition is reported and configured, the same object is kept for
        // actionRepeatRequest, along with the sequence number drawn above.
        if (getTerminal().getFeatures() != null && getTerminal().getFeatures().getTalteza().getRequestRepetition()
                && getTerminal().getSettings().getRequestRepetition() > 0) {
            repeatRequest = request;
        }
        this.logger.exiting(CLASS_NAME, "actionCommit");
    }

    /**
     * Wraps receipts and converted counters in a PrintResponse; a conversion failure fails the
     * running request first.
     */
    @Override
    public void actionProcessResponseDeactivate() {
        logger.entering(CLASS_NAME, "actionProcessResponseDeactivate");
        PrintResponse result;
        try {
            TransactionResponse10 response = new TransactionResponse10(receivedMessage);
            result = new PrintResponse(ModelConverter.toBundleBodyOrNull(response.getPrintData()),
                    ModelConverter.toCountersOrNull(response.getCounters()));
        } catch (Exception e) {
            terminal.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw e;
        }
        terminal.dispatchDeactivateCompleted(null, result);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseDeactivate");
    }

    @Override
    public void actionSetPendingApplicationInformation() {
        logger.entering(CLASS_NAME, "actionSetPendingApplicationInformation");
        pendingEvent = ServiceCommand.APPLICATION_INFORMATION;
        this.logger.exiting(CLASS_NAME, "actionSetPendingApplicationInformation");
    }

    /**
     * Sends a new StatusRequest3 and records it in sentRequest.
     */
    @Override
    public void actionTransactionInfoRequest() throws TerminalException {
        logger.entering(CLASS_NAME, "actionTransactionInfoRequest");
        StatusRequest3 request = new StatusRequest3();
        sentRequest = request;
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionTransactionInfoRequest");
    }

    @Override
    public boolean isOfflineMode() {
        return false;
    }

    /**
     * Arms the 10 second keep-alive check in place of any earlier one, under the same conditions
     * as armKeepAliveTimeout. Request actions call it after sending, and TaskKeepAliveCheck calls
     * it again on each run while awake, so checks recur every 10 seconds counted from the latest
     * of these calls.
     */
    public void armKeepAliveTimer() {
        logger.entering(CLASS_NAME, "armKeepAliveTimer");
        cancelKeepAliveTimer();
        if (terminal.getTerminal().getSettings().isEnableKeepAlive() && (terminal.getFeatures() == null
                || terminal.getFeatures().getTalteza().getStatusFunctions().contains(InformationType.KEEP_ALIVE))) {
            TerminalNotifier.scheduleTask(keepAliveCheckTask = new TaskKeepAliveCheck(), 10000L);
            keepAliveCheckDeadline = System.currentTimeMillis() + 10000L;
        }
        this.logger.exiting(CLASS_NAME, "armKeepAliveTimer");
    }

    /**
     * Opens the connection through the session; a SocketException reaches the caller.
     */
    @Override
    public void actionConnect() throws SocketException {
        logger.entering(CLASS_NAME, "actionConnect");
        terminal.connect();
        this.logger.exiting(CLASS_NAME, "actionConnect");
    }

    @Override
    public void actionProcessResponseDeviceMaintenance() {
        logger.entering(CLASS_NAME, "actionProcessResponseDeviceMaintenance");
        terminal.dispatchDeviceMaintenanceCompleted(null);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseDeviceMaintenance");
    }

    @Override
    public void actionSetPendingBalance() {
        logger.entering(CLASS_NAME, "actionSetPendingBalance");
        pendingEvent = ServiceCommand.BALANCE;
        this.logger.exiting(CLASS_NAME, "actionSetPendingBalance");
    }

    /**
     * True while a commit or rollback is kept for repetition.
     */
    @Override
    public boolean hasRepeatRequest() {
        return repeatRequest != null;
    }

    @Override
    public boolean isSimulationMode() {
        return false;
    }

    /**
     * Arms the wake-up disconnect timer after the configured wake-up timeout in seconds; the L
     * suffix makes the product long, so 15 gives 15 000 ms without int overflow. It is armed only
     * when keep-alive is enabled and the features are unknown or list WAKE_UP.
     */
    public void armWakeUpDisconnect() {
        logger.entering(CLASS_NAME, "armWakeUpDisconnect");
        cancelWakeUpDisconnect();
        if (terminal.getTerminal().getSettings().isEnableKeepAlive() && (terminal.getFeatures() == null
                || terminal.getFeatures().getTalteza().getStatusFunctions().contains(InformationType.WAKE_UP))) {
            // If it fires unreplaced, TaskWakeUpDisconnect raises the keep-alive timeout.
            TerminalNotifier.scheduleTask(wakeUpDisconnectTask = new TaskWakeUpDisconnect(),
                    terminal.getTerminal().getSettings().getWakeupTimeout() * 1000L);
            wakeUpDisconnectDeadline = System.currentTimeMillis()
                    + terminal.getTerminal().getSettings().getWakeupTimeout() * 1000L;
        }
        this.logger.exiting(CLASS_NAME, "armWakeUpDisconnect");
    }

    /**
     * Sends the prepared counter request, recording it in sentRequest first.
     */
    @Override
    public void actionCounterRequest() throws TerminalException {
        logger.entering(CLASS_NAME, "actionCounterRequest");
        AdminCounterRequest request = this.counterRequest;
        sentRequest = request;
        this.counterRequest = null;
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionCounterRequest");
    }

    @Override
    public void actionProcessResponseEjectCard() {
        logger.entering(CLASS_NAME, "actionProcessResponseEjectCard");
        terminal.dispatchEjectCardCompleted(null);
        this.logger.exiting(CLASS_NAME, "actionProcessResponseEjectCard");
    }

    @Override
    public void actionSetPendingBalanceInquiry() {
        logger.entering(CLASS_NAME, "actionSetPendingBalanceInquiry");
        pendingEvent = ServiceCommand.BALANCE_INQUIRY;
        this.logger.exiting(CLASS_NAME, "actionSetPendingBalanceInquiry");
    }

    @Override
    public boolean isPendingActivate() {
        return pendingEvent == ServiceCommand.ACTIVATE;
    }

    @Override
    public boolean isSilentMode() {
        return false;
    }

    /**
     * Clears the keep-alive check deadline and cancels its task, so runs that have not yet started
     * do not happen.
     */
    public void cancelKeepAliveTimer() {
        keepAliveCheckDeadline = null;
        TimerTask task = keepAliveCheckTask;
        if (task != null) {
            task.cancel();
            keepAliveCheckTask = null;
        }
    }

    /**
     * Sends a new AdminRequest3 each time; no slot is involved.
     */
    @Override
    public void actionDccRates() throws TerminalException {
        logger.entering(CLASS_NAME, "actionDccRates");
        AdminRequest3 request = new AdminRequest3();
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionDccRates");
    }

    /**
     * Fails the running request with the terminal's error: the mapped code, the terminal's text, a
     * local text from ErrorMessages, the native error, authorisation data, extra error
     * information, receipts and basket.
     */
    @Override
    public void actionProcessResponseError() {
        logger.entering(CLASS_NAME, "actionProcessResponseError");
        FunctionResponse response = new FunctionResponse(receivedMessage);
        // A result code unknown to ResultCodes becomes TALTEZA_GENERAL_ERROR, so a TerminalException
        // always has a code.
        ErrorCode foundCode = ResultCodeMapper.fromCodeOrNull(response.getResultCode().intValue());
        ErrorCode resultCode = foundCode == null ? ErrorCode.TALTEZA_GENERAL_ERROR : foundCode;
        terminal.failRunningRequest(new TerminalException(resultCode, response.getErrorMessage(),
                ErrorMessages.getMessageForRequest(resultCode, getTerminal()),
                ModelConverter.toErrorInfoOrNull(response.getNativeError()),
                ModelConverter.toEp2AuthDataOrNull(response.getPpInfo()),
                ModelConverter.toStringMapOrEmpty(response.getAdditionalErrorInfoList()),
                ModelConverter.toBundleOrNull(getTerminal(), response.getPrintData()),
                ModelConverter.toItemsResultOrNull(response.getBasket())));
        logger.exiting(CLASS_NAME, "actionProcessResponseError");
    }

    @Override
    public void actionSetPendingCancel() {
        logger.entering(CLASS_NAME, "actionSetPendingCancel");
        pendingCancel = true;
        this.logger.exiting(CLASS_NAME, "actionSetPendingCancel");
    }

    @Override
    public boolean isPendingActivateServiceMenu() {
        return pendingEvent == ServiceCommand.ACTIVATE_SERVICE_MENU;
    }

    @Override
    public boolean isRestartRequired() {
        return false;
    }

    /**
     * Clears the keep-alive disconnect deadline and cancels its task.
     */
    public void cancelKeepAliveTimeout() {
        keepAliveDisconnectDeadline = null;
        TimerTask task = keepAliveDisconnectTask;
        if (task != null) {
            task.cancel();
            keepAliveDisconnectTask = null;
        }
    }

    /**
     * Sends a new AdminRequest4 each time; no slot is involved.
     */
    @Override
    public void actionDeactivate() throws TerminalException {
        logger.entering(CLASS_NAME, "actionDeactivate");
        AdminRequest4 request = new AdminRequest4();
        request.setSequenceNumber(terminal.nextSequenceNumber());
        terminal.sendMessage(request);
        armKeepAliveTimer();
        this.logger.exiting(CLASS_NAME, "actionDeactivate");
    }

    /**
     * Parses the feature list into a TerminalConfig and stores it with the terminal id, then
     * adjusts a waiting login request to what the terminal supports, and finally fails the pending
     * operation if it is not supported.
     */
    @Override
    public void actionProcessResponseFeatureRequest() throws TerminalException {
        logger.entering(CLASS_NAME, "actionProcessResponseFeatureRequest");
        String terminalId;
        TerminalConfig features;
        try {
            FeaturesResponse response = new FeaturesResponse(receivedMessage);
            terminalId = response.getTerminalId();
            // terminal support level per feature value
            Map supportLevels = new HashMap<>();
            // Support levels start at DISABLED, and the map translates the values 0, 1 and 2; any
            // other value looks up null, which is then stored as the level.
            TerminalCapabilities.SupportLevel autoCommit = TerminalCapabilities.SupportLevel.DISABLED;
            supportLevels.put("0", autoCommit);
            supportLevels.put("1", TerminalCapabilities.SupportLevel.SUPPORTED);
            supportLevels.put("2", TerminalCapabilities.SupportLevel.MANDATORY);
            List languages = new ArrayList<>();
            EnumSet adminFunctions = EnumSet.noneOf(AdminFunction.class);
            EnumSet financialTransactions = EnumSet.noneOf(PaymentOperation.class);
            EnumSet guides = EnumSet.noneOf(Feature.class);
            EnumSet nonFinancialTransactions = EnumSet.noneOf(FeatureFlag.class);
            Set<ProtocolLevel> protocolLevels = new HashSet<>();
            EnumSet statusFunctions = EnumSet.noneOf(InformationType.class);
            EnumSet dialogFunctions = EnumSet.noneOf(TerminalAction.class);
            EnumSet remoteFunctions = EnumSet.noneOf(RestrictedOperation.class);
            EnumSet thirdPartyApps = EnumSet.noneOf(AppFlag.class);
            Iterator<talteza.messages.Feature> iterator = response.getFeatures().getFeatures().iterator();
            boolean sleepTimer = false;
            boolean allowClosedCardInsertion = false;
            boolean fastNotificationMode = false;
            boolean persistentState = false;
            boolean ep2ReferencedTransactions = false;
            boolean ep2DeferredAuthorisation = false;
            boolean deferredAuthorisation = false;
            boolean ep2CredentialOnFile = false;
            boolean credentialOnFile = false;
            boolean customInitTransactionScreen = false;
            boolean wakeUp = false;
            boolean longEcrInfo = false;
            boolean swUpdateInformation = false;
            boolean cardholderDisplay = false;
            boolean merchantDisplay = false;
            boolean printer = false;
            boolean displayBrightness = false;
            boolean displayContrast = false;
            boolean alertTones = false;
            boolean keypadTones = false;
            boolean powerManagementMode = false;
            boolean dcc = false;
            boolean declinedReceipts = false;
            boolean partialApproval = false;
            boolean partialCommit = false;
            boolean ep2Available = false;
            boolean ep2Dcc = false;
            boolean ep2DeclinedReceipts = false;
            boolean ep2MultiAccountSelection = false;
            boolean ep2MultiContractSelection = false;
            boolean ep2Installment = false;
            boolean ep2GiftcardFunctions = false;
            boolean accountSelection = false;
            boolean mcr = false;
            boolean surcharge = false;
            // Shift and shutter management start at the same DISABLED level as auto commit.
            TerminalCapabilities.SupportLevel autoShiftManagement = autoCommit;
            TerminalCapabilities.SupportLevel autoShutterManagement = autoShiftManagement;
            boolean requestRepetition = false;
            while (iterator.hasNext()) {
                talteza.messages.Feature feature = iterator.next();
                app.terminal.codes.FeatureFlag key = app.terminal.codes.FeatureFlag.fromValue(feature.getFeatureType());
                // Keys that FeatureFlag does not recognise are skipped. A newer terminal can
                // therefore report extra features without breaking the parse.
                if (key == null) {
                    continue;
                }
                switch (key) {
                    case HARDWARE_DISPLAY_CARDHOLDER_INSTALLED:
                        // Boolean features are true only for the exact value 1. A value of 0, any
                        // other text or an absent feature leaves them false, and a null value
                        // throws and makes the response invalid.
                        cardholderDisplay = feature.getValue().equals("1");
                        continue;
                    case HARDWARE_DISPLAY_MERCHANT_INSTALLED:
                        merchantDisplay = feature.getValue().equals("1");
                        continue;
                    case HARDWARE_PRINTER_INSTALLED:
                        printer = feature.getValue().equals("1");
                        continue;
                    case HARDWARE_SETTING_DISPLAY_BRIGHTNESS:
                        displayBrightness = feature.getValue().equals("1");
                        continue;
                    case HARDWARE_SETTING_DISPLAY_CONTRAST:
                        displayContrast = feature.getValue().equals("1");
                        continue;
                    case HARDWARE_SETTING_TONES_ALERT:
                        alertTones = feature.getValue().equals("1");
                        continue;
                    case HARDWARE_SETTING_TONES_KEYPAD:
                        keypadTones = feature.getValue().equals("1");
                        continue;
                    case PAYMENT_DCC:
                        dcc = feature.getValue().equals("1");
                        continue;
                    case PAYMENT_DECLINED_RECEIPTS:
                        declinedReceipts = feature.getValue().equals("1");
                        continue;
                    case PAYMENT_PARTIAL_APPROVAL:
                        partialApproval = feature.getValue().equals("1");
                        continue;
                    case PAYMENT_PARTIAL_COMMIT:
                        partialCommit = feature.getValue().equals("1");
                        continue;
                    case EP2_AVAILABLE:
                        ep2Available = feature.getValue().equals("1");
                        continue;
                    case EP2_DCC:
                        ep2Dcc = feature.getValue().equals("1");
                        continue;
                    case EP2_DECLINED_RECEIPTS:
                        ep2DeclinedReceipts = feature.getValue().equals("1");
                        continue;
                    case EP2_MULTI_ACCOUNT_SELECTION:
                        ep2MultiAccountSelection = feature.getValue().equals("1");
                        continue;
                    case EP2_MULTI_CONTRACT_SELECTION:
                        ep2MultiContractSelection = feature.getValue().equals("1");
                        continue;
                    case TALTEZA_ADMIN_FUNCTIONS:
                        // Bit-mask features are hexadecimal: 1F parses to 31 before the codec
                        // turns it into a set. A value that is not hex throws
                        // NumberFormatException, and the whole response is reported as invalid.
                        adminFunctions = OperationFlagCodec.operationFlagsFromBits(Integer.parseInt(feature.getValue(), 16));
                        continue;
                    case TALTEZA_AUTO_COMMIT:
                        // Unchecked cast from the raw map; only SupportLevel values or null come
                        // out of it, so the cast never fails.
                        autoCommit = (TerminalCapabilities.SupportLevel) supportLevels.get(feature.getValue());
                        continue;
                    case TALTEZA_AUTO_SHIFT_MANAGEMENT:
                        autoShiftManagement = (TerminalCapabilities.SupportLevel) supportLevels.get(feature.getValue());
                        continue;
                    case TALTEZA_AUTO_SHUTTER_MANAGEMENT:
                        autoShutterManagement = (TerminalCapabilities.SupportLevel) supportLevels.get(feature.getValue());
                        continue;
                    case TALTEZA_DIALOG_FUNCTIONS:
                        dialogFunctions = TerminalFeatureFlags.featuresOf(Integer.parseInt(feature.getValue(), 16));
                        continue;
                    case TALTEZA_FINANCIAL_TRANSACTIONS:
                        financialTransactions = TransactionFlags.typesOf(Integer.parseInt(feature.getValue(), 16));
                        continue;
                    case TALTEZA_GUIDES:
                        guides = TerminalTypeFlags.typesOf(Integer.parseInt(feature.getValue(), 16));
                        continue;
                    case TALTEZA_NON_FINANCIAL_TRANSACTIONS:
                        nonFinancialTransactions = FeatureFlagCodec
                                .featureFlagsFromBits(Integer.parseInt(feature.getValue(), 16));
                        continue;
                    case TALTEZA_PROTOCOL_LEVEL:
                        {
                            // Protocol levels are decimal, not hex; several entries add up in the
                            // set, and a code ProtocolVersionCodec does not know is skipped.
                            ProtocolLevel level = ProtocolVersionCodec.fromCode(Integer.parseInt(feature.getValue()));
                            if (level != null) {
                                protocolLevels.add(level);
                            }
                            continue;
                        }
                    case TALTEZA_REMOTE_FUNCTIONS:
                        remoteFunctions = ServiceFlags.typesOf(Integer.parseInt(feature.getValue(), 16));
                        continue;
                    case TALTEZA_SLEEP_TIMER:
                        sleepTimer = feature.getValue().equals("1");
                        continue;
                    case TALTEZA_STATUS_FUNCTIONS:
                        statusFunctions = MessageFlagMapper.decodeFlags(Integer.parseInt(feature.getValue(), 16));
                        continue;
                    case TALTEZA_SW_UPDATE_INFORMATION:
                        swUpdateInformation = feature.getValue().equals("1");
                        continue;
                    case TALTEZA_REQUEST_REPETITION:
                        requestRepetition = feature.getValue().equals("1");
                        continue;
                    case TALTEZA_ALLOW_CLOSED_CARD_INSERTION:
                        allowClosedCardInsertion = feature.getValue().equals("1");
                        continue;
                    case TALTEZA_FAST_NOTIFICATION_MODE:
                        fastNotificationMode = feature.getValue().equals("1");
                        continue;
                    case TALTEZA_PERSISTENT_STATE:
                        persistentState = feature.getValue().equals("1");
                        continue;
                    case HARDWARE_SETTING_POWER_MANAGEMENT_MODE:
                        powerManagementMode = feature.getValue().equals("1");
                        continue;
                    case CREDENTIAL_ON_FILE:
                        credentialOnFile = feature.getValue().equals("1");
                        continue;
                    case DEFERRED_AUTHORISATION:
                        deferredAuthorisation = feature.getValue().equals("1");
                        continue;
                    case EP2_CREDENTIAL_ON_FILE:
                        ep2CredentialOnFile = feature.getValue().equals("1");
                        continue;
                    case EP2_DEFERRED_AUTHORISATION:
                        ep2DeferredAuthorisation = feature.getValue().equals("1");
                        continue;
                    case EP2_GIFTCARD_FUNCTIONS:
                        ep2GiftcardFunctions = feature.getValue().equals("1");
                        continue;
                    case EP2_INSTALLMENT:
                        ep2Installment = feature.getValue().equals("1");
                        continue;
                    case EP2_REFERENCED_TRANSACTIONS:
                        ep2ReferencedTransactions = feature.getValue().equals("1");
                        continue;
                    case TALTEZA_CUSTOM_INIT_TRANSACTION_SCREEN:
                        customInitTransactionScreen = feature.getValue().equals("1");
                        continue;
                    case TALTEZA_WAKE_UP:
                        wakeUp = feature.getValue().equals("1");
                        continue;
                    case HARDWARE_LIST_SUPPORTED_DISPLAY_LANGUAGES:
                        {
                            // Languages are a comma list with surrounding spaces trimmed: de, fr
                            // ,it gives de, fr and it. An empty value adds one empty string.
                            String[] values = feature.getValue().split(",");
                            for (String language : values) {
                                languages.add(language.trim());
                            }
                            continue;
                        }
                    case TALTEZA_LONG_ECR_INFO_SUPPORTED:
                        longEcrInfo = feature.getValue().equals("1");
                        continue;
                    case PAYMENT_ACCOUNT_SELECTION:
                        accountSelection = feature.getValue().equals("1");
                        continue;
                    case PAYMENT_MCR:
                        mcr = feature.getValue().equals("1");
                        continue;
                    case PAYMENT_SURCHARGE:
                        surcharge = feature.getValue().equals("1");
                        continue;
                    case THIRD_PARTY_APPS:
                        thirdPartyApps = AppFlagMapper.decodeFlags(Integer.parseInt(feature.getValue(), 16));
                        continue;
                    // Recognised keys with no case here are skipped as well.
                    default:
                        continue;
                }
            }
            // The lists and sets collected in the loop are fixed into TerminalConfig here. Nothing is
            // stored on the terminal until the whole response has parsed without an exception.
            features = new TerminalConfig(new TerminalHardware(cardholderDisplay, merchantDisplay, printer, displayBrightness,
                    displayContrast, alertTones, keypadTones, powerManagementMode,
                    (String[]) languages.toArray(new String[languages.size()])),
                    new TerminalPayment(dcc, declinedReceipts, partialApproval, partialCommit, ep2Available, ep2Dcc,
                    ep2DeclinedReceipts, ep2MultiAccountSelection, ep2MultiContractSelection, ep2Installment,
                    ep2GiftcardFunctions, accountSelection, mcr, surcharge),
                    new TerminalCapabilities(adminFunctions, autoCommit, autoShiftManagement, autoShutterManagement,
                    requestRepetition, financialTransactions, guides, nonFinancialTransactions, protocolLevels,
                    sleepTimer, statusFunctions, dialogFunctions, allowClosedCardInsertion, fastNotificationMode,
                    persistentState, ep2ReferencedTransactions, ep2DeferredAuthorisation, deferredAuthorisation,
                    ep2CredentialOnFile, credentialOnFile, remoteFunctions, customInitTransactionScreen, wakeUp,
                    longEcrInfo, swUpdateInformation, thirdPartyApps));
            // Log providers, when present, go to ModelConverter.findLogRule inside the try, so a
            // failure there also makes the response invalid.
            if (response.getLogProviders() != null) {
                ModelConverter.findLogRule(response.getLogProviders());
            }
        } catch (Exception e) {
            terminal.failRunningRequest(new TerminalException(ErrorCode.API_INVALID_ANSWER));
            throw e;
        }
        // The id and features are stored only after the whole parse succeeded; the id is stored as
        // read, which may be null.
        terminal.setTerminalId(terminalId);
        terminal.setFeatures(features);
        // The login request is adjusted only when one is waiting to be sent.
        if (loginRequest != null) {
            // If auto commit is wanted locally but the terminal reports DISABLED, the auto-commit
            // option of the login is set to 0; options of other types keep their text.
            if (terminal.getTerminal().getSettings().isAutoCommit()
                    && features.getTalteza().getAutoCommit() == TerminalCapabilities.SupportLevel.DISABLED) {
                for (ProtocolOption setting : loginRequest.getProtocolOptionList().getProtocolOptions()) {
                    if (setting.getOptionType().equals(TaltezaConfigKey.TALTEZA_AUTO_COMMIT.value)) {
                        setting.setText("0");
                    }
                }
            }
            // Likewise the persistent-state option is set to 0 when the local settings ask for
            // persistent state and the terminal does not report it.
            if (terminal.getTerminal().getSettings().isPersistentState()
                    && !features.getTalteza().getPersistentState()) {
                for (ProtocolOption setting : loginRequest.getProtocolOptionList().getProtocolOptions()) {
                    if (setting.getOptionType().equals(TaltezaConfigKey.TALTEZA_PERSISTENT_STATE.value)) {
                        setting.setText("0");
                    }
                }
            }
            // A resolved level of 0 fails the running request and throws API_FUNCTION_DISALLOWED;
            // the features stored above remain.
            int protocolLevel = TransactionMapper.resolveProtocolLevel(terminal.getTerminal());
            if (protocolLevel == 0) {
                ErrorCode resultCode = ErrorCode.API_FUNCTION_DISALLOWED;
                terminal.failRunningRequest(new TerminalException(resultCode));
                throw new TerminalException(resultCode);
            }
            // Otherwise the level is written into the protocol-level option as a decimal string,
            // for example 2 as "2".
            for (ProtocolOption setting : loginRequest.getProtocolOptionList().getProtocolOptions()) {
                if (setting.getOptionType().equals(TaltezaConfigKey.TALTEZA_PROTOCOL_LEVEL.value)) {
                    setting.setText(String.format("%d", Integer.valueOf(protocolLevel)));
                }
            }
        }
        // Checked after the features are stored: with an operation pending that the session
        // reports as unsupported, the running request fails and API_FUNCTION_DISALLOWED is thrown.
        if (pendingEvent != null && !terminal.isOperationSupported()) {
            ErrorCode resultCode = ErrorCode.API_FUNCTION_DISALLOWED;
            terminal.failRunningRequest(new TerminalException(resultCode));
            throw new TerminalException(resultCode);
        }
        logger.exiting(CLASS_NAME, "actionProcessResponseFeatureRequest");
    }

    @Override
    public void actionSetPendingChangeSettings() {
        logger.entering(CLASS_NAME, "actionSetPendingChangeSettings");
        pendingEvent = ServiceCommand.CHANGE_SETTINGS;
        this.logger.exiting(CLASS_NAME, "actionSetPendingChangeSettings");
    }

    @Override
    public boolean isPendingApplicationInformation() {
        return pendingEvent == ServiceCommand.APPLICATION_INFORMATION;
    }

    @Override
    public boolean isLegacyMode() {
        return false;
    }

    /**
     * Clears the timeout deadline and cancels the armed task; TaskTimer calls it on itself before
     * raising the timeout.
     */
    public void cancelTimeout() {
        timeoutDeadline = null;
        TimerTask task = timeoutTask;
        if (task != null) {
            task.cancel();
            timeoutTask = null;
        }
    }

    /**
     * Runs on the timer thread under the machine's lock. It returns if it is no longer the armed
     * task; otherwise it clears its slot and raises the keep-alive timeout, whether or not the
     * session is sleeping.
     */
    private class TaskWakeUpDisconnect extends TimerTask {
        @Override
        public void run() {
            try {
                synchronized (SessionStateMachine.this) {
                    if (SessionStateMachine.this.wakeUpDisconnectTask != this) {
                        return;
                    }
                    SessionStateMachine.this.cancelWakeUpDisconnect();
                    SessionStateMachine.this.sendKeepAliveTimeout();
                }
            } catch (Exception e) {
                // Any exception from the trigger is logged and moves the machine to DefaultState.
                // The timer thread itself does not see the exception.
                SessionStateMachine.this.logger.log(Level.WARNING, "Exception while running TaskWakeUpDisconnect", e);
                SessionStateMachine.this.setState(new DefaultState(SessionStateMachine.this));
            }
        }
    }

    /**
     * Periodic keep-alive check. While awake it re-arms itself for another 10 seconds before
     * raising the keep-alive event, so the chain continues even if the trigger throws. While
     * sleeping it does nothing, and the chain stops until armKeepAliveTimer is called again.
     */
    private class TaskKeepAliveCheck extends TimerTask {
        @Override
        public void run() {
            try {
                synchronized (SessionStateMachine.this) {
                    if (!SessionStateMachine.this.sleeping) {
                        SessionStateMachine.this.armKeepAliveTimer();
                        SessionStateMachine.this.sendKeepAliveTimer();
                    }
                }
            } catch (Exception e) {
                SessionStateMachine.this.logger.log(Level.WARNING, "Exception while running TaskKeepAliveCheck", e);
                SessionStateMachine.this.setState(new DefaultState(SessionStateMachine.this));
            }
        }
    }

    /**
     * Clears its slot even while sleeping, so a timeout that expires during sleep is dropped
     * rather than raised later.
     */
    private class TaskKeepAliveDisconnect extends TimerTask {
        @Override
        public void run() {
            try {
                synchronized (SessionStateMachine.this) {
                    // Returns if replaced, so an older task cannot raise a timeout that a newer
                    // arm call has taken over.
                    if (SessionStateMachine.this.keepAliveDisconnectTask != this) {
                        return;
                    }
                    SessionStateMachine.this.cancelKeepAliveTimeout();
                    if (!SessionStateMachine.this.sleeping) {
                        SessionStateMachine.this.sendKeepAliveTimeout();
                    }
                }
            } catch (Exception e) {
                SessionStateMachine.this.logger.log(Level.WARNING, "Exception while running TaskKeepAliveDisconnect", e);
                SessionStateMachine.this.setState(new DefaultState(SessionStateMachine.this));
            }
        }
    }

    /**
     * Request timeout task scheduled by the actionArmTimeout methods and
     * actionSendWakeupNotification.
     */
    private class TaskTimer extends TimerTask {
        @Override
        public void run() {
            // The slot is cleared under the lock and before the trigger runs, and only while this
            // task is still the armed one. A cancelTimeout call made while the trigger runs then
            // finds no task to cancel.
            try {
                synchronized (SessionStateMachine.this) {
                    // A task cancelled or replaced after scheduling returns here without raising
                    // the timeout.
                    if (SessionStateMachine.this.timeoutTask != this) {
                        return;
                    }
                    SessionStateMachine.this.cancelTimeout();
                    SessionStateMachine.this.sendTimeout();
                }
            } catch (Exception e) {
                SessionStateMachine.this.logger.log(Level.WARNING, "Exception while running TaskTimer", e);
                SessionStateMachine.this.setState(new DefaultState(SessionStateMachine.this));
            }
        }
    }
}
