/*
 * Idle state that holds queued requests until they can be sent, then passes them to LinkState.
 * Each update clears the sleep state and keeps waiting while an event is pending and the terminal
 * is busy. It then applies a pending cancel or a required restart, and switches to LinkState with
 * the default login request if any pending-request check is true. disconnect and close queue a
 * transaction or balance request themselves and take that same route. cancel reports a
 * cancellation only when an event was queued, and flush, execute and onIdle do nothing here.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;

public class AwaitingInputState extends BaseState {

    public AwaitingInputState(EventStateMachine context) {
        super(context);
    }

    //- CANCEL ----------------------------------------------------------------

    @Override
    public void cancel() {
        // The cancelled-by-ECR error is sent only when something was queued; the pending event is
        // cleared in both cases, so a cancel with an empty queue only clears the queue.
        if(getContext().hasPendingEvent()) {
            getContext().actionErrorCancelledByEcr();
        }
        getContext().actionClearPendingEvent();
    }

    //- UPDATE ----------------------------------------------------------------

    @Override
    public void update() throws SocketException, TerminalException {
        // The base update runs first, before any of the flags below are read.
        super.update();

        getContext().actionClearSleepState();

        // A queued event waits while the terminal is busy; returning early keeps it and any
        // pending cancel in place for a later update.
        if (getContext().hasPendingEvent() && getContext().isTerminalBusy()) {
            return;
        }

        // The cancel drops the queued event before the check below, so a cancelled request does
        // not reach LinkState on this update and the cancelled error is reported instead.
        if(getContext().isPendingCancel()) {
            getContext().actionClearPendingCancel();
            getContext().actionClearPendingEvent();
            getContext().actionErrorCancelledByEcr();
        }

        // A required restart wipes the queued event, the pending cancel and the flag, so on this
        // update the check below finds nothing to forward.
        if(getContext().isRestartRequired()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionClearFlag();
        }

        // Any pending event moves on to the link state.
        if(getContext().isPendingTransaction()        || getContext().isPendingBalance()   || getContext().isPendingLogin()       ||
                getContext().isPendingLogout()        || getContext().isPendingActivate()     || getContext().isPendingActivateServiceMenu()      ||
                getContext().isPendingApplicationInformation()        || getContext().isPendingBalanceInquiry()     || getContext().isPendingChangeSettings()     ||
                getContext().isPendingClientIdentification()       || getContext().isPendingCloseDialogMode()    || getContext().isPendingCloseMaintenanceWindow()     ||
                getContext().isPendingCloseReader()      || getContext().isPendingCounterRequest()      || getContext().isPendingDccRates()  ||
                getContext().isPendingDeactivate()      || getContext().isPendingDeviceMaintenance()    || getContext().isPendingEjectCard()      ||
                getContext().isPendingFinishCheckout()      || getContext().isPendingHardwareInformation()     || getContext().isPendingInitTransaction()     ||
                getContext().isPendingInitTransactionWithDialog()     || getContext().isPendingLoyaltyData() || getContext().isPendingMobileTopup()     ||
                getContext().isPendingMobileTopupIssuerInfo()         || getContext().isPendingOpenDialogMode()        || getContext().isPendingOpenMaintenanceWindow()     ||
                getContext().isPendingOpenReader()      || getContext().isPendingPrintOnTerminal() || getContext().isPendingProvideLoyaltyBasket() ||
                getContext().isPendingProvideVasResult()       || getContext().isPendingReboot()    || getContext().isPendingReceiptRequest()      ||
                getContext().isPendingReconciliation()      || getContext().isPendingReconfig()     || getContext().isPendingRollback()   ||
                getContext().isPendingSendCardCommand()       || getContext().isPendingShowDialog()        || getContext().isPendingShowSignatureCapture()      ||
                getContext().isPendingSoftwareUpdate()       || getContext().isPendingStartCheckout() || getContext().isPendingSystemInformation()      ||
                getContext().isPendingTransactionInfoRequest()) {
            // The default login request is set before the switch, so it is already in place when
            // LinkState takes over.
            getContext().actionSetDefaultLoginRequest();
            getContext().setState(new LinkState(getContext()));
        }
    }

    //- DISCONNECT ------------------------------------------------------------

    @Override
    public void disconnect() throws TerminalException {
        // A disconnect is not acted on here: it is queued as a pending transaction and follows the
        // same path to LinkState as any other pending event.
        getContext().actionSetPendingTransaction();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LinkState(getContext()));
    }

    //- FLUSH -----------------------------------------------------------------

    @Override
    public void flush() {
        // N/A
    }

    //- EXECUTE ---------------------------------------------------------------

    @Override
    public void execute() {
        // N/A
    }

    //- IDLE ------------------------------------------------------------------

    @Override
    public void onIdle() {
        // N/A
    }

    //- FINISH ----------------------------------------------------------------

    @Override
    public void finish() {
        // With no pending event finish does nothing; otherwise a fresh AwaitingInputState replaces
        // this one, and the next update examines the queue again.
        if(getContext().hasPendingEvent()) {
            getContext().setState(new AwaitingInputState(getContext()));
        }
    }

    //- CLOSE -----------------------------------------------------------------

    @Override
    public void close() throws TerminalException {
        // Works like disconnect, but a balance request is queued instead of a transaction.
        getContext().actionSetPendingBalance();
        getContext().actionSetDefaultLoginRequest();
        getContext().setState(new LinkState(getContext()));
    }
}
