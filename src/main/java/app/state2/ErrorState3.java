/*
 * Follows the deactivate request that ActiveState.update sends before entering this state.
 * restart() processes the deactivate response and stop() an error response, and both lead to
 * PrepareState. execute() reports a timeout, disconnects and falls back to HandshakeState.
 * rewind() and skip() mark deactivate pending again. disconnect() and close() are refused with a
 * request-in-progress error, so no second request starts from here.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class ErrorState3 extends BaseState {
    public ErrorState3(EventStateMachine context) {
        super(context);
    }

    @Override
    public void start() {
    }

    @Override
    public void restart() {
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseDeactivate();
        getContext().setState(new PrepareState(getContext()));
    }

    @Override
    public void cancel() {
        // The cancel is forwarded only when the context has features; the pending-cancel mark is
        // dropped either way.
        if (getContext().hasFeatures()) {
            getContext().actionCancel();
        }
        getContext().actionClearPendingCancel();
    }

    @Override
    public void stop() {
        getContext().actionCancelTimeout();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new PrepareState(getContext()));
    }

    @Override
    public void update() throws SocketException, TerminalException {
        // This method makes no transition itself; after the base update it only drops the pending
        // event and cancel marks.
        super.update();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
    }

    @Override
    public void disconnect() throws TerminalException {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void execute() {
        // Catching Throwable ensures HandshakeState is set even when one of the actions fails. The
        // failure is logged at WARNING, and the actions after it are skipped.
        try {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorTimeout();
            getContext().actionDisconnect();
            getContext().setState(new HandshakeState(getContext()));
        } catch (Throwable throwable) {
            logger.log(Level.WARNING, "Exception", throwable);
            getContext().setState(new HandshakeState(getContext()));
        }
    }

    @Override
    public void rewind() {
        // With the flag set, the deactivate ends with an error response and PrepareState. With it
        // clear, deactivate is marked pending again and WaitingState follows; that mark is the one
        // ActiveState.update checks before sending a deactivate.
        if (getContext().isFlagged()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionCancelTimeout();
            getContext().actionProcessResponseError();
            getContext().setState(new PrepareState(getContext()));
        } else {
            getContext().actionSetPendingDeactivate();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    @Override
    public void skip() {
        // skip() marks deactivate pending again whatever the flag says, and moves to
        // ReconnectState.
        getContext().actionCancelTimeout();
        getContext().actionSetPendingDeactivate();
        getContext().setState(new ReconnectState(getContext()));
    }

    @Override
    public void seek() {
        // No response is processed here; both marks are dropped and DefaultState follows, where
        // most events throw.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().setState(new DefaultState(getContext()));
    }

    @Override
    public void close() throws TerminalException {
        getContext().actionErrorRequestInProgress();
    }
}
