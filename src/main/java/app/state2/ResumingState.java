/*
 * Resolves a start-checkout exchange. restart processes that response and moves to PrepareState,
 * and stop and a flagged rewind report an error response and move there as well. An unflagged
 * rewind re-queues start-checkout for WaitingState. skip re-queues it after cancelling the timeout
 * and moves to ReconnectState. execute disconnects and returns to the handshake.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class ResumingState extends BaseState {

    public ResumingState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void start() {
    }

    @Override
    public void restart() {
        // The timeout is cancelled before processing, so it does not fire after PrepareState is
        // installed.
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseStartCheckout();
        getContext().setState(new PrepareState(getContext()));
    }

    @Override
    public void cancel() {
        // actionCancel runs only with features present. The pending cancel is always cleared, and
        // the state is kept.
        if (getContext().hasFeatures()) {
            getContext().actionCancel();
        }
        getContext().actionClearPendingCancel();
    }

    @Override
    public void stop() {
        // Clears pending work, then reports the error response and moves to PrepareState.
        getContext().actionCancelTimeout();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new PrepareState(getContext()));
    }

    @Override
    public void update() throws SocketException, TerminalException {
        // Each update only clears the pending event and cancel; it causes no transition.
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
        // A throwable is logged, and HandshakeState is installed whether or not the steps succeed.
        try {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorTimeout();
            getContext().actionDisconnect();
            getContext().setState(new HandshakeState(getContext()));
        } catch (Throwable e) {
            logger.log(Level.WARNING, "Exception", e);
            getContext().setState(new HandshakeState(getContext()));
        }
    }

    @Override
    public void rewind() {
        // When flagged, this matches stop. When not flagged, start-checkout is marked pending and
        // WaitingState follows with the timeout running.
        if (getContext().isFlagged()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionCancelTimeout();
            getContext().actionProcessResponseError();
            getContext().setState(new PrepareState(getContext()));
        } else {
            getContext().actionSetPendingStartCheckout();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    @Override
    public void skip() {
        // Cancels the timeout before re-queueing start-checkout and moves to ReconnectState.
        getContext().actionCancelTimeout();
        getContext().actionSetPendingStartCheckout();
        getContext().setState(new ReconnectState(getContext()));
    }

    @Override
    public void seek() {
        // Drops pending work without disconnecting and falls back to DefaultState.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().setState(new DefaultState(getContext()));
    }

    @Override
    public void close() throws TerminalException {
        getContext().actionErrorRequestInProgress();
    }
}
