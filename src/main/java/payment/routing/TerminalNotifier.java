package payment.routing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.domain.AdminFunction;
import app.domain.CardReaderEvent;
import app.domain.ConnectionState;
import app.domain.DialogState;
import app.domain.ErrorReason;
import app.domain.Feature;
import app.domain.FeatureFlag;
import app.domain.InformationType;
import app.domain.PaymentOperation;
import app.domain.RestrictedOperation;
import app.domain.ServiceCommand;
import app.domain.TerminalAction;
import app.payment.data.TerminalCapabilities;
import app.domain.TerminalState;
import app.domain.TransactionType;
import app.domain.UpdateInfo;

import app.payment.data.Amount;
import app.payment.data.CardCommand;
import app.payment.data.CardData;
import app.payment.data.CardFailure;
import app.payment.data.Counters;
import app.payment.data.DeviceReport;
import app.payment.data.DialogData;
import app.payment.data.EntryList;
import app.payment.data.ImageFailure;
import app.payment.data.ImagePrintResponse;
import app.payment.data.LabeledList;
import app.payment.data.MobileTopup;
import app.payment.data.OperationResult;
import app.payment.data.PrintData;
import app.payment.data.PrintRequest;
import app.payment.data.PrintResponse;
import app.payment.data.ReceiptHolder;
import app.payment.data.ReconciliationData;
import app.payment.data.ReportData;
import app.payment.data.RequestBuilder;
import app.payment.data.RequestData;
import app.payment.data.ResponseBuilder;
import app.payment.data.ScreenImage;
import app.payment.data.Terminal;
import app.payment.data.TerminalConfig;
import app.payment.data.TerminalException;
import app.payment.data.TerminalInfo;
import app.payment.data.TerminalListener;
import app.payment.data.TerminalStatus;
import app.payment.data.ThirdPartyData;
import app.payment.data.TransactionData;
import app.payment.data.TransactionData2;
import app.payment.data.TransactionResponse;

import config.TerminalSettings;

/**
 * Base class that keeps the terminal state and dispatches terminal events to the registered listeners.
 */
public abstract class TerminalNotifier {

    /**
     * The name used with the logger
     */
    public static final String LOG_NAME = "o9.a";

    /**
     * Used to run asynchronous notification cals
     */
    private static Timer s_timer = null;

    /**
     * The current terminal status (default: null)
     */
    private TerminalStatus terminalStatus = null;
    /**
     * A list of supported device brands (default: null)
     */
    private List<TerminalInfo> brands = null;
    /**
     * Information about the features supported by the terminal (default: null)
     */
    private TerminalConfig features = null;
    /**
     * The actual sequence counter (default: 0)
     */
    private int actSeqCounter = 0;
    /**
     * Contains the lastly collected configuration data (default: null)
     */
    private LabeledList configData = null;
    /**
     * The current terminal ID (default: "")
     */
    private String terminalId = "";
    /**
     * The request currently running (default: null)
     */
    private ServiceCommand runningRequest = null;
    /**
     * The latest used device as TransactionType enumeration (default: null)
     */
    private TransactionType currentDevice = null;
    /**
     * Capabilities of the terminal
     *
     * @see TerminalCapabilities
     */
    private TerminalCapabilities capabilities = null;
    /**
     * A list of listeners registered to receive TerminalEvents
     *
     * @see TerminalListener
     */
    private List<TerminalListener> listeners = new ArrayList<>();
    /**
     * The nesting depth of notify calls. If this is nonzero, we're doing a callback to a registered listener, in
     * which case we must not modify listeners. (default: 0)
     */
    private int notifyDepth = 0;
    /**
     * Listeners added during a notification; they replace the live list once the notification ends. (default: null)
     */
    private List<TerminalListener> pendingListeners;
    /**
     * A reference to the host providing this notifier
     */
    private final Terminal terminal;
    /**
     * A standard java.util.logging logger, named after the terminal's logger name and this package
     *
     * @see java.util.logging.Logger
     */
    protected Logger logger = null;

    /**
     * Constructs a terminal notifier object.
     * @param terminal a reference to the Terminal providing this notifier
     * @param configuration the terminal settings
     */
    public TerminalNotifier(Terminal terminal, final TerminalSettings configuration) {
        super();
        // The check has to come before the logger is built, because the logger name is read from
        // the terminal. A null terminal ends construction with an IllegalArgumentException that
        // carries no message. getTerminal therefore never returns null.
        if (terminal == null) {
            throw new IllegalArgumentException();
        }
        this.terminal = terminal;
        // The suffix is the runtime class's package with the Terminal.PACKAGE_NAME prefix cut off,
        // so a subclass in another package logs under its own package. Example: if PACKAGE_NAME
        // were "payment" (7 characters), "payment.routing" would give ".routing", and the logger
        // would be getLoggerName() + ".routing". A package name shorter than PACKAGE_NAME makes
        // substring throw StringIndexOutOfBoundsException, and construction fails.
        this.logger = Logger.getLogger(terminal.getLoggerName() + getClass().getPackage().getName().substring(Terminal.PACKAGE_NAME.length()));
        logger.entering(LOG_NAME, "<constructor>");

        logger.exiting(LOG_NAME, "<constructor>");
    }

    /**
     * Marks the start of a notification, so that any listener added during a callback is placed on the
     * pending listener list and not the live one, to help prevent ConcurrentModificationExceptions.
     */
    private synchronized void beginNotify() {
        // tell ourselves that we are currently in a call back to guard against modification of listeners
        notifyDepth++;
    }

    /**
     * Runs the task once, after delay milliseconds, on one background thread shared by every
     * notifier instance. Tasks therefore run one after another, and a slow task delays all the
     * others.
     */
    public static synchronized void scheduleTask(final TimerTask task, final long delay) {
        // if we do not have a timer instance (yet), create one and keep it running as a daemon
        if (s_timer == null) {
            // The shared timer is created lazily on first use. As a daemon timer, its thread does
            // not keep the JVM alive once all non-daemon threads have ended.
            s_timer = new Timer(true);
        }
        try {
            // Timer.schedule throws IllegalStateException when the timer was cancelled, when its
            // thread died from an exception thrown by an earlier task, or when this task was
            // already scheduled or cancelled. A negative delay throws IllegalArgumentException,
            // which is not caught and reaches the caller.
            s_timer.schedule(task, delay);
        } catch (final IllegalStateException ex) {
            // ran into an 'Timer already cancelled.' state, replace the timer and try again
            s_timer.cancel();
            // The cancel above discards every task still queued on the old timer. If the exception
            // came from the task itself rather than the timer, pending tasks of other callers are
            // dropped with it. The retry below runs outside the try: a task that was already
            // scheduled or cancelled throws IllegalStateException again, and that exception
            // reaches the caller.
            s_timer = new Timer(true);
            s_timer.schedule(task, delay);
        }
    }

    /**
     * Marks the end of a notification; once the outermost one ends, the pending list of listeners added
     * during the callbacks replaces the live one.
     */
    private synchronized void endNotify() {
        // check if this was a nested call
        if (--notifyDepth > 0) { // more to do after this
            // Each nested dispatch raises the depth, for example a listener that triggers another
            // dispatch on this notifier. Only the outermost end may swap lists, because an outer
            // loop is still iterating the live list while the depth is above zero. Example: going
            // from 2 to 1 returns here; going from 1 to 0 continues to the swap.
            return;
        }
        // drop in replacement
        final List<TerminalListener> pl = pendingListeners;
        // The pending list is a full copy of the live list plus the additions, so assigning it
        // loses no listener. When nothing was added during the notification, it is null and the
        // live list stays as it is.
        if (pl != null) { // we have pending listeners waiting
            listeners = pl;
            // Resetting it makes the next notification window take a fresh copy of the now-current
            // live list.
            pendingListeners = null; // not required anymore
        }
    }

