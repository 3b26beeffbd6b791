/*
 * Resolves a loyalty-data exchange. restart processes the loyalty data response and moves to
 * SeekWaitState, and stop and a flagged rewind report an error response and go to the same state.
 * An unflagged rewind and skip both mark loyalty data pending again. rewind hands off to
 * WaitingState, while skip cancels the timeout and hands off to StoppingState. execute disconnects
 * and restarts the handshake.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class PausedState2 extends BaseState {

    public PausedState2(EventStateMachine context) {
        super(context);
    }

    @Override
    public void start() {
    }

    @Override
    public void restart() {
        // Cancels the timeout first, so it cannot fire after SeekWaitState is installed.
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseLoyaltyData();
        getContext().setState(new SeekWaitState(getContext()));
    }

    @Override
    public void cancel() {
        // Forwards the cancel only when features are present. The pending cancel is cleared either
        // way, and the state is kept.
        if (getContext().hasFeatures()) {
            getContext().actionCancel();
        }
        getContext().actionClearPendingCancel();
    }

    @Override
    public void stop() {
        // The pending event and cancel are cleared before the error response is processed, then
        // SeekWaitState follows.
        getContext().actionCancelTimeout();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new SeekWaitState(getContext()));
    }

    @Override
    public void update() throws SocketException, TerminalException {
        // Each update clears the pending event and cancel without changing state.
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
        // Any throwable from these steps is logged, and HandshakeState is installed anyway.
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
        // When flagged, this matches stop. When not flagged, loyalty data is re-queued for
        // WaitingState, and the timeout keeps running.
        if (getContext().isFlagged()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionCancelTimeout();
            getContext().actionProcessResponseError();
            getContext().setState(new SeekWaitState(getContext()));
        } else {
            getContext().actionSetPendingLoyaltyData();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    @Override
    public void skip() {
        // Unlike an unflagged rewind, this cancels the timeout before re-queueing and targets
        // StoppingState.
        getContext().actionCancelTimeout();
        getContext().actionSetPendingLoyaltyData();
        getContext().setState(new StoppingState(getContext()));
    }

    @Override
    public void seek() {
        // Keeps the timeout and connection, drops pending work and falls back to DefaultState.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().setState(new DefaultState(getContext()));
    }

    @Override
    public void close() throws TerminalException {
        getContext().actionErrorRequestInProgress();
    }
}
