/*
 * Resolves a close-reader exchange. restart processes the close-reader response and moves to
 * SeekWaitState, and stop and a flagged rewind report an error response and go there too. An
 * unflagged rewind re-queues close-reader for WaitingState. skip re-queues it after cancelling the
 * timeout and moves to StoppingState. execute tears down to the handshake, and cancel only clears
 * or forwards the cancel.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class PausingState extends BaseState {

    public PausingState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void start() {
    }

    @Override
    public void restart() {
        // Cancelling the timeout before the response is handled stops it from firing in
        // SeekWaitState.
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseCloseReader();
        getContext().setState(new SeekWaitState(getContext()));
    }

    @Override
    public void cancel() {
        // actionCancel depends on features being present. Clearing the pending cancel does not,
        // and the state is unchanged.
        if (getContext().hasFeatures()) {
            getContext().actionCancel();
        }
        getContext().actionClearPendingCancel();
    }

    @Override
    public void stop() {
        // Clears pending work, reports the error response, then moves to SeekWaitState.
        getContext().actionCancelTimeout();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new SeekWaitState(getContext()));
    }

    @Override
    public void update() throws SocketException, TerminalException {
        // Runs the empty BaseState.update, then drops the pending event and cancel, staying in
        // this state.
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
        // Reports the timeout, then disconnects. A throwable is logged, and HandshakeState is
        // still installed.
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
        // When flagged, this ends like stop. When not, close-reader is marked pending and
        // WaitingState takes over with the timeout still running.
        if (getContext().isFlagged()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionCancelTimeout();
            getContext().actionProcessResponseError();
            getContext().setState(new SeekWaitState(getContext()));
        } else {
            getContext().actionSetPendingCloseReader();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    @Override
    public void skip() {
        // Cancels the timeout and re-queues close-reader before StoppingState takes over.
        getContext().actionCancelTimeout();
        getContext().actionSetPendingCloseReader();
        getContext().setState(new StoppingState(getContext()));
    }

    @Override
    public void seek() {
        // Drops pending work without disconnecting and moves to DefaultState.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().setState(new DefaultState(getContext()));
    }

    @Override
    public void close() throws TerminalException {
        getContext().actionErrorRequestInProgress();
    }
}