    /** The Saferpay actions' name for {@link #dispatchTransactionCompleted}. */
    public void notifyTransactionCompleted(final TerminalException error, final TransactionResponse response) {
        dispatchTransactionCompleted(error, response);
    }

    /** The Saferpay actions' name for {@link #dispatchBalanceCompleted}. */
    public void notifyBalanceCompleted(final TerminalException error, final ReconciliationData data) {
        dispatchBalanceCompleted(error, data);
    }

    /** The Saferpay actions' name for {@link #dispatchRollbackCompleted}: a cancelled transaction is rolled back. */
    public void notifyCancelCompleted(final TerminalException error, final PrintData data) {
        dispatchRollbackCompleted(error, data);
    }

    /**
     * Notifies all registered listeners on a completed transaction.
     *
     * @param error    the error information if an error occurred OR null if no error.
     * @param response the response information or null in case of errors.
     */
    public void dispatchTransactionCompleted(final TerminalException error, final TransactionResponse response) {
        // Every completion dispatch below follows the same order: log, clear the running request,
        // build the OperationResult, then call the listeners between beginNotify and endNotify.
        // Log entries use the notify… names, not the dispatch… method names. Listeners get
        // transactionCompleted. failRequest calls this with a null response, so a listener has to
        // accept null whenever the result carries an error.
        logger.entering(LOG_NAME, "notifyTransactionCompleted", new Object[]{error, response});
        logger.info("notifyTransactionCompleted(" + error + "," + response + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.TRANSACTION);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.TRANSACTION);

