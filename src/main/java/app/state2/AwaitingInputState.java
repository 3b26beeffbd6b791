package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;

/**
 * The idle state: each update polls for events and moves to LinkState once anything is pending.
 */
public class AwaitingInputState extends BaseState {

    public AwaitingInputState(EventStateMachine context) {
        super(context);
    }

    //- CANCEL ----------------------------------------------------------------

    @Override
    public void cancel() {
        if(getContext().hasPendingEvent()) {
            getContext().actionClearPendingCancel();
        }
        getContext().actionCancel();
    }

    //- UPDATE ----------------------------------------------------------------

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();

        // Events are polled first, so every check below sees the latest input.
        getContext().actionMarkTime();

        // While an active session is busy, the whole update ends here. Reset and refresh requests
        // and pending events wait for a later update.
        if (getContext().hasPendingEvent() && getContext().isTerminalBusy()) {
            return;
        }

        // Reset is handled before refresh, and both can run in the same update. Each one empties
        // the queues before its handler runs.
        if(getContext().isRestartRequired()) {
            getContext().actionClearPendingCancel();
            getContext().actionClearPendingEvent();
            getContext().actionProcessNotificationStatusChanged();
        }

        if(getContext().isRestartRequired()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionProcessResponseTerminalStatus();
        }

        // Any pending event moves on to the link state.
        if(getContext().isPendingStartCheckout()        || getContext().hasPendingEvent()   || getContext().isPendingCancel()       ||
                getContext().isPendingCloseDialogMode()        || getContext().isPendingShowDialog()     || getContext().isPendingCancel()      ||
                getContext().isPendingLogin()        || getContext().isPendingLogout()     || getContext().isPendingSystemInformation()     ||
                getContext().isPendingChangeSettings()       || getContext().isPendingShowDialog()    || getContext().isPendingShowDialog()     ||
                getContext().isTerminalIdle()      || getContext().isPendingOpenDialogMode()      || getContext().isPendingShowDialog()  ||
                getContext().isPendingOpenMaintenanceWindow()      || getContext().isPendingCloseMaintenanceWindow()    || getContext().isPendingPrintOnTerminal()      ||
                getContext().isPendingReceiptRequest()      || getContext().isPendingCounterRequest()     || getContext().isPendingTransaction()     ||
                getContext().isPendingTransaction()     || getContext().isPendingReconciliation() || getContext().isPendingCounterRequest()     ||
                getContext().isPendingInitTransaction()         || getContext().isPendingSendCardCommand()        || getContext().isPendingMobileTopupIssuerInfo()     ||
                getContext().isPendingBalance()      || getContext().isPendingTransaction() || getContext().isPendingShowSignatureCapture() ||
                getContext().isPendingCancel()       || getContext().isPendingMobileTopup()    || getContext().isPendingDeactivate()      ||
                getContext().isPendingFinishCheckout()      || getContext().isPendingSoftwareUpdate()     || getContext().isPendingSoftwareUpdate()   ||
                getContext().isPendingProvideVasResult()       || getContext().isPendingProvideLoyaltyBasket()        || getContext().isPendingReboot()      ||
                getContext().isPendingReboot()       || getContext().isPendingTransaction() || getContext().isPendingRollback()      ||
                getContext().isPendingLoyaltyData()) {
            // One true check is enough to hand off. The link is prepared before the state switch,
            // which is the same pair disconnect and close use.
            getContext().actionClearFlag();
            getContext().setState(new LinkState(getContext()));
        }
    }

    //- DISCONNECT ------------------------------------------------------------

    @Override
    public void disconnect() throws TerminalException {
        // The disconnect notice goes out before the link is prepared.
        getContext().actionErrorConnectionLost();
        getContext().actionClearFlag();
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
        // Only during an active session does this swap in a fresh instance. Otherwise finish does
        // nothing.
        if(getContext().hasPendingEvent()) {
            getContext().setState(new AwaitingInputState(getContext()));
        }
    }

    //- CLOSE -----------------------------------------------------------------

    @Override
    public void close() throws TerminalException {
        // Unlike the other states, close here does not close the connection. It notifies and then
        // moves to LinkState.
        getContext().actionErrorConnectionLost();
        getContext().actionClearFlag();
        getContext().setState(new LinkState(getContext()));
    }
}
