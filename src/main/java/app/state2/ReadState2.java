/*
 * Follows the logout that ActiveState.update sends before entering this state. restart() processes
 * the logout response, then disconnects and returns to HandshakeState instead of PrepareState.
 * stop() processes an error response and goes to PrepareState, and execute() reports a timeout,
 * disconnects and ends in HandshakeState. rewind() and skip() mark the logout pending again.
 * disconnect() and close() answer with a request-in-progress error.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class ReadState2 extends BaseState {
    public ReadState2(EventStateMachine context) {
        super(context);
    }

    @Override
    public void start() {
    }

    @Override
    public void restart() {
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseLogout();
        // The disconnect leaves HandshakeState to connect again when a request or event arrives,
        // since that state connects in disconnect(), close() and seek().
        getContext().actionDisconnect();
        getContext().setState(new HandshakeState(getContext()));
    }

    @Override
    public void cancel() {
        // The cancel is forwarded only when the context has features; the pending-cancel mark is
        // dropped in both cases.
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
        // This method makes no transition itself; it only drops both marks after the base update.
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
        // Catching any Throwable keeps the move to HandshakeState; the failure is logged at
        // WARNING and the later actions are skipped.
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
        // A set flag ends the logout with an error response and PrepareState. A clear flag marks
        // the logout pending again, the mark ActiveState.update checks, and moves to WaitingState.
        if (getContext().isFlagged()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionCancelTimeout();
            getContext().actionProcessResponseError();
            getContext().setState(new PrepareState(getContext()));
        } else {
            getContext().actionSetPendingLogout();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    @Override
    public void skip() {
        // skip() marks the logout pending again whatever the flag, and moves to ReconnectState.
        getContext().actionCancelTimeout();
        getContext().actionSetPendingLogout();
        getContext().setState(new ReconnectState(getContext()));
    }

    @Override
    public void seek() {
        // No response is processed; both marks are dropped and DefaultState follows, where most
        // events throw.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().setState(new DefaultState(getContext()));
    }

    @Override
    public void close() throws TerminalException {
        getContext().actionErrorRequestInProgress();
    }
}