        // The running request is already cleared at this point. A listener that starts the next
        // command from its callback and records it with setRunningRequest keeps that request. If
        // the clearing ran after the loop, it would erase a new request of the same command.
        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                // Listeners are called in the order they were added, on the caller's thread, and
                // all of them share the same OperationResult instance. The loop iterates the live
                // list; addListener never changes that list while the depth is above zero.
                listener.transactionCompleted(result, response);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyTransactionCompleted() exception", ex);
            // A listener that throws ends the loop, so the listeners after it miss this event. The
            // exception is logged and rethrown unchanged, and the exiting trace entry is skipped.
            // The rethrow needs no throws clause because the loop can only throw unchecked
            // exceptions, which Java's precise rethrow recognises.
            throw ex;
        } finally {
            // endNotify has to run even when a listener throws. If it were skipped, the depth
            // would stay above zero. Every later addListener would then go to the pending list,
            // and that list would never replace the live one.
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyTransactionCompleted");
    }

    /**
     * Notifies all registered listeners on a completed activate command.
     *
     * @param error the error information if an error occurred OR null if no error
     * @param data  the data returned from the terminal
     */
    public void dispatchActivateCompleted(final TerminalException error, final PrintRequest data) {
        // Listeners get activateCompleted. failRequest passes null data here, so a listener has to
        // handle null data together with an error.
        logger.entering(LOG_NAME, "notifyActivateCompleted", new Object[]{error, data});
        logger.info("notifyActivateCompleted(" + error + "," + data + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.ACTIVATE);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.ACTIVATE);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.activateCompleted(result, data);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyActivateCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyActivateCompleted");
    }

    /**
     * Notifies all registered listeners on a completed transaction information request.
     *
     * @param error        the error information if an error occurred OR null if no error.
     * @param cardDataList the data returned from the terminal.
     */
    public void dispatchTransactionInfoRequestCompleted(final TerminalException error, final app.payment.data.TransactionResult cardDataList) {
        // Listeners get transactionInfoRequestCompleted. When reached from failRequest, the card data list is null.
        logger.entering(LOG_NAME, "notifyTransactionInfoRequestCompleted", new Object[]{error, cardDataList});
        logger.info("notifyTransactionInfoRequestCompleted(" + error + "," + cardDataList + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.TRANSACTION_INFO_REQUEST);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.TRANSACTION_INFO_REQUEST);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.transactionInfoRequestCompleted(result, cardDataList);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyTransactionInfoRequestCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyTransactionInfoRequestCompleted");
    }

    /**
     * Notifies all registered listeners on a ActivateServiceMenu completed command.
     *
     * @param error the error information if an error occurred OR null if no error.
     */
    public void dispatchActivateServiceMenuCompleted(final TerminalException error) {
        // Listeners get activateServiceMenuCompleted with the result only. The error inside it is the whole
        // outcome.
        logger.entering(LOG_NAME, "notifyActivateServiceMenuCompleted", error);
        logger.info("notifyActivateServiceMenuCompleted(" + error + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.ACTIVATE_SERVICE_MENU);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.ACTIVATE_SERVICE_MENU);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.activateServiceMenuCompleted(result);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyActivateServiceMenuCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyActivateServiceMenuCompleted");
    }

    /**
     * Notifies all registered listeners on incoming VAS information.
     *
     * @param info the desired information.
     */
    public void dispatchVasInfo(final ReportData info) {
        // This is an unsolicited event. No ServiceCommand is cleared, listeners receive the
        // terminal rather than an OperationResult, and failRequest never leads here.
        logger.entering(LOG_NAME, "notifyVasInfo", info);
        logger.info("notifyVasInfo(" + info + ")");
        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.vasInfo(terminal, info);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyVasInfo() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyVasInfo");
    }

    /**
     * Notifies all registered listeners on a completed application information command.
     *
     * @param error the error information if an error occurred OR null if no error
     */
    public void dispatchApplicationInformationCompleted(final TerminalException error) {
        // Listeners get applicationInformationCompleted with the result only. failRequest reaches this method for
        // APPLICATION_INFORMATION.
        logger.entering(LOG_NAME, "notifyApplicationInformationCompleted", error);
        logger.info("notifyApplicationInformationCompleted(" + error + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.APPLICATION_INFORMATION);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.APPLICATION_INFORMATION);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.applicationInformationCompleted(result);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyApplicationInformationCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyApplicationInformationCompleted");
    }

    /**
     * Stores the actual sequence counter.
     *
     * @param counter value of the actual sequence counter
     */
    public synchronized int getActSeqCounter() {
        return actSeqCounter;
    }

    public synchronized void setActSeqCounter(final int counter) {
        logger.entering(LOG_NAME, "setActSeqCounter", counter);
        this.actSeqCounter = counter;
        logger.exiting(LOG_NAME, "setActSeqCounter");
    }

    /**
     * Notifies all registered listeners on a completed balance command.
     *
     * @param error the error information if an error occurred OR null if no error
     * @param data  the data returned from the terminal
     */
    public void dispatchBalanceCompleted(final TerminalException error, final ReconciliationData data) {
        // Listeners get balanceCompleted. When reached from failRequest, the reconciliation data is
        // null.
        logger.entering(LOG_NAME, "notifyBalanceCompleted", new Object[]{error, data});
        logger.info("notifyBalanceCompleted(" + error + "," + data + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.BALANCE);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.BALANCE);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.balanceCompleted(result, data);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyBalanceCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyBalanceCompleted");
    }

    /**
     * Stores the list of supported device brands as an unmodifiable list.
     *
     * @param brands the supported device brands.
     */
    public synchronized void setBrands(final List<TerminalInfo> brands) {
        logger.entering(LOG_NAME, "setBrands", brands);
        // The stored list is a read-only view, not a copy, so later changes to the caller's list
        // show through it. A null list makes Collections.unmodifiableList throw
        // NullPointerException, and the previous value stays.
        this.brands = Collections.unmodifiableList(brands);
        logger.exiting(LOG_NAME, "setBrands");
    }

    /**
     * Notifies all registered listeners on a completed balance inquiry command.
     *
     * @param error the error information if an error occurred OR null if no error
     * @param data  the data returned from the terminal
     */
    public void dispatchBalanceInquiryCompleted(final TerminalException error, final TransactionData data) {
        // Listeners get balanceInquiryCompleted. When reached from failRequest, the transaction data is null.
        logger.entering(LOG_NAME, "notifyBalanceInquiryCompleted", new Object[]{error, data});
        logger.info("notifyBalanceInquiryCompleted(" + error + "," + data + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.BALANCE_INQUIRY);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.BALANCE_INQUIRY);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.balanceInquiryCompleted(result, data);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyBalanceInquiryCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyBalanceInquiryCompleted");
    }

    /**
     * Stores the lastly collected configuration data.
     *
     * @param data the configuration data.
     */
    public synchronized void setConfigData(final LabeledList data) {
        logger.entering(LOG_NAME, "setConfigData", data);
        this.configData = data;
        logger.exiting(LOG_NAME, "setConfigData");
    }

    /**
     * Notifies all registered listeners on a completed change settings command.
     *
     * @param error the error information if an error occurred OR null if no error
     */
    public void dispatchChangeSettingsCompleted(final TerminalException error) {
        // Listeners get changeSettingsCompleted with the result only.
        logger.entering(LOG_NAME, "notifyChangeSettingsCompleted", error);
        logger.info("notifyChangeSettingsCompleted(" + error + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.CHANGE_SETTINGS);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.CHANGE_SETTINGS);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.changeSettingsCompleted(result);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyChangeSettingsCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyChangeSettingsCompleted");
    }

    /**
     * (Re-)Initializes the terminal status to a disconnected, idle state.
     */
    public void resetTerminalStatus() {
        // start from an empty, disconnected and idle status
        setTerminalStatus(
                new TerminalStatus(
                        new ArrayList<>(), ConnectionState.DISCONNECTED, DialogState.CLOSED,
                        CardReaderEvent.CARD_READER_EMPTY,
                        TerminalState.IDLE, null,
                        false,
                        null, false, null
                )
        );
    }

    /**
     * Notifies all registered listeners on a completed client identification command.
     *
     * @param error   the error information if an error occurred OR null if no error.
     * @param cardids the collected information or null in case of errors.
     */
    public void dispatchClientIdentificationCompleted(final TerminalException error, final TransactionData2 cardids) {
        // Listeners get clientIdentificationCompleted. When reached from failRequest, the collected data is null.
        logger.entering(LOG_NAME, "notifyClientIdentificationCompleted", new Object[]{error, cardids});
        logger.info("notifyClientIdentificationCompleted(" + error + "," + cardids + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.CLIENT_IDENTIFICATION);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.CLIENT_IDENTIFICATION);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.clientIdentificationCompleted(result, cardids);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyClientIdentificationCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyClientIdentificationCompleted");
    }

    /**
     * Stores the latest used device as TransactionType.
     *
     * @param device the latest used device
     */
    public void setCurrentDevice(final TransactionType device) {
        this.currentDevice = device;
    }

    /**
     * Notifies all registered listeners on a completed close dialog mode command.
     *
     * @param error the error information if an error occurred OR null if no error
     */
    public void dispatchCloseDialogModeCompleted(final TerminalException error) {
        // Listeners get closeDialogModeCompleted with the result only.
        logger.entering(LOG_NAME, "notifyCloseDialogModeCompleted", error);
        logger.info("notifyCloseDialogModeCompleted(" + error + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.CLOSE_DIALOG_MODE);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.CLOSE_DIALOG_MODE);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.closeDialogModeCompleted(result);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyCloseDialogModeCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyCloseDialogModeCompleted");
    }

    /**
     * Stores information about the features supported by the connected terminal.
     *
     * @param features Information about the features supported by the connected terminal.
     */
    public synchronized void setFeatures(final TerminalConfig features) {
        logger.entering(LOG_NAME, "setFeatures", features);
        this.features = features;
        logger.exiting(LOG_NAME, "setFeatures");
    }

    /**
     * Notifies all registered listeners on a completed close maintenance window command.
     *
     * @param error the error information if an error occurred OR null if no error
     */
    public void dispatchCloseMaintenanceWindowCompleted(final TerminalException error) {
        // Listeners get closeMaintenanceWindowCompleted with the result only.
        logger.entering(LOG_NAME, "notifyCloseMaintenanceWindowCompleted", error);
        logger.info("notifyCloseMaintenanceWindowCompleted(" + error + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.CLOSE_MAINTENANCE_WINDOW);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.CLOSE_MAINTENANCE_WINDOW);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.closeMaintenanceWindowCompleted(result);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyCloseMaintenanceWindowCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyCloseMaintenanceWindowCompleted");
    }

    /**
     * Stores the request currently running.
     *
     * @param command the running request, or null if none.
     * @see ServiceCommand
     */
    public void setRunningRequest(final ServiceCommand command) {
        // Null marks that no request is running. hasRunningRequest, clearRunningRequest and
        // failRunningRequest all read this field.
        this.runningRequest = command;
    }

    /**
     * Notifies all registered listeners on a completed close reader command.
     *
     * @param error the error information if an error occurred OR null if no error
     */
    public void dispatchCloseReaderCompleted(final TerminalException error) {
        // Listeners get closeReaderCompleted with the result only.
        logger.entering(LOG_NAME, "notifyCloseReaderCompleted", error);
        logger.info("notifyCloseReaderCompleted(" + error + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.CLOSE_READER);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.CLOSE_READER);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.closeReaderCompleted(result);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyCloseReaderCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyCloseReaderCompleted");
    }

    /**
     * Stores the current terminal ID.
     *
     * @param id current terminal ID
     */
    public synchronized void setTerminalId(final String id) {
        logger.entering(LOG_NAME, "setTerminalId", id);
        this.terminalId = id;
        logger.exiting(LOG_NAME, "setTerminalId");
    }

    /**
     * Notifies all registered listeners on a completed commit command.
     *
     * @param error the error information if an error occurred OR null if no error.
     * @param data  the data returned from the terminal.
     */
    public void dispatchCommitCompleted(final TerminalException error, final PrintData data) {
        // Listeners get commitCompleted. When reached from failRequest, the print data is null.
        logger.entering(LOG_NAME, "notifyCommitCompleted", new Object[]{error, data});
        logger.info("notifyCommitCompleted(" + error + "," + data + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.COMMIT);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.COMMIT);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.commitCompleted(result, data);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyCommitCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyCommitCompleted");
    }

    /**
     * Stores the current terminal status.
     *
     * @param status the terminal status.
     */
    public synchronized void setTerminalStatus(final TerminalStatus status) {
        logger.entering(LOG_NAME, "setTerminalStatus", status);
        this.terminalStatus = status;
        logger.exiting(LOG_NAME, "setTerminalStatus");
    }

    /**
     * Notifies all registered listeners on a completed connect command.
     *
     * @param error the error information if an error occurred OR null if no error.
     */
    public void dispatchConnectCompleted(final TerminalException error) {
        // Listeners get connectCompleted with the result only. The running request is cleared only if it
        // is CONNECT.
        logger.entering(LOG_NAME, "notifyConnectCompleted", error);
        logger.info("notifyConnectCompleted(" + error + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.CONNECT);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.CONNECT);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.connectCompleted(result);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyConnectCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyConnectCompleted");
    }

    /**
     * Notifies all registered listeners on a completed counter request command.
     *
     * @param error       the error information if an error occurred OR null if no error.
     * @param counterList the collected counter data or null in case of errors.
     */
    public void dispatchCounterRequestCompleted(final TerminalException error, final Counters counterList) {
        // Listeners get counterRequestCompleted. When reached from failRequest, the counter data is null.
        logger.entering(LOG_NAME, "notifyCounterRequestCompleted", new Object[]{error, counterList});
        logger.info("notifyCounterRequestCompleted(" + error + "," + counterList + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.COUNTER_REQUEST);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.COUNTER_REQUEST);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.counterRequestCompleted(result, counterList);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyCounterRequestCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyCounterRequestCompleted");
    }

    public abstract void transactionAsync(TransactionType transactionType, Amount amount)
            throws TerminalException;

    /**
     * Notifies all registered listeners on a completed dccRates command.
     *
     * @param error the error information if an error occurred OR null if no error.
     * @param data  the data returned from the terminal.
     */
    public void dispatchDccRatesCompleted(final TerminalException error, final PrintData data) {
        // Listeners get dccRatesCompleted. When reached from failRequest, the print data is null.
        logger.entering(LOG_NAME, "notifyDccRatesCompleted", new Object[]{error, data});
        logger.info("notifyDccRatesCompleted(" + error + "," + data + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.DCC_RATES);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.DCC_RATES);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.dccRatesCompleted(result, data);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyDccRatesCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyDccRatesCompleted");
    }

    public abstract void transactionTipAsync(TransactionType transactionType, Amount amount,
                                             Amount otherAmount) throws TerminalException;

    /**
     * Notifies all registered listeners on a completed deactivate command.
     *
     * @param error the error information if an error occurred OR null if no error
     * @param data  the data returned from the terminal
     */
    public void dispatchDeactivateCompleted(final TerminalException error, final PrintResponse data) {
        // Listeners get deactivateCompleted. When reached from failRequest, the response data is null.
        logger.entering(LOG_NAME, "notifyDeactivateCompleted", new Object[]{error, data});
        logger.info("notifyDeactivateCompleted(" + error + "," + data + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.DEACTIVATE);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.DEACTIVATE);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.deactivateCompleted(result, data);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyDeactivateCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyDeactivateCompleted");
    }

    /**
     * Notifies all registered listeners on an incoming deferred authorisation.
     *
     * @param info the desired information.
     */
    public void dispatchDeferredAuth(final TransactionResponse info) {
        // This is an unsolicited event. The running request is left untouched, and listeners
        // receive the terminal together with the response.
        logger.entering(LOG_NAME, "notifyDeferredAuth", info);
        logger.info("notifyDeferredAuth(" + info + ")");
        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.deferredAuth(terminal, info);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyDeferredAuth() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyDeferredAuth");
    }

    /**
     * Notifies all registered listeners on a completed device maintenance command.
     *
     * @param error the error information if an error occurred OR null if no error.
     */
    public void dispatchDeviceMaintenanceCompleted(final TerminalException error) {
        // Listeners get deviceMaintenanceCompleted with the result only.
        logger.entering(LOG_NAME, "notifyDeviceMaintenanceCompleted", error);
        logger.info("notifyDeviceMaintenanceCompleted(" + error + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.DEVICE_MAINTENANCE);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.DEVICE_MAINTENANCE);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.deviceMaintenanceCompleted(result);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyDeviceMaintenanceCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyDeviceMaintenanceCompleted");
    }

    /**
     * Notifies all registered listeners that the terminal has disconnected.
     *
     * @param error the error information.
     */
    public void dispatchDisconnected(final TerminalException error) {
        // Listeners get disconnected with the terminal and the error. The running request is neither
        // cleared nor failed here; it stays set until failRunningRequest or its own completion
        // dispatch runs.
        logger.entering(LOG_NAME, "notifyDisconnected", error);
        logger.info("notifyDisconnected(" + error + ")");
        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.disconnected(terminal, error);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyDisconnected() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyDisconnected");
    }

    /**
     * Notifies all registered listeners on a completed eject card command.
     *
     * @param error the error information if an error occurred OR null if no error.
     */
    public void dispatchEjectCardCompleted(final TerminalException error) {
        // Listeners get ejectCardCompleted with the result only.
        logger.entering(LOG_NAME, "notifyEjectCardCompleted", error);
        logger.info("notifyEjectCardCompleted(" + error + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.EJECT_CARD);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.EJECT_CARD);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.ejectCardCompleted(result);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyEjectCardCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyEjectCardCompleted");
    }

    /**
     * Notifies all registered listeners on an error notification.
     *
     * @param error the error information.
     */
    public void dispatchErrorNotification(final TerminalException error) {
        // This is an unsolicited event. The running request is left untouched, and listeners
        // receive the terminal with the error.
        logger.entering(LOG_NAME, "notifyErrorNotification", error);
        logger.info("notifyErrorNotification(" + error + ")");
        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.errorNotification(terminal, error);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyErrorNotification() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyErrorNotification");
    }

    /**
     * Notifies all registered listeners on a completed FinishCheckout command.
     *
     * @param error the error information if an error occurred OR null if no error.
     * @param info  the additional information delivered from the terminal.
     */
    public void dispatchFinishCheckoutCompleted(final TerminalException error, final ReportData info) {
        // Listeners get finishCheckoutCompleted. When reached from failRequest, the info is null.
        logger.entering(LOG_NAME, "notifyFinishCheckoutCompleted", new Object[]{error, info});
        logger.info("notifyFinishCheckoutCompleted(" + error + "," + info + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.FINISH_CHECKOUT);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.FINISH_CHECKOUT);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.finishCheckoutCompleted(result, info);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyFinishCheckoutCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyFinishCheckoutCompleted");
    }

    /**
     * Notifies all registered listeners on a completed hardware information request command.
     *
     * @param error the error information if an error occurred OR null if no error.
     * @param data  the data returned from the terminal.
     */
    public void dispatchHardwareInformationCompleted(final TerminalException error, final DeviceReport data) {
        // Listeners get hardwareInformationCompleted. When reached from failRequest, the device report is null.
        logger.entering(LOG_NAME, "notifyHardwareInformationCompleted", new Object[]{error, data});
        logger.info("notifyHardwareInformationCompleted(" + error + "," + data + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.HARDWARE_INFORMATION);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.HARDWARE_INFORMATION);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.hardwareInformationCompleted(result, data);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyHardwareInformationCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyHardwareInformationCompleted");
    }

    /**
     * Notifies all registered listeners on a completed init transaction command.
     *
     * @param error the error information if an error occurred OR null if no error.
     * @param data  the data returned from the terminal.
     */
    public void dispatchInitTransactionCompleted(final TerminalException error, final CardData data) {
        // Listeners get initTransactionCompleted. When reached from failRequest, the card data is null.
        logger.entering(LOG_NAME, "notifyInitTransactionCompleted", new Object[]{error, data});
        logger.info("notifyInitTransactionCompleted(" + error + "," + data + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.INIT_TRANSACTION);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.INIT_TRANSACTION);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.initTransactionCompleted(result, data);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyInitTransactionCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyInitTransactionCompleted");
    }

    /**
     * Notifies all registered listeners on a completed init transaction with dialog command.
     *
     * @param error the error information if an error occurred OR null if no error.
     * @param data  the data returned from the terminal.
     */
    public void dispatchInitTransactionWithDialogCompleted(final TerminalException error, final CardFailure data) {
        // Listeners get initTransactionWithDialogCompleted. When reached from failRequest, the data is null.
        logger.entering(LOG_NAME, "notifyInitTransactionWithDialogCompleted", new Object[]{error, data});
        logger.info("notifyInitTransactionWithDialogCompleted(" + error + "," + data + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.INIT_TRANSACTION_WITH_DIALOG);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.INIT_TRANSACTION_WITH_DIALOG);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.initTransactionWithDialogCompleted(result, data);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyInitTransactionWithDialogCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyInitTransactionWithDialogCompleted");
    }

    /**
     * Notifies all registered listeners on a pressed key.
     *
     * @param key the pressed key.
     */
    public void dispatchKeyPressed(final ErrorReason key) {
        // This is an unsolicited event. The running request is left untouched, and listeners
        // receive the terminal and the key.
        logger.entering(LOG_NAME, "notifyKeyPressed", key);
        logger.info("notifyKeyPressed(" + key + ")");
        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.keyPressed(terminal, key);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyKeyPressed() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyKeyPressed");
    }

    /**
     * Notifies all registered listeners on a completed login command.
     *
     * @param error the error information if an error occurred OR null if no error
     */
    public void dispatchLoginCompleted(final TerminalException error) {
        // Listeners get loginCompleted with the result only.
        logger.entering(LOG_NAME, "notifyLoginCompleted", error);
        logger.info("notifyLoginCompleted(" + error + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.LOGIN);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.LOGIN);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.loginCompleted(result);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyLoginCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyLoginCompleted");
    }

    /**
     * Notifies all registered listeners on a completed logout command.
     *
     * @param error the error information if an error occurred OR null if no error
     */
    public void dispatchLogoutCompleted(final TerminalException error) {
        // Listeners get logoutCompleted with the result only.
        logger.entering(LOG_NAME, "notifyLogoutCompleted", error);
        logger.info("notifyLogoutCompleted(" + error + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.LOGOUT);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.LOGOUT);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.logoutCompleted(result);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyLogoutCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyLogoutCompleted");
    }

    /**
     * Notifies all registered listeners on a completed loyalty data command.
     *
     * @param error the error information if an error occurred OR null if no error.
     * @param data  the data returned from the terminal.
     */
    public void dispatchLoyaltyDataCompleted(final TerminalException error, final CardData data) {
        // Listeners get loyaltyDataCompleted. When reached from failRequest, the card data is null.
        logger.entering(LOG_NAME, "notifyLoyaltyDataCompleted", new Object[]{error, data});
        logger.info("notifyLoyaltyDataCompleted(" + error + "," + data + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.LOYALTY_DATA);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.LOYALTY_DATA);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.loyaltyDataCompleted(result, data);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyLoyaltyDataCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyLoyaltyDataCompleted");
    }

    /**
     * Adds a @p TerminalListener listener to receive terminal events.
     *
     * @param listener A class implementing the @p TerminalListener interface.
     * @throws IllegalArgumentException if the listener is null
     */
    public synchronized void addListener(final TerminalListener listener) {
        logger.entering(LOG_NAME, "addListener", listener);
        // A null listener is refused up front. Every dispatch loop would otherwise throw
        // NullPointerException when it reached it.
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        // check if a notification is currently running
        final List<TerminalListener> l;
        // With no notification running, the live list is changed in place. While a dispatch loop
        // iterates that list, adding to it would make the loop's iterator throw
        // ConcurrentModificationException, so the listener goes to a copy instead.
        if (notifyDepth == 0) { // nope, proceed with business as usual
            l = listeners;
        } else { // yep, place it on the pending list instead
            // The copy is taken once per notification window, and later additions in the same
            // window extend that same copy. A listener added here does not receive the event being
            // dispatched right now, only the ones after the outermost endNotify.
            if (pendingListeners == null) {
                pendingListeners = new ArrayList<TerminalListener>(listeners);
            }
            l = pendingListeners;
        }
        // Duplicates are not checked. Adding the same listener twice makes it receive every event
        // twice.
        l.add(listener);
        logger.exiting(LOG_NAME, "addListener");
    }

    /**
     * Notifies all registered listeners on a completed mobile topup command.
     *
     * @param error      the error information if an error occurred OR null if no error.
     * @param cardDataV2 the data returned from the terminal.
     */
    public void dispatchMobileTopupCompleted(final TerminalException error, final MobileTopup cardDataV2) {
        // Listeners get mobileTopupCompleted. When reached from failRequest, the topup data is null.
        logger.entering(LOG_NAME, "notifyMobileTopupCompleted", new Object[]{error, cardDataV2});
        logger.info("notifyMobileTopupCompleted(" + error + "," + cardDataV2 + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.MOBILE_TOPUP);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.MOBILE_TOPUP);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.mobileTopupCompleted(result, cardDataV2);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyMobileTopupCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyMobileTopupCompleted");
    }

    public abstract void balanceAsync() throws TerminalException;

    /**
     * Notifies all registered listeners on a completed mobile topup issuer info command.
     *
     * @param error the error information if an error occurred OR null if no error.
     * @param data  the data returned from the terminal.
     */
    public void dispatchMobileTopupIssuerInfoCompleted(final TerminalException error, final List<ResponseBuilder> data) {
        // Listeners get mobileTopupIssuerInfoCompleted. When reached from failRequest, the list is null rather than
        // empty.
        logger.entering(LOG_NAME, "notifyMobileTopupIssuerInfoCompleted", new Object[]{error, data});
        logger.info("notifyMobileTopupIssuerInfoCompleted(" + error + "," + data + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.MOBILE_TOPUP_ISSUER_INFO);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.MOBILE_TOPUP_ISSUER_INFO);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.mobileTopupIssuerInfoCompleted(result, data);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyMobileTopupIssuerInfoCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyMobileTopupIssuerInfoCompleted");
    }

    public abstract void cancel() throws TerminalException;

    /**
     * Notifies all registered listeners on a completed open dialog mode command.
     *
     * @param error the error information if an error occurred OR null if no error
     */
    public void dispatchOpenDialogModeCompleted(final TerminalException error) {
        // Listeners get openDialogModeCompleted with the result only.
        logger.entering(LOG_NAME, "notifyOpenDialogModeCompleted", error);
        logger.info("notifyOpenDialogModeCompleted(" + error + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.OPEN_DIALOG_MODE);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.OPEN_DIALOG_MODE);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.openDialogModeCompleted(result);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyOpenDialogModeCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyOpenDialogModeCompleted");
    }

    /**
     * Clears the running request if it is the given command.
     *
     * @param command the command that has completed
     * @see ServiceCommand
     * @see #setRunningRequest(ServiceCommand)
     */
    public void clearRunningRequest(final ServiceCommand command) {
        // This clears only when the finishing command is the one recorded. A late completion of an
        // earlier command therefore leaves a newer running request in place.
        if (this.runningRequest == command) {
            setRunningRequest(null);
        }
    }

    /**
     * Notifies all registered listeners on a completed open maintenance window command.
     *
     * @param error the error information if an error occurred OR null if no error
     */
    public void dispatchOpenMaintenanceWindowCompleted(final TerminalException error) {
        // Listeners get openMaintenanceWindowCompleted with the result only.
        logger.entering(LOG_NAME, "notifyOpenMaintenanceWindowCompleted", error);
        logger.info("notifyOpenMaintenanceWindowCompleted(" + error + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.OPEN_MAINTENANCE_WINDOW);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.OPEN_MAINTENANCE_WINDOW);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.openMaintenanceWindowCompleted(result);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyOpenMaintenanceWindowCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyOpenMaintenanceWindowCompleted");
    }

    /**
     * Forwards an exception to the corresponding operation notify method.
     *
     * @param function Identifier of the to be called function.
     * @param error    the error information.
     */
    public void failRequest(final ServiceCommand function, final TerminalException error) {
        logger.entering(LOG_NAME, "failRequest", new Object[]{function, error});
        logger.info("failRequest(" + function + " " + error + ")");
        // Switching on a null command throws NullPointerException before any listener is called.
        // Every data-carrying dispatch gets null data here, so the error inside the
        // OperationResult is the only payload listeners receive.
        switch (function) {
            case START_CHECKOUT:
                dispatchStartCheckoutCompleted(error);
                break;
            case ACTIVATE_SERVICE_MENU:
                dispatchActivateServiceMenuCompleted(error);
                break;
            case ACTIVATE:
                dispatchActivateCompleted(error, null);
                break;
            case CHANGE_SETTINGS:
                dispatchChangeSettingsCompleted(error);
                break;
            case DEACTIVATE:
                dispatchDeactivateCompleted(error, null);
                break;
            case REQUEST_ALIAS:
                dispatchRequestAliasCompleted(error, null);
                break;
            case SHOW_SIGNATURE_CAPTURE:
                dispatchShowSignatureCaptureCompleted(error, null);
                break;
            case FINISH_CHECKOUT:
                dispatchFinishCheckoutCompleted(error, null);
                break;
            case DCC_RATES:
                dispatchDccRatesCompleted(error, null);
                break;
            case TRANSACTION:
                dispatchTransactionCompleted(error, null);
                break;
            case BALANCE_INQUIRY:
                dispatchBalanceInquiryCompleted(error, null);
                break;
            case LOYALTY_DATA:
                dispatchLoyaltyDataCompleted(error, null);
                break;
            case RECONCILIATION:
                dispatchReconciliationCompleted(error, null);
                break;
            case BALANCE:
                dispatchBalanceCompleted(error, null);
                break;
            case ROLLBACK:
                dispatchRollbackCompleted(error, null);
                break;
            case CONNECT:
                dispatchConnectCompleted(error);
                break;
            case INIT_TRANSACTION:
                dispatchInitTransactionCompleted(error, null);
                break;
            case INIT_TRANSACTION_WITH_DIALOG:
                dispatchInitTransactionWithDialogCompleted(error, null);
                break;
            case SEND_CARD_COMMAND:
                dispatchSendCardCommandCompleted(error, null);
                break;
            case TRANSACTION_INFO_REQUEST:
                dispatchTransactionInfoRequestCompleted(error, null);
                break;
            case COMMIT:
                dispatchCommitCompleted(error, null);
                break;
            case RECEIPT_REQUEST:
                dispatchReceiptRequestCompleted(error, null);
                break;
            case DEVICE_MAINTENANCE:
                dispatchDeviceMaintenanceCompleted(error);
                break;
            case SHOW_DIALOG:
                dispatchShowDialogCompleted(error, null);
                break;
            case SOFTWARE_UPDATE:
                dispatchSoftwareUpdateCompleted(error, null);
                break;
            case MOBILE_TOPUP_ISSUER_INFO:
                dispatchMobileTopupIssuerInfoCompleted(error, null);
                break;
            case MOBILE_TOPUP:
                dispatchMobileTopupCompleted(error, null);
                break;
            case CLIENT_IDENTIFICATION:
                dispatchClientIdentificationCompleted(error, null);
                break;
            case OPEN_MAINTENANCE_WINDOW:
                dispatchOpenMaintenanceWindowCompleted(error);
                break;
            case CLOSE_MAINTENANCE_WINDOW:
                dispatchCloseMaintenanceWindowCompleted(error);
                break;
            case OPEN_DIALOG_MODE:
                dispatchOpenDialogModeCompleted(error);
                break;
            case CLOSE_DIALOG_MODE:
                dispatchCloseDialogModeCompleted(error);
                break;
            case OPEN_READER:
                dispatchOpenReaderCompleted(error);
                break;
            case CLOSE_READER:
                dispatchCloseReaderCompleted(error);
                break;
            case EJECT_CARD:
                dispatchEjectCardCompleted(error);
                break;
            case SYSTEM_INFORMATION:
                dispatchSystemInformationCompleted(error, null);
                break;
            case HARDWARE_INFORMATION:
                dispatchHardwareInformationCompleted(error, null);
                break;
            case REBOOT:
                dispatchRebootCompleted(error);
                break;
            case RECONFIG:
                dispatchReconfigCompleted(error, null);
                break;
            case LOGIN:
                dispatchLoginCompleted(error);
                break;
            case LOGOUT:
                dispatchLogoutCompleted(error);
                break;
            case COUNTER_REQUEST:
                dispatchCounterRequestCompleted(error, null);
                break;
            case PROVIDE_LOYALTY_BASKET:
                dispatchProvideLoyaltyBasketCompleted(error, null);
                break;
            case PROVIDE_VAS_RESULT:
                dispatchProvideVasResultCompleted(error, null);
                break;
            case PRINT_ON_TERMINAL:
                dispatchPrintOnTerminalCompleted(error);
                break;
            case APPLICATION_INFORMATION:
                dispatchApplicationInformationCompleted(error);
                break;
            // Commands without a case here are dropped silently. No listener is told, and if such
            // a command was the running request, it stays set.
            default:
                break;
        }
        logger.exiting(LOG_NAME, "failRequest");
    }

    /**
     * Notifies all registered listeners on a completed open reader command.
     *
     * @param error the error information if an error occurred OR null if no error
     */
    public void dispatchOpenReaderCompleted(final TerminalException error) {
        // Listeners get openReaderCompleted with the result only.
        logger.entering(LOG_NAME, "notifyOpenReaderCompleted", error);
        logger.info("notifyOpenReaderCompleted(" + error + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.OPEN_READER);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.OPEN_READER);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.openReaderCompleted(result);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyOpenReaderCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyOpenReaderCompleted");
    }

    /**
     * Notifies all registered listeners on a completed print on terminal command.
     *
     * @param error the error information if an error occurred OR null if no error
     */
    public void dispatchPrintOnTerminalCompleted(final TerminalException error) {
        // Listeners get printOnTerminalCompleted with the result only.
        logger.entering(LOG_NAME, "notifyPrintOnTerminalCompleted", error);
        logger.info("notifyPrintOnTerminalCompleted(" + error + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.PRINT_ON_TERMINAL);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.PRINT_ON_TERMINAL);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.printOnTerminalCompleted(result);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyPrintOnTerminalCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyPrintOnTerminalCompleted");
    }

    /**
     * Uses the @p failRequest() method to forward the exception to the corresponding operation notify method
     * of the request currently running, if any.
     *
     * @param error the error information.
     * @see #failRequest(ServiceCommand, TerminalException)
     */
    public void failRunningRequest(final TerminalException error) {
        logger.entering(LOG_NAME, "failRunningRequest", new Object[]{error, getRunningRequest()});
        // The field is read once into a local, so the null check and the call use the same value
        // even if the field changes in between. Nothing is dispatched when no request is running.
        final ServiceCommand command = this.runningRequest;
        if (command != null) {
            failRequest(command, error);
        }
        logger.exiting(LOG_NAME, "failRunningRequest");
    }

    /**
     * Notifies all registered listeners on a completed provide loyalty basket command.
     *
     * @param error the error information if an error occurred OR null if no error.
     * @param basket the loyalty basket or null in case of errors.
     */
    public void dispatchProvideLoyaltyBasketCompleted(final TerminalException error, final List<RequestBuilder> basket) {
        // Listeners get provideLoyaltyBasketCompleted. When reached from failRequest, the basket is null rather
        // than empty.
        logger.entering(LOG_NAME, "notifyProvideLoyaltyBasketCompleted", new Object[] { error, basket });
        logger.info("notifyProvideLoyaltyBasketCompleted(" + error + "," + basket + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.PROVIDE_LOYALTY_BASKET);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.PROVIDE_LOYALTY_BASKET);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.provideLoyaltyBasketCompleted(result, basket);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyProvideLoyaltyBasketCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyProvideLoyaltyBasketCompleted");
    }

    /**
     * Retrieve the lastly collected configuration data.
     *
     * @return the configuration data.
     */
    public synchronized LabeledList getConfigData() {
        return this.configData;
    }

    /**
     * Notifies all registered listeners on a completed provide vas result command.
     *
     * @param error  the error information if an error occurred OR null if no error
     * @param result the service provided information or null in case of errors.
     */
    public void dispatchProvideVasResultCompleted(final TerminalException error, final EntryList result) {
        // The parameter name result is taken by the payload, so the OperationResult is held in
        // opres. Both go to provideVasResultCompleted, and the payload is null when reached from failRequest.
        logger.entering(LOG_NAME, "notifyProvideVasResultCompleted", new Object[] { error, result });
        logger.info("notifyProvideVasResultCompleted(" + error + "," + result + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.PROVIDE_VAS_RESULT);
        // convert data into an operation result
        final OperationResult opres = new OperationResult(terminal, error, ServiceCommand.PROVIDE_VAS_RESULT);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.provideVasResultCompleted(opres, result);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyProvideVasResultCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyProvideVasResultCompleted");
    }

    /**
     * Provides access to the terminal capabilities.
     *
     * @return Capabilities of the terminal.
     * @see TerminalCapabilities
     */
    public TerminalCapabilities getCapabilities() {
        return this.capabilities;
    }

    /**
     * Notifies all registered listeners on a completed reboot command.
     *
     * @param error the error information if an error occurred OR null if no error
     */
    public void dispatchRebootCompleted(final TerminalException error) {
        // Listeners get rebootCompleted with the result only.
        logger.entering(LOG_NAME, "notifyRebootCompleted", error);
        logger.info("notifyRebootCompleted(" + error + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.REBOOT);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.REBOOT);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.rebootCompleted(result);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyRebootCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyRebootCompleted");
    }

    /**
     * Provides information about the latest used device as TransactionType.
     *
     * @return the latest used device
     */
    public TransactionType getCurrentDevice() {
        return this.currentDevice;
    }

    /**
     * Notifies all registered listeners on a completed receipt request command.
     *
     * @param error   the error information if an error occurred OR null if no error.
     * @param message the receipt returned from the terminal
     */
    public void dispatchReceiptRequestCompleted(final TerminalException error, final ReceiptHolder message) {
        // Listeners get receiptRequestCompleted. When reached from failRequest, the receipt is null.
        logger.entering(LOG_NAME, "notifyReceiptRequestCompleted", new Object[]{error, message});
        logger.info("notifyReceiptRequestCompleted(" + error + "," + message + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.RECEIPT_REQUEST);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.RECEIPT_REQUEST);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.receiptRequestCompleted(result, message);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyReceiptRequestCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyReceiptRequestCompleted");
    }

    /**
     * Read the information about the features supported by the connected terminal.
     *
     * @return Information about the features supported by the connected terminal.
     */
    public synchronized TerminalConfig getFeatures() {
        return this.features;
    }

    /**
     * Notifies all registered listeners on a completed reconciliation command.
     *
     * @param error the error information if an error occurred OR null if no error
     * @param data  the data returned from the terminal
     */
    public void dispatchReconciliationCompleted(final TerminalException error, final ImagePrintResponse data) {
        // Listeners get reconciliationCompleted. When reached from failRequest, the data is null.
        logger.entering(LOG_NAME, "notifyReconciliationCompleted", new Object[]{error, data});
        logger.info("notifyReconciliationCompleted(" + error + "," + data + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.RECONCILIATION);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.RECONCILIATION);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.reconciliationCompleted(result, data);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyReconciliationCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyReconciliationCompleted");
    }

    /**
     * Provides access to the request currently running.
     *
     * @return command
     * @see ServiceCommand
     */
    public ServiceCommand getRunningRequest() {
        return this.runningRequest;
    }

    /**
     * Notifies all registered listeners on a completed reconfig command.
     *
     * @param error the error information if an error occurred OR null if no error
     * @param data  the data returned from the terminal
     */
    public void dispatchReconfigCompleted(final TerminalException error, final PrintData data) {
        // Listeners get reconfigCompleted. When reached from failRequest, the print data is null.
        logger.entering(LOG_NAME, "notifyReconfigCompleted", new Object[]{error, data});
        logger.info("notifyReconfigCompleted(" + error + "," + data + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.RECONFIG);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.RECONFIG);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.reconfigCompleted(result, data);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyReconfigCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyReconfigCompleted");
    }

    /**
     * @return the terminal providing this notifier
     */
    public Terminal getTerminal() {
        // Never null, because the constructor rejects a null terminal.
        return terminal;
    }

    /**
     * Notifies all registered listeners on a completed request alias command.
     *
     * @param error   the error information if an error occurred OR null if no error
     * @param message the alias delivered by the terminal
     */
    public void dispatchRequestAliasCompleted(final TerminalException error, final String message) {
        // Listeners get requestAliasCompleted. When reached from failRequest, the alias string is null.
        logger.entering(LOG_NAME, "notifyRequestAliasCompleted", new Object[]{error, message});
        logger.info("notifyRequestAliasCompleted(" + error + "," + message + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.REQUEST_ALIAS);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.REQUEST_ALIAS);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.requestAliasCompleted(result, message);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyRequestAliasCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyRequestAliasCompleted");
    }

    /**
     * Read the current terminal ID.
     *
     * @return terminal ID
     */
    public synchronized String getTerminalId() {
        return this.terminalId;
    }

    /**
     * Notifies all registered listeners on a completed rollback command.
     *
     * @param error the error information if an error occurred OR null if no error.
     * @param data  the data returned from the terminal.
     */
    public void dispatchRollbackCompleted(final TerminalException error, final PrintData data) {
        // Listeners get rollbackCompleted. When reached from failRequest, the print data is null.
        logger.entering(LOG_NAME, "notifyRollbackCompleted", new Object[]{error, data});
        logger.info("notifyRollbackCompleted(" + error + "," + data + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.ROLLBACK);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.ROLLBACK);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.rollbackCompleted(result, data);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyRollbackCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyRollbackCompleted");
    }

    /**
     * Provides access to the current terminal status.
     *
     * @return the current terminal status.
     */
    public synchronized TerminalStatus getTerminalStatus() {
        return terminalStatus;
    }

    /**
     * Notifies all registered listeners on an incoming screenshot.
     *
     * @param screen containing an image of the terminals screen
     */
    public void dispatchScreenshot(final ScreenImage screen) {
        // This is an unsolicited event. The running request is left untouched, and listeners
        // receive the terminal and the screen image.
        logger.entering(LOG_NAME, "notifyScreenshot", screen);
        logger.info("notifyScreenshot(" + screen + ")");
        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.screenshot(terminal, screen);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyScreenshot() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyScreenshot");
    }

    /**
     * Checks whether the given admin function is supported.
     *
     * @param function the function to check.
     * @return @p true if no feature information is available or the function is supported. Otherwise @p false.
     * @see app.domain.AdminFunction
     */
    public boolean isAdminFunctionSupported(final AdminFunction function) {
        // The features are read from the terminal, not from this notifier's features field. With
        // no feature information at all, every admin function counts as supported.
        return (terminal.getFeatures() == null || terminal.getFeatures().getTalteza().getAdminFunctions().contains(function));
    }

    /**
     * Notifies all registered listeners on a completed send card command command.
     *
     * @param error         the error information if an error occurred OR null if no error.
     * @param responseAPDUs the responses received from the card or null in case of errors.
     */
    public void dispatchSendCardCommandCompleted(final TerminalException error, final List<CardCommand> responseAPDUs) {
        // Listeners get sendCardCommandCompleted. When reached from failRequest, the response list is null
        // rather than empty.
        logger.entering(LOG_NAME, "notifySendCardCommandCompleted", new Object[] { error, responseAPDUs });
        logger.info("notifySendCardCommandCompleted(" + error + "," + responseAPDUs + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.SEND_CARD_COMMAND);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.SEND_CARD_COMMAND);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.sendCardCommandCompleted(result, responseAPDUs);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifySendCardCommandCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifySendCardCommandCompleted");
    }

    /**
     * Checks whether the given terminal action is supported.
     *
     * @param type the action to check.
     * @return @p true if no feature information is available or the action is supported. Otherwise @p false.
     * @see app.domain.TerminalAction
     */
    public boolean isTerminalActionSupported(final TerminalAction type) {
        // As with the admin functions, missing feature information makes every terminal action
        // count as supported.
        return (terminal.getFeatures() == null || terminal.getFeatures().getTalteza().getDialogFunctions().contains(type));
    }

    /**
     * Notifies all registered listeners on a completed show dialog command.
     *
     * @param error the error information if an error occurred OR null if no error
     * @param data  the data returned from the terminal
     */
    public void dispatchShowDialogCompleted(final TerminalException error, final DialogData data) {
        // Listeners get showDialogCompleted. When reached from failRequest, the dialog data is null.
        logger.entering(LOG_NAME, "notifyShowDialogCompleted", new Object[]{error, data});
        logger.info("notifyShowDialogCompleted(" + error + "," + data + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.SHOW_DIALOG);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.SHOW_DIALOG);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.showDialogCompleted(result, data);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyShowDialogCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyShowDialogCompleted");
    }

    /**
     * Checks whether the given payment operation is supported.
     *
     * @param operation   Identification of the to be checked operation.
     * @return @p true if no feature information is available or the operation is supported. Otherwise @p false.
     * @see app.domain.PaymentOperation
     */
    public boolean isPaymentOperationSupported(final PaymentOperation operation) {
        // Missing feature information makes every payment operation count as supported.
        return (terminal.getFeatures() == null
                || terminal.getFeatures().getTalteza().getFinancialFunctions().contains(operation));
    }

    /**
     * Notifies all registered listeners on a completed show signature capture command.
     *
     * @param error     the error information if an error occurred OR null if no error
     * @param signature the signature returned from the terminal
     */
    public void dispatchShowSignatureCaptureCompleted(final TerminalException error, final ImageFailure signature) {
        // Listeners get showSignatureCaptureCompleted. When reached from failRequest, the signature is null.
        logger.entering(LOG_NAME, "notifyShowSignatureCaptureCompleted", new Object[] { error, signature });
        logger.info("notifyShowSignatureCaptureCompleted(" + error + "," + signature + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.SHOW_SIGNATURE_CAPTURE);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.SHOW_SIGNATURE_CAPTURE);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.showSignatureCaptureCompleted(result, signature);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyShowSignatureCaptureCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyShowSignatureCaptureCompleted");
    }

    /**
     * Checks whether the given feature is supported by the terminal settings.
     *
     * @param limit the feature to check.
     * @return @p true if the feature is supported. Otherwise @p false.
     * @see app.domain.Feature
     */
    public boolean isFeatureSupported(final Feature limit) {
        // Unlike the other isSupported checks, there is no fallback to true here. The answer
        // depends only on the feature list in the terminal's settings.
        return terminal.getSettings().getSupportedFeatures().contains(limit);
    }

    /**
     * Notifies all registered listeners on a completed software update command.
     *
     * @param error the error information if an error occurred OR null if no error
     * @param info  the information returned from the terminal
     */
    public void dispatchSoftwareUpdateCompleted(final TerminalException error, final UpdateInfo info) {
        // Listeners get softwareUpdateCompleted. When reached from failRequest, the update info is null.
        logger.entering(LOG_NAME, "notifySoftwareUpdateCompleted", new Object[]{error, info});
        logger.info("notifySoftwareUpdateCompleted(" + error + "," + info + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.SOFTWARE_UPDATE);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.SOFTWARE_UPDATE);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.softwareUpdateCompleted(result, info);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifySoftwareUpdateCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifySoftwareUpdateCompleted");
    }

    /**
     * Checks whether the given feature flag is supported by the terminal.
     *
     * @param flag the flag to check.
     * @return @p true if no feature information is available or the flag is supported. Otherwise @p false.
     * @see app.domain.FeatureFlag
     */
    public boolean isFeatureFlagSupported(final FeatureFlag flag) {
        // Missing feature information makes every feature flag count as supported.
        return (terminal.getFeatures() == null || terminal.getFeatures().getTalteza().getNonFinancialFunctions().contains(flag));
    }

    /**
     * Notifies all registered listeners on a completed start checkout command.
     *
     * @param error the error information if an error occurred OR null if no error.
     */
    public void dispatchStartCheckoutCompleted(final TerminalException error) {
        // Listeners get startCheckoutCompleted with the result only. START_CHECKOUT is the first case in
        // failRequest.
        logger.entering(LOG_NAME, "notifyStartCheckoutCompleted", error);
        logger.info("notifyStartCheckoutCompleted(" + error + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.START_CHECKOUT);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.START_CHECKOUT);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.startCheckoutCompleted(result);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyStartCheckoutCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyStartCheckoutCompleted");
    }

    /**
     * Checks whether the given restricted operation is supported by the terminal.
     *
     * @param flag the operation to check.
     * @return @p true if no feature information is available or the operation is supported. Otherwise @p false.
     * @see app.domain.RestrictedOperation
     */
    public boolean isRestrictedOperationSupported(final RestrictedOperation flag) {
        // Missing feature information makes every restricted operation count as supported.
        return (terminal.getFeatures() == null || terminal.getFeatures().getTalteza().getRemoteFunctions().contains(flag));
    }

    /**
     * Notifies all registered listeners on a completed system information request command.
     *
     * @param error the error information if an error occurred OR null if no error.
     * @param data  the data returned from the terminal.
     */
    public void dispatchSystemInformationCompleted(final TerminalException error, final RequestData data) {
        // Listeners get systemInformationCompleted. When reached from failRequest, the data is null.
        logger.entering(LOG_NAME, "notifySystemInformationCompleted", new Object[]{error, data});
        logger.info("notifySystemInformationCompleted(" + error + "," + data + ")");
        // erase the current function if it is this one
        clearRunningRequest(ServiceCommand.SYSTEM_INFORMATION);
        // convert data into an operation result
        final OperationResult result = new OperationResult(terminal, error, ServiceCommand.SYSTEM_INFORMATION);

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.systemInformationCompleted(result, data);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifySystemInformationCompleted() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifySystemInformationCompleted");
    }

    /**
     * Checks, if a request is currently running.
     *
     * @return @p true In case of a running request. Otherwise @p false.
     */
    public boolean hasRunningRequest() {
        return (getRunningRequest() != null);
    }

    /**
     * Notifies all registered listeners on a change of the terminal status.
     */
    public void dispatchTerminalStatusChanged() {
        // No status travels with this event. Listeners get only the terminal in terminalStatusChanged
        // and read the status themselves, so setTerminalStatus has to run before this dispatch.
        logger.entering(LOG_NAME, "notifyTerminalStatusChanged");
        logger.info("notifyTerminalStatusChanged()");

        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.terminalStatusChanged(terminal);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyTerminalStatusChanged() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyTerminalStatusChanged");
    }

    /**
     * Checks whether the given information type is supported by the terminal.
     *
     * @param info the information type to check.
     * @return @p true if no feature information is available or the information type is supported. Otherwise @p false.
     * @see app.domain.InformationType
     */
    public boolean isInformationTypeSupported(final InformationType info) {
        // Missing feature information makes every information type count as supported.
        return (terminal.getFeatures() == null || terminal.getFeatures().getTalteza().getStatusFunctions().contains(info));
    }

    /**
     * Notifies all registered listeners on incoming third party app data.
     *
     * @param data the received data.
     */
    public void dispatchThirdPartyAppData(final ThirdPartyData data) {
        // This is an unsolicited event. The running request is left untouched, and listeners
        // receive the terminal and the data.
        logger.entering(LOG_NAME, "notifyThirdPartyAppData", data);
        logger.info("notifyThirdPartyAppData(" + data + ")");
        beginNotify();
        try {
            // dispatch the event
            for (final TerminalListener listener : listeners) {
                listener.thirdPartyAppData(terminal, data);
            }
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, LOG_NAME + ".notifyThirdPartyAppData() exception", ex);
            throw ex;
        } finally {
            endNotify();
        }
        logger.exiting(LOG_NAME, "notifyThirdPartyAppData");
    }

}
