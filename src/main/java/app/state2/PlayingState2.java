package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;

/**
 * This class does not override start, so start throws IllegalStateException from BaseState. Stop,
 * rewind, skip, execute and seek use the base teardown to HandshakeState.
 */
public class PlayingState2 extends BaseState {

    public PlayingState2(EventStateMachine context) {
        super(context);
    }

    @Override
    public void cancel() {
        // There are three outcomes. An open session aborts and reports the cancellation. An alive
        // persistent connection aborts and moves to ConnectedState without reporting. Otherwise
        // only the cancellation is reported.
        if (getContext().isSessionOpen()) {
            getContext().sendAbort();
            getContext().notifyCancelled();
        } else if (getContext().isPersistentConnection() && getContext().isConnectionAlive()) {
            getContext().sendAbort();
            getContext().setState(new ConnectedState(getContext()));
        } else {
            getContext().notifyCancelled();
        }
    }

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();
        // The incoming message is read first so that every check below sees its flags.
        getContext().readIncomingMessage();
        // An open session that still awaits a reply keeps this state and does nothing more.
        if (getContext().isSessionOpen() && getContext().isWaitingForReply()) {
            return;
        }
        // An open session on an alive persistent connection skips all of the request checks below.
        if (getContext().isSessionOpen() && getContext().isPersistentConnection() && getContext().isConnectionAlive()) {
            getContext().setState(new ConnectedState(getContext()));
        } else {
            // Confirmation and acknowledgement are handled independently, and both can apply
            // before a request check moves the state.
            if (getContext().isConfirmationReceived()) {
                getContext().stopSendTimer();
                getContext().stopReceiveTimer();
                getContext().handleConfirmation();
            }
            if (getContext().isAcknowledgeReceived()) {
                getContext().stopReceiveTimer();
                getContext().stopSendTimer();
            }
            // Only the first matching request wins, so this chain is a priority order with resume
            // first and ready last.
            if (getContext().isResumeRequested()) {
                getContext().stopReceiveTimer();
                getContext().stopSendTimer();
                getContext().prepareResume();
                getContext().setState(new ResumeState(getContext()));
            } else if (getContext().isReadyAltRequested()) {
                getContext().enterReadyAlt();
                getContext().setState(new ReadyAltState(getContext()));
            } else if (getContext().isVerifyRequested()) {
                getContext().startVerify();
                getContext().setState(new VerifyState(getContext()));
            } else if (getContext().isUploadRequested()) {
                getContext().startUpload();
                getContext().setState(new UploadState(getContext()));
            } else if (getContext().isErrorReported()) {
                getContext().handleError();
                getContext().setState(new ErrorState2(getContext()));
            } else if (getContext().isProcessingRequested()) {
                getContext().startProcessing();
                getContext().setState(new ProcessingState(getContext()));
            } else if (getContext().isFlushRequested()) {
                getContext().startFlush();
                getContext().setState(new FlushState(getContext()));
            } else if (getContext().isDownloadRequested()) {
                getContext().startDownload();
                getContext().setState(new DownloadState(getContext()));
            } else if (getContext().isReadyRequested()) {
                getContext().enterReady();
                getContext().setState(new ReadyState(getContext()));
            } else if (getContext().hasStatusMessage() || getContext().hasDisplayMessage() || getContext().hasPrintMessage() || getContext().hasReceiptMessage() || getContext().hasErrorMessage() ||
                    getContext().hasInfoMessage() || getContext().hasAuthorizationMessage() || getContext().hasCompletionMessage() || getContext().hasAbortMessage() || getContext().hasReversalMessage() ||
                    getContext().hasRefundMessage() || getContext().hasBalanceMessage() || getContext().hasTotalsMessage() || getContext().hasDiagnosisMessage() || getContext().hasConfigurationMessage() ||
                    getContext().hasInputMessage() || getContext().hasMenuMessage() || getContext().hasUpdateMessage() || getContext().hasCardMessage() || getContext().hasPinMessage() ||
                    getContext().hasSignatureMessage() || getContext().hasTextMessage() || getContext().hasLineMessage() || getContext().hasReportMessage() || getContext().hasTransactionMessage() ||
                    getContext().hasLoginMessage() || getContext().hasLogoutMessage() || getContext().hasLockMessage() || getContext().hasUnlockMessage() || getContext().hasResetMessage()) {
                // Any of the listed message kinds leads to ResumeState the same way a resume
                // request does. With no match at all, the state is kept.
                getContext().prepareResume();
                getContext().setState(new ResumeState(getContext()));
            }
        }
    }

    @Override
    public void disconnect() throws TerminalException {
        // onDisconnected is called on both paths. A resume is prepared only when there is no alive
        // persistent connection.
        if (getContext().isPersistentConnection() && getContext().isConnectionAlive()) {
            getContext().onDisconnected();
            getContext().setState(new ConnectedState(getContext()));
        } else {
            getContext().onDisconnected();
            getContext().prepareResume();
            getContext().setState(new ResumeState(getContext()));
        }
    }

    @Override
    public void finish() {
        // With a session open, a new PlayingState2 replaces this one. Otherwise finish does
        // nothing.
        if (getContext().isSessionOpen()) {
            getContext().setState(new PlayingState2(getContext()));
        }
    }

    @Override
    public void close() throws TerminalException {
        // onClosed runs on both paths. Without an alive persistent connection, a resume is
        // prepared and ResumeState follows.
        if (getContext().isPersistentConnection() && getContext().isConnectionAlive()) {
            getContext().onClosed();
            getContext().setState(new ConnectedState(getContext()));
        } else {
            getContext().onClosed();
            getContext().prepareResume();
            getContext().setState(new ResumeState(getContext()));
        }
    }
}
