/*
 * Follows the reboot request that ActiveState.update sends before entering this state. restart()
 * processes the reboot response and stop() an error response, and both lead to PrepareState.
 * execute() reports a timeout, disconnects and falls back to HandshakeState. rewind() and skip()
 * mark the reboot pending again. disconnect() and close() are refused with a request-in-progress
 * error while this request is open.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class FlushState2 extends BaseState {
    public FlushState2(EventStateMachine context) {
        super(context);
    }

    @Override
    public void start() {
    }

    @Override
    public void restart() {
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseReboot();
        getContext().setState(new PrepareState(getContext()));
    }

    @Override
    public void cancel() {
        // The cancel is sent only when the context has features, but the pending-cancel mark is
        // always dropped.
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
        // No transition happens in this method; after the base update the pending event and cancel
        // marks are dropped.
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
        // Any Throwable from the actions is logged at WARNING and the context is still moved to
        // HandshakeState. Steps after the failing action are skipped.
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
        // The flag decides the outcome. When it is set, the reboot ends with an error response and
        // PrepareState. When it is clear, the reboot is marked pending again for
        // ActiveState.update to find, and WaitingState follows.
        if (getContext().isFlagged()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionCancelTimeout();
            getContext().actionProcessResponseError();
            getContext().setState(new PrepareState(getContext()));
        } else {
            getContext().actionSetPendingReboot();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    @Override
    public void skip() {
        // skip() always marks the reboot pending again, ignoring the flag, and moves to
        // ReconnectState.
        getContext().actionCancelTimeout();
        getContext().actionSetPendingReboot();
        getContext().setState(new ReconnectState(getContext()));
    }

    @Override
    public void seek() {
        // Both marks are dropped without processing a response, and DefaultState follows, where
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
