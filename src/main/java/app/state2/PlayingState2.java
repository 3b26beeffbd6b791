/*
 * Central dispatch state for queued work. On update it runs the first pending request in a fixed
 * priority order and installs the state that awaits its result; ErrorState2 and ProcessingState
 * come back here afterwards. In offline mode with an open connection, cancel, disconnect, close
 * and an update with a pending event move to ConnectedState instead. start throws as in BaseState,
 * and restart, stop, execute, rewind, skip and seek use BaseState's teardowns to the handshake or
 * DefaultState.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;

public class PlayingState2 extends BaseState {

    public PlayingState2(EventStateMachine context) {
        super(context);
    }

    @Override
    public void cancel() {
        if (getContext().hasPendingEvent()) {
            getContext().actionCancel();
            getContext().actionClearPendingCancel();
        } else if (getContext().isOfflineMode() && getContext().isOpenConnection()) {
            getContext().actionCancel();
            getContext().setState(new ConnectedState(getContext()));
        } else {
            getContext().actionClearPendingCancel();
        }
    }

    @Override
    public void update() throws SocketException, TerminalException {
        // The timeout is cancelled on every update, even when the busy check below returns early.
        super.update();
        getContext().actionCancelTimeout();
        // A pending event on a busy terminal is left queued untouched, to be retried on a later
        // update.
        if (getContext().hasPendingEvent() && getContext().isTerminalBusy()) {
            return;
        }
        // In offline mode with an open connection, a pending event only moves the machine to
        // ConnectedState; none of the pending actions below run.
        if (getContext().hasPendingEvent() && getContext().isOfflineMode() && getContext().isOpenConnection()) {
            getContext().setState(new ConnectedState(getContext()));
        } else {
            // Legacy and simulation mode clear pending state without returning, so the
            // pending-request checks below still run in the same update.
            if (getContext().isLegacyMode()) {
                getContext().actionClearPendingCancel();
                getContext().actionClearPendingEvent();
                getContext().actionClearFlag();
            }
            if (getContext().isSimulationMode()) {
                getContext().actionClearPendingEvent();
                getContext().actionClearPendingCancel();
            }
            // At most one pending request is handled per update, by the first matching branch. For
            // example, with both show-dialog and eject-card pending, only actionShowDialog runs
            // and VerifyState is installed. Eject card stays pending for a later pass. If nothing
            // matches, the state is unchanged.
            if (getContext().isPendingShowSignatureCapture()) {
                getContext().actionClearPendingEvent();
                getContext().actionClearPendingCancel();
                getContext().actionShowSignatureCapture();
                getContext().setState(new ResumeState(getContext()));
            } else if (getContext().isPendingDeviceMaintenance()) {
                getContext().actionDeviceMaintenance();
                getContext().setState(new ReadyAltState(getContext()));
            } else if (getContext().isPendingShowDialog()) {
                getContext().actionShowDialog();
                getContext().setState(new VerifyState(getContext()));
            } else if (getContext().isPendingOpenDialogMode()) {
                getContext().actionOpenDialogMode();
                getContext().setState(new UploadState(getContext()));
            } else if (getContext().isPendingInitTransactionWithDialog()) {
                getContext().actionInitTransactionWithDialog();
                getContext().setState(new ErrorState2(getContext()));
            } else if (getContext().isPendingSendCardCommand()) {
                getContext().actionSendCardCommand();
                getContext().setState(new ProcessingState(getContext()));
            } else if (getContext().isPendingCloseDialogMode()) {
                getContext().actionCloseDialogMode();
                getContext().setState(new FlushState(getContext()));
            } else if (getContext().isPendingPrintOnTerminal()) {
                getContext().actionPrintOnTerminal();
                getContext().setState(new DownloadState(getContext()));
            } else if (getContext().isPendingEjectCard()) {
                getContext().actionEjectCard();
                getContext().setState(new ReadyState(getContext()));
            } else if (getContext().isPendingShowSignatureCapture() || getContext().isPendingShowSignatureCapture() || getContext().isPendingShowSignatureCapture() || getContext().isPendingShowSignatureCapture() || getContext().isPendingShowSignatureCapture() ||
                    getContext().isPendingShowSignatureCapture() || getContext().isPendingShowSignatureCapture() || getContext().isPendingShowSignatureCapture() || getContext().isPendingShowSignatureCapture() || getContext().isPendingShowSignatureCapture() ||
                    getContext().isPendingShowSignatureCapture() || getContext().isPendingShowSignatureCapture() || getContext().isPendingShowSignatureCapture() || getContext().isPendingShowSignatureCapture() || getContext().isPendingShowSignatureCapture() ||
                    getContext().isPendingShowSignatureCapture() || getContext().isPendingShowSignatureCapture() || getContext().isPendingShowSignatureCapture() || getContext().isPendingShowSignatureCapture() || getContext().isPendingShowSignatureCapture() ||
                    getContext().isPendingShowSignatureCapture() || getContext().isPendingShowSignatureCapture() || getContext().isPendingShowSignatureCapture() || getContext().isPendingShowSignatureCapture() || getContext().isPendingShowSignatureCapture() ||
                    getContext().isPendingShowSignatureCapture() || getContext().isPendingShowSignatureCapture() || getContext().isPendingShowSignatureCapture() || getContext().isPendingShowSignatureCapture() || getContext().isPendingShowSignatureCapture()) {
                getContext().actionShowSignatureCapture();
                getContext().setState(new ResumeState(getContext()));
            }
        }
    }

    @Override
    public void disconnect() throws TerminalException {
        // A wrong-state error is reported in both branches. Offline mode with an open connection
        // goes to ConnectedState; otherwise signature capture is shown and ResumeState follows.
        // close runs the identical logic.
        if (getContext().isOfflineMode() && getContext().isOpenConnection()) {
            getContext().actionErrorWrongState();
            getContext().setState(new ConnectedState(getContext()));
        } else {
            getContext().actionErrorWrongState();
            getContext().actionShowSignatureCapture();
            getContext().setState(new ResumeState(getContext()));
        }
    }

    @Override
    public void finish() {
        // With a pending event, a fresh PlayingState2 replaces this one. Without one, finish does
        // nothing.
        if (getContext().hasPendingEvent()) {
            getContext().setState(new PlayingState2(getContext()));
        }
    }

    @Override
    public void close() throws TerminalException {
        if (getContext().isOfflineMode() && getContext().isOpenConnection()) {
            getContext().actionErrorWrongState();
            getContext().setState(new ConnectedState(getContext()));
        } else {
            getContext().actionErrorWrongState();
            getContext().actionShowSignatureCapture();
            getContext().setState(new ResumeState(getContext()));
        }
    }
}
