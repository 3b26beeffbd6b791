/*
 * Resolves the init-transaction-with-dialog exchange, which PlayingState2 starts before installing
 * this state. restart processes that response and returns to PlayingState2. stop, skip and a
 * flagged rewind report an error response and also return there. An unflagged rewind queues the
 * request again and parks in WaitingState. execute disconnects and restarts the handshake.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class ErrorState2 extends BaseState {

    public ErrorState2(EventStateMachine context) {
        super(context);
    }

    @Override
    public void start() {
    }

    @Override
    public void restart() {
        // Cancels the timeout before processing the response, so the timeout cannot fire after
        // control is back in PlayingState2.
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseInitTransactionWithDialog();
        getContext().setState(new PlayingState2(getContext()));
    }

    @Override
    public void cancel() {
        // Sends actionCancel only when features are present, always clears the pending cancel, and
        // keeps this state.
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
        getContext().setState(new PlayingState2(getContext()));
    }

    @Override
    public void update() throws SocketException, TerminalException {
        // Every update clears the pending event and pending cancel, but the state stays until
        // restart or another event moves it.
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
        // Reports the timeout before disconnecting. Any throwable is logged, and HandshakeState is
        // installed regardless.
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
        // When flagged, this behaves like stop. Otherwise the init-transaction-with-dialog request
        // is marked pending for WaitingState.
        if (getContext().isFlagged()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionCancelTimeout();
            getContext().actionProcessResponseError();
            getContext().setState(new PlayingState2(getContext()));
        } else {
            getContext().actionSetPendingInitTransactionWithDialog();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    @Override
    public void skip() {
        // Same sequence as stop, so skipping ends the exchange with an error response instead of
        // queueing it.
        getContext().actionCancelTimeout();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new PlayingState2(getContext()));
    }

    @Override
    public void seek() {
        // Clears pending work but keeps the connection and timeout, then moves to DefaultState.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().setState(new DefaultState(getContext()));
    }

    @Override
    public void close() throws TerminalException {
        getContext().actionErrorRequestInProgress();
    }
}
