/*
 * Runs an idle, connected session for the EventStateMachine context and decides what the terminal
 * does next. update() checks the context's pending marks in a fixed priority order. It starts only
 * the first request it finds, calling that request's action and handing the context a new state
 * instance through setState. cancel(), disconnect() and close() either act at once or defer to
 * CancelWaitState. They defer when the terminal is busy and the context has features. The
 * rollback, deactivate, reboot and logout branches lead to CloseState, ErrorState3, FlushState2
 * and ReadState2.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;

public class ActiveState extends BaseState {
    public ActiveState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void cancel() {
        // A pending event comes first: the cancel is forwarded and the pending-cancel mark is
        // dropped, and this state is kept.
        if (getContext().hasPendingEvent()) {
            getContext().actionCancel();
            getContext().actionClearPendingCancel();
        } else if (getContext().isTerminalBusy()
                && getContext().hasFeatures()) {
            // With no pending event, a busy terminal that has features still gets the cancel, and
            // the session moves to CancelWaitState.
            getContext().actionCancel();
            getContext().setState(new CancelWaitState(getContext()));
        } else {
            // In every other case nothing is sent to the terminal; only the pending-cancel mark is
            // dropped.
            getContext().actionClearPendingCancel();
        }
    }

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();
        // The timeout is cancelled on every update, after the base update and before any request
        // is chosen or sent.
        getContext().actionCancelTimeout();
        // A sleeping terminal is only sent a wake-up notification. The return comes before every
        // request check, so nothing is sent on this call.
        if (getContext().hasPendingEvent()
                && getContext().isSleeping()) {
            getContext().actionSendWakeupNotification();
            return;
        }
        // A pending event on a busy terminal with features defers everything to CancelWaitState,
        // and no pending mark is cleared here.
        if (getContext().hasPendingEvent()
                && getContext().isTerminalBusy()
                && getContext().hasFeatures()) {
            getContext().setState(new CancelWaitState(getContext()));
            return;
        }
        // A cancel already pending at this point clears both marks and reports the request as
        // cancelled by the ECR. There is no return, so the request checks below are still
        // evaluated.
        if (getContext().isPendingCancel()) {
            getContext().actionClearPendingCancel();
            getContext().actionClearPendingEvent();
            getContext().actionErrorCancelledByEcr();
        }
        // Each branch from here returns after one transition, so an earlier check wins. For
        // example, with login and reconciliation both pending, login runs and FinishingState is
        // set, and the reconciliation check is not reached on this call. Only the login and
        // activate branches clear the pending event and cancel marks before acting.
        if (getContext().isPendingLogin()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionLogin();
            getContext().setState(new FinishingState(getContext()));
            return;
        }
        if (getContext().isPendingActivate()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionActivate();
            getContext().setState(new BufferingState2(getContext()));
            return;
        }
        if (getContext().isPendingReconciliation()) {
            getContext().actionReconciliation();
            getContext().setState(new LoadingState(getContext()));
            return;
        }
        if (getContext().isPendingTransaction()) {
            getContext().actionTransaction();
            getContext().setState(new ActivationState(getContext()));
            return;
        }
        // an abort request is forwarded here and the remaining checks still run
        if (getContext().isPendingCancel()) {
            getContext().actionCancel();
            getContext().actionClearPendingCancel();
        }
        if (getContext().isPendingInitTransaction()) {
            getContext().actionInitTransaction();
            getContext().setState(new ExecutionState(getContext()));
            return;
        }
        // Rollback, deactivate, reboot and logout lead to CloseState, ErrorState3, FlushState2 and
        // ReadState2. Their rewind() and skip() set this same pending mark again.
        if (getContext().isPendingRollback()) {
            getContext().actionRollback();
            getContext().setState(new CloseState(getContext()));
            return;
        }
        if (getContext().isPendingLoyaltyData()) {
            getContext().actionLoyaltyData();
            getContext().setState(new SyncState(getContext()));
            return;
        }
        if (getContext().isPendingTransactionInfoRequest()) {
            getContext().actionTransactionInfoRequest();
            getContext().setState(new TransferState(getContext()));
            return;
        }
        if (getContext().isPendingLogout()) {
            getContext().actionLogout();
            getContext().setState(new ReadState2(getContext()));
            return;
        }
        if (getContext().isPendingReconfig()) {
            getContext().actionReconfig();
            getContext().setState(new ConnectingState(getContext()));
            return;
        }
        if (getContext().isPendingChangeSettings()) {
            getContext().actionChangeSettings();
            getContext().setState(new RetryStartState(getContext()));
            return;
        }
        if (getContext().isPendingReboot()) {
            getContext().actionReboot();
            getContext().setState(new FlushState2(getContext()));
            return;
        }
        if (getContext().isPendingOpenDialogMode()) {
            getContext().actionOpenDialogMode();
            getContext().setState(new UploadState(getContext()));
            return;
        }
        if (getContext().isPendingPrintOnTerminal()) {
            getContext().actionPrintOnTerminal();
            getContext().setState(new DownloadState(getContext()));
            return;
        }
        if (getContext().isPendingShowDialog()) {
            getContext().actionShowDialog();
            getContext().setState(new VerifyState(getContext()));
            return;
        }
        if (getContext().isPendingLogin()) {
            getContext().actionLogin();
            getContext().setState(new FinishingState(getContext()));
            return;
        }
        if (getContext().isPendingHardwareInformation()) {
            getContext().actionHardwareInformation();
            getContext().setState(new QueryState(getContext()));
            return;
        }
        if (getContext().isPendingCounterRequest()) {
            getContext().actionCounterRequest();
            getContext().setState(new ReportState(getContext()));
            return;
        }
        if (getContext().isPendingCommit()) {
            getContext().actionCommit();
            getContext().setState(new SettlementState(getContext()));
            return;
        }
        if (getContext().isPendingReceiptRequest()) {
            getContext().actionReceiptRequest();
            getContext().setState(new PrintState(getContext()));
            return;
        }
        // A required restart is handled like a request: the terminal status is queried and
        // StatusState follows.
        if (getContext().isRestartRequired()) {
            getContext().actionTerminalStatus();
            getContext().setState(new StatusState(getContext()));
            return;
        }
        if (getContext().isPendingBalanceInquiry()) {
            getContext().actionBalanceInquiry();
            getContext().setState(new InitState(getContext()));
            return;
        }
        if (getContext().isPendingDeactivate()) {
            getContext().actionDeactivate();
            getContext().setState(new ErrorState3(getContext()));
            return;
        }
        // A pending balance takes the OpenState path. If no request is set, this method sets no
        // new state.
        if (getContext().isPendingBalance()) {
            getContext().actionBalance();
            getContext().setState(new OpenState(getContext()));
        }
    }

    @Override
    public void disconnect() throws TerminalException {
        // This mirrors the transaction branch of update(). A busy terminal with features only gets
        // the transaction marked pending and moves to CancelWaitState. Otherwise the transaction
        // is sent now and ActivationState follows.
        if (getContext().isTerminalBusy()
                && getContext().hasFeatures()) {
            getContext().actionSetPendingTransaction();
            getContext().setState(new CancelWaitState(getContext()));
        } else {
            getContext().actionTransaction();
            getContext().setState(new ActivationState(getContext()));
        }
    }

    @Override
    public void finish() {
        // Only a pending event replaces this state with a fresh ActiveState; without one the call
        // changes nothing.
        if (getContext().hasPendingEvent()) {
            getContext().setState(new ActiveState(getContext()));
        }
    }

    @Override
    public void close() throws TerminalException {
        // Both branches mark the balance pending. Only the branch for a terminal that is not busy,
        // or that lacks features, sends it at once and enters OpenState, as update()'s last branch
        // does.
        if (getContext().isTerminalBusy()
                && getContext().hasFeatures()) {
            getContext().actionSetPendingBalance();
            getContext().setState(new CancelWaitState(getContext()));
        } else {
            getContext().actionSetPendingBalance();
            getContext().actionBalance();
            getContext().setState(new OpenState(getContext()));
        }
    }
}
