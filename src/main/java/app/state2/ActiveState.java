package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;

/**
 * Dispatches pending requests while a session is active. Update checks them in a fixed order, and
 * the first match that returns wins.
 */
public class ActiveState extends BaseState {
    public ActiveState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void cancel() {
        // There are three cases. An active command is aborted and the cancel reported at once. If
        // cancel is supported and allowed, the abort is sent and the outcome awaited in
        // CancelWaitState. Otherwise the cancel is only reported.
        if (getContext().isCommandActive()) {
            getContext().sendAbort();
            getContext().notifyCancelled();
        } else if (getContext().isCancelSupported()
                && getContext().isCancelAllowed()) {
            getContext().sendAbort();
            getContext().setState(new CancelWaitState(getContext()));
        } else {
            getContext().notifyCancelled();
        }
    }

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();
        getContext().resetProgress();
        // A finished command is completed before any request is examined, and no request is acted
        // on during that call.
        if (getContext().isCommandActive()
                && getContext().isCommandDone()) {
            getContext().completeCommand();
            return;
        }
        // An active command that can be cancelled moves to CancelWaitState ahead of every queued
        // request.
        if (getContext().isCommandActive()
                && getContext().isCancelSupported()
                && getContext().isCancelAllowed()) {
            getContext().setState(new CancelWaitState(getContext()));
            return;
        }
        // An abort request closes the streams and discards pending work but does not return.
        // Finish, buffering, loading or activation may still be taken in the same call; only if
        // none applies is the abort sent below.
        if (getContext().isAbortRequested()) {
            getContext().closeOutput();
            getContext().closeInput();
            getContext().discardPending();
        }
        // Finish and buffering close both streams before switching. Loading and activation switch
        // without closing them.
        if (getContext().isFinishRequested()) {
            getContext().closeInput();
            getContext().closeOutput();
            getContext().beginFinish();
            getContext().setState(new FinishingState(getContext()));
            return;
        }
        if (getContext().isBufferingRequested()) {
            getContext().closeInput();
            getContext().closeOutput();
            getContext().beginBuffering();
            getContext().setState(new BufferingState2(getContext()));
            return;
        }
        if (getContext().isLoadingRequested()) {
            getContext().beginLoading();
            getContext().setState(new LoadingState(getContext()));
            return;
        }
        if (getContext().isActivationRequested()) {
            getContext().beginActivation();
            getContext().setState(new ActivationState(getContext()));
            return;
        }
        // an abort request is forwarded here and the remaining checks still run
        if (getContext().isAbortRequested()) {
            getContext().sendAbort();
            getContext().notifyCancelled();
        }
        if (getContext().isExecutionRequested()) {
            getContext().beginExecution();
            getContext().setState(new ExecutionState(getContext()));
            return;
        }
        if (getContext().isCloseRequested()) {
            getContext().beginClose();
            getContext().setState(new CloseState(getContext()));
            return;
        }
        if (getContext().isSyncRequested()) {
            getContext().beginSync();
            getContext().setState(new SyncState(getContext()));
            return;
        }
        if (getContext().isTransferRequested()) {
            getContext().beginTransfer();
            getContext().setState(new TransferState(getContext()));
            return;
        }
        if (getContext().isReadRequested()) {
            getContext().beginRead();
            getContext().setState(new ReadState2(getContext()));
            return;
        }
        if (getContext().isConnectRequested()) {
            getContext().beginConnect();
            getContext().setState(new ConnectingState(getContext()));
            return;
        }
        if (getContext().isRetryStartRequested()) {
            getContext().beginRetryStart();
            getContext().setState(new RetryStartState(getContext()));
            return;
        }
        if (getContext().isFlushRequested()) {
            getContext().beginFlush();
            getContext().setState(new FlushState2(getContext()));
            return;
        }
        if (getContext().isUploadRequested()) {
            getContext().beginUpload();
            getContext().setState(new UploadState(getContext()));
            return;
        }
        if (getContext().isDownloadRequested()) {
            getContext().beginDownload();
            getContext().setState(new DownloadState(getContext()));
            return;
        }
        if (getContext().isVerifyRequested()) {
            getContext().beginVerify();
            getContext().setState(new VerifyState(getContext()));
            return;
        }
        if (getContext().isFinishRequested()) {
            getContext().beginFinish();
            getContext().setState(new FinishingState(getContext()));
            return;
        }
        if (getContext().isQueryRequested()) {
            getContext().beginQuery();
            getContext().setState(new QueryState(getContext()));
            return;
        }
        if (getContext().isReportRequested()) {
            getContext().beginReport();
            getContext().setState(new ReportState(getContext()));
            return;
        }
        if (getContext().isSettlementRequested()) {
            getContext().beginSettlement();
            getContext().setState(new SettlementState(getContext()));
            return;
        }
        if (getContext().isPrintRequested()) {
            getContext().beginPrint();
            getContext().setState(new PrintState(getContext()));
            return;
        }
        if (getContext().isStatusRequested()) {
            getContext().beginStatus();
            getContext().setState(new StatusState(getContext()));
            return;
        }
        if (getContext().isInitRequested()) {
            getContext().beginInit();
            getContext().setState(new InitState(getContext()));
            return;
        }
        if (getContext().isErrorRequested()) {
            getContext().beginError();
            getContext().setState(new ErrorState3(getContext()));
            return;
        }
        // All of these requests share the OpenState path. If no request is set, this method sets
        // no new state.
        if (getContext().isBalanceRequested()
                || getContext().isInfoRequested()
                || getContext().isUpdateRequested()
                || getContext().isJournalRequested()
                || getContext().isLogonRequested()
                || getContext().isLogoffRequested()
                || getContext().isAuthRequested()
                || getContext().isDiagnosticsRequested()
                || getContext().isConfigRequested()
                || getContext().isMenuRequested()
                || getContext().isCardCheckRequested()
                || getContext().isKeyLoadRequested()
                || getContext().isTimeSyncRequested()
                || getContext().isTotalsRequested()
                || getContext().isReprintRequested()
                || getContext().isPinRequested()
                || getContext().isResetRequested()
                || getContext().isDisplayRequested()
                || getContext().isWakeUpRequested()
                || getContext().isVoidRequested()
                || getContext().isVersionRequested()
                || getContext().isTestRequested()) {
            getContext().beginOpen();
            getContext().setState(new OpenState(getContext()));
        }
    }

    @Override
    public void disconnect() throws TerminalException {
        // When cancel is possible, onDisconnected runs and the machine waits in CancelWaitState.
        // Otherwise activation begins and onDisconnected is not called.
        if (getContext().isCancelSupported()
                && getContext().isCancelAllowed()) {
            getContext().onDisconnected();
            getContext().setState(new CancelWaitState(getContext()));
        } else {
            getContext().beginActivation();
            getContext().setState(new ActivationState(getContext()));
        }
    }

    @Override
    public void finish() {
        // Finish installs a fresh ActiveState only while a command is active. Otherwise it does
        // nothing.
        if (getContext().isCommandActive()) {
            getContext().setState(new ActiveState(getContext()));
        }
    }

    @Override
    public void close() throws TerminalException {
        // onClosed runs in both branches. The target is CancelWaitState when cancel is possible,
        // otherwise OpenState after beginOpen.
        if (getContext().isCancelSupported()
                && getContext().isCancelAllowed()) {
            getContext().onClosed();
            getContext().setState(new CancelWaitState(getContext()));
        } else {
            getContext().onClosed();
            getContext().beginOpen();
            getContext().setState(new OpenState(getContext()));
        }
    }
}
