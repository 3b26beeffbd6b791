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
        if(getContext().isSessionActive()) {
            getContext().notifyCancelled();
        }
        getContext().abortOperation();
    }

    //- UPDATE ----------------------------------------------------------------

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();

        // Events are polled first, so every check below sees the latest input.
        getContext().pollEvents();

        // While an active session is busy, the whole update ends here. Reset and refresh requests
        // and pending events wait for a later update.
        if (getContext().isSessionActive() && getContext().isBusy()) {
            return;
        }

        // Reset is handled before refresh, and both can run in the same update. Each one empties
        // the queues before its handler runs.
        if(getContext().hasResetRequest()) {
            getContext().clearIncoming();
            getContext().clearOutgoing();
            getContext().handleReset();
        }

        if(getContext().hasRefreshRequest()) {
            getContext().clearOutgoing();
            getContext().clearIncoming();
            getContext().handleRefresh();
        }

        // Any pending event moves on to the link state.
        if(getContext().hasStartEvent()        || getContext().hasPendingOutput()   || getContext().hasStopEvent()       ||
                getContext().hasPauseEvent()        || getContext().hasResumeEvent()     || getContext().hasAbortEvent()      ||
                getContext().hasLoginEvent()        || getContext().hasLogoutEvent()     || getContext().hasStatusEvent()     ||
                getContext().hasConfigEvent()       || getContext().hasDisplayEvent()    || getContext().hasPromptEvent()     ||
                getContext().hasPendingInput()      || getContext().hasInputEvent()      || getContext().hasSelectionEvent()  ||
                getContext().hasConfirmEvent()      || getContext().hasDeclineEvent()    || getContext().hasPrintEvent()      ||
                getContext().hasReceiptEvent()      || getContext().hasReportEvent()     || getContext().hasRefundEvent()     ||
                getContext().hasReversalEvent()     || getContext().hasSettlementEvent() || getContext().hasTotalsEvent()     ||
                getContext().hasCardEvent()         || getContext().hasPinEvent()        || getContext().hasAmountEvent()     ||
                getContext().hasBalanceEvent()      || getContext().hasAuthorizationEvent() || getContext().hasSignatureEvent() ||
                getContext().hasCancelEvent()       || getContext().hasTimeoutEvent()    || getContext().hasErrorEvent()      ||
                getContext().hasWarningEvent()      || getContext().hasUpdateEvent()     || getContext().hasDownloadEvent()   ||
                getContext().hasUploadEvent()       || getContext().hasKeyEvent()        || getContext().hasResetEvent()      ||
                getContext().hasRebootEvent()       || getContext().hasTransactionEvent() || getContext().hasVoidEvent()      ||
                getContext().hasNotificationEvent()) {
            // One true check is enough to hand off. The link is prepared before the state switch,
            // which is the same pair disconnect and close use.
            getContext().prepareLink();
            getContext().setState(new LinkState(getContext()));
        }
    }

    //- DISCONNECT ------------------------------------------------------------

    @Override
    public void disconnect() throws TerminalException {
        // The disconnect notice goes out before the link is prepared.
        getContext().notifyDisconnected();
        getContext().prepareLink();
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
        if(getContext().isSessionActive()) {
            getContext().setState(new AwaitingInputState(getContext()));
        }
    }

    //- CLOSE -----------------------------------------------------------------

    @Override
    public void close() throws TerminalException {
        // Unlike the other states, close here does not close the connection. It notifies and then
        // moves to LinkState.
        getContext().notifyClosed();
        getContext().prepareLink();
        getContext().setState(new LinkState(getContext()));
    }
}
