/*
 * Tracks a close-maintenance-window request while it is in progress. restart() processes that
 * response and stop() an error response, and both lead to SeekWaitState. execute() reports a
 * timeout, disconnects and ends in HandshakeState. rewind() and skip() mark the
 * close-maintenance-window request pending again, and skip() moves to StoppingState. disconnect()
 * and close() are answered with a request-in-progress error, so no new request starts here.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class WriteState extends BaseState {
    public WriteState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void start() {
    }

    @Override
    public void restart() {
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseCloseMaintenanceWindow();
        getContext().setState(new SeekWaitState(getContext()));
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
        getContext().setState(new SeekWaitState(getContext()));
    }

    @Override
    public void update() throws SocketException, TerminalException {
        // No transition is made in this method; the pending event and cancel marks are dropped
        // after the base update.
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
        // Catching Throwable keeps the move to HandshakeState even when an action fails. The
        // failure is logged at WARNING and the later actions are skipped.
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
        // A set flag ends the request with an error response and SeekWaitState. A clear flag marks
        // the close-maintenance-window request pending again and moves to WaitingState.
        if (getContext().isFlagged()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionCancelTimeout();
            getContext().actionProcessResponseError();
            getContext().setState(new SeekWaitState(getContext()));
        } else {
            getContext().actionSetPendingCloseMaintenanceWindow();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    @Override
    public void skip() {
        // skip() marks the request pending again whatever the flag, and moves to StoppingState.
        getContext().actionCancelTimeout();
        getContext().actionSetPendingCloseMaintenanceWindow();
        getContext().setState(new StoppingState(getContext()));
    }

    @Override
    public void seek() {
        // No response is processed; both marks are dropped and DefaultState follows, where most
        // events throw IllegalStateException.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().setState(new DefaultState(getContext()));
    }

    @Override
    public void close() throws TerminalException {
        getContext().actionErrorRequestInProgress();
    }
}
